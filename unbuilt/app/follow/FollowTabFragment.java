package app.follow;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.BaseFragment;

import com.yixia.videoeditor.R;

import event.FollowState;
import event.LoginStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts either the followed-users feed or the recommend feed in layout_container, switching on the
 * view model's recommend state.
 */
public class FollowTabFragment extends BaseFragment {


    public FollowViewModel viewModel;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_follow;
    }

    @Override
    public void initViews(@NonNull View view) {
        viewModel = new ViewModelProvider(this).get(FollowViewModel.class);
    }

    @Override
    public void initData() {

    }

    /**
     * Returns early when E0 or its own E0 is null, so no observer is attached and the child
     * fragment is never placed.
     */
    @Override
    public void observeRecommendSwitch(@NonNull View view) {
        Fragment fragment = E0;
        if (fragment == null || fragment.E0 == null) {
            return;
        }
        // Uses the same ViewModelProvider owner as initViews, so this observer and the event
        // handlers share one FollowViewModel.
        new ViewModelProvider(this)
                .get(FollowViewModel.class)
                .getRecommendState()
                .observe(this, new Observer<Boolean>() {

                    public boolean initialized = true;
                    public boolean lastValue;

                    @Override
                    public void onChanged(Boolean aBoolean) {
                        // The first value always passes; after that a repeated value is dropped so
                        // the child fragment is not replaced again.
                        if (!initialized && lastValue == aBoolean) {
                            return;
                        }
                        initialized = false;
                        lastValue = aBoolean;
                        // false shows the followed-users list and true shows recommendations.
                        if (!aBoolean) {
                            FollowUsersFragment fragment = FollowUsersFragment.newInstance();
                            A().q()
                                    .C(com.yixia.library.R.id.layout_container, fragment)
                                    .r();
                        } else {
                            A().q()
                                    .C(com.yixia.library.R.id.layout_container, new RecommendFragment())
                                    .r();
                        }
                    }
                });
    }

    @Override
    public void U0() {
        // Unregisters in U0 to pair with the register in m1, so events stop reaching a torn-down
        // fragment.
        EventBus.getDefault().unregister(this);
        O0 = true;
    }

    @Override
    public void initListeners(@NonNull View view) {

    }

    @Override
    public void m1(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.m1(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on a background thread, so the value is passed with o rather than set directly.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventHappen(FollowState eventBean) {
        // Only a follow moves the tab back to the followed-users list; an unfollow leaves the
        // state alone.
        if (!eventBean.isFollowed()) {
            return;
        }
        if (viewModel != null) {
            viewModel
                    .getRecommendState()
                    .o(false);
        }
    }

    /**
     * A logged-out user gets recommendations and a logged-in user gets the followed list.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLoginEvent(LoginStateEvent eventBean) {
        if (viewModel != null) {
            viewModel
                    .getRecommendState()
                    .o(!eventBean.isLogin());
        }
    }
}
