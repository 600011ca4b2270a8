package app.user;

import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * getUriLiveData returns null until postUri is first called.
 */
public class ImageUriViewModel extends ViewModel {

    public MutableLiveData<Uri> uriLiveData;

    public LiveData<Uri> getUriLiveData() {
        return uriLiveData;
    }

    /**
     * Each call replaces the LiveData object, so observers attached to the earlier one never get
     * this value.
     */
    public void postUri(Uri uri){
        uriLiveData = new MutableLiveData<>();
        uriLiveData.setValue(uri);
    }
}
