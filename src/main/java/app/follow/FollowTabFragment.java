/*
 * Hosts one child fragment in its container and swaps it between a FollowUsersFragment and a
 * RecommendFragment, driven by the Boolean in FollowViewModel. findViews gets the view model and
 * initViews observes its recommend state. The EventBus handlers, registered in onViewCreated and
 * unregistered in onDestroyView, post new values to that state. A value of true puts
 * recommendations in the container and false puts in the followed-users feed. Follow events and
 * login changes are the only event sources that change it here.
 */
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

public class FollowTabFragment extends BaseFragment {


    /**
     * Set in findViews and null before that, so both event handlers check it before posting.
     */
    public FollowViewModel viewModel;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_follow;
    }

    @Override
    public void findViews(@NonNull View view) {
        viewModel = new ViewModelProvider(this).get(FollowViewModel.class);
    }

    @Override
    public void initData() {

    }

    /**
     * Returns early when the parent fragment or its own parent is null, so no observer is attached and the child
     * fragment is never placed.
     */
    @Override
    public void initViews(@NonNull View view) {
        Fragment fragment = getParentFragment();
        if (fragment == null || fragment.getParentFragment() == null) {
            return;
        }
        // Uses the same ViewModelProvider owner as findViews, so this observer and the event
        // handlers share one FollowViewModel.
        new ViewModelProvider(this)
                .get(FollowViewModel.class)
                .getRecommendState()
                .observe(this, new Observer<Boolean>() {

                    // initialized stays true until the first value arrives, so the first emission
                    // always places a child, even when it equals lastValue's default of false.
                    public boolean initialized = true;
                    public boolean lastValue;

                    @Override
                    public void onChanged(Boolean aBoolean) {
                        // Later repeats are dropped. For example, the sequence true, true, false
                        // replaces the child twice, because the second true equals lastValue.
                        if (!initialized && lastValue == aBoolean) {
                            return;
                        }
                        initialized = false;
                        lastValue = aBoolean;
                        // False means show the followed users' videos; true means show
                        // recommendations.
                        if (!aBoolean) {
                            FollowUsersFragment fragment = FollowUsersFragment.newInstance();
                            getChildFragmentManager().beginTransaction()
                                    .replace(com.yixia.library.R.id.layout_container, fragment)
                                    .commit();
                        } else {
                            getChildFragmentManager().beginTransaction()
                                    .replace(com.yixia.library.R.id.layout_container, new RecommendFragment())
                                    .commit();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Unregisters here to pair with the register in onViewCreated, so events stop reaching a
        // torn-down fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void initListeners(@NonNull View view) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on a background thread, so the value is posted rather than set directly.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventHappen(FollowState eventBean) {
        // Only a follow switches to the users feed; an unfollow leaves the current child in place.
        if (!eventBean.isFollowed()) {
            return;
        }
        if (viewModel != null) {
            viewModel
                    .getRecommendState()
                    .postValue(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLoginEvent(LoginStateEvent eventBean) {
        // Also runs off the main thread, hence postValue. Logged out maps to true
        // (recommendations) and logged in maps to false, the same mapping FollowViewModel uses for
        // its starting value.
        if (viewModel != null) {
            viewModel
                    .getRecommendState()
                    .postValue(!eventBean.isLogin());
        }
    }
}
