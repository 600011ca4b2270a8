/*
 * Holds one Boolean shared by the follow screens: true shows recommendations and false shows
 * followed users. It starts true when no member is logged in.
 */
package app.follow;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.store.SettingsHub;

public class FollowViewModel extends ViewModel {

    public final MutableLiveData<Boolean> recommendState = new MutableLiveData<>();

    public FollowViewModel() {
        recommendState.setValue(!SettingsHub
                .getMemberStore()
                .isLoggedIn());
    }

    public MutableLiveData<Boolean> getRecommendState() {
        return recommendState;
    }
}
