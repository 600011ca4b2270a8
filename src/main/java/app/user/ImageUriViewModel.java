package app.user;

import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * getUriLiveData returns a LiveData that holds no value until postUri is first called.
 */
public class ImageUriViewModel extends ViewModel {

    public MutableLiveData<Uri> uriLiveData = new MutableLiveData<>();

    public LiveData<Uri> getUriLiveData() {
        return uriLiveData;
    }

    /**
     * Each call sets the value on the same LiveData object, so existing observers get this value.
     */
    public void postUri(Uri uri){
        uriLiveData.setValue(uri);
    }
}
