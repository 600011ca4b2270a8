package login;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The sign-in state a page hands its host: true once the account changed (signed in or edited),
 * false once it signed out.
 */
public class LoginStateViewModel extends ViewModel {
    public final MutableLiveData<Boolean> loginLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> getLoginLiveData() {
        return loginLiveData;
    }
}
