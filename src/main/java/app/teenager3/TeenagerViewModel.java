/*
 * ViewModel holding one observable on/off flag that starts false; the field and getter expose the
 * same mutable LiveData.
 */
package app.teenager3;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class TeenagerViewModel extends ViewModel {
     public MutableLiveData<Boolean> enabled=new MutableLiveData<>(false);

    public MutableLiveData<Boolean> getEnabled() {
        return enabled;
    }
}
