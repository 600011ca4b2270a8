/*
 * Shows another user's profile page with a follow button in both the top bar and the header, and
 * hides both when the bound user is the logged-in member. Follow state reaches the UI through one
 * path: the follow click handler's callback and the background EventBus subscriber both post a
 * FollowState into the activity-scoped UserViewModel's action LiveData, and initListeners observes
 * it with updateFollowState. bindUser must run before events can match, since it stores the shown
 * user in user2, which the subscriber filters on.
 */
package app.user;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.bean.LogData;
import com.yixia.module.common.bean.UserBean;

import app.errorhandling.FollowClickHandler;
import app.store.SettingsHub;

import tv.garvoza.base.util.DensityUtil;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import org.greenrobot.eventbus.ThreadMode;

import event.FollowState;

import org.greenrobot.eventbus.Subscribe;

/**
 * 查看用户详情
 */
public class OtherUserProfileFragment extends UserDetailsFragment {

    /**
     * Profile currently shown, kept so EventBus follow events can be matched by user ID; null
     * until bindUser runs.
     */
    public UserBean user2;

    public static OtherUserProfileFragment newInstance() {
        return new OtherUserProfileFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (getActivity() != null) {
            // Scoped to the activity, so other fragments in the same activity share this
            // UserViewModel; it is assigned before super.onViewCreated so the superclass setup
            // sees it.
            userViewModel = new ViewModelProvider(getActivity()).get(UserViewModel.class);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Intentionally empty: this page does not start a load of its own here.
     */
    public void onStartLoad() {
        // do nothing
    }

    @Override
    public void initListeners(@NonNull View view) {
        super.initListeners(view);
        topBar.getBackButton().setImageResource(com.yixia.library.R.drawable.btn_back_black);
        // 监听返回点击
        topBar.getBackButton().setOnClickListener(this::onBackClick);

        // 关注按钮状态监听
        userViewModel.getActionLiveData().observe(this, this::updateFollowState);
    }

    /**
     * 监听 EventBus
     * @param event EventBus 事件
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventHappen(FollowState event) {
        // Runs on a background thread, hence postValue rather than setValue; events are ignored
        // when nobody is logged in or when they concern a different user than user2.
        if (SettingsHub.getMemberStore().isLoggedIn()) {
            if (user2 != null && event.getUserId().equals(user2.getUserId())) {
                userViewModel.getActionLiveData().postValue(event);
            }
        }
    }

    @Override
    public void bindUser(UserBean user) {
        user2 = user;
        super.bindUser(user);
        // Comparing against the logged-in member's ID stops members from following themselves;
        // when logged out, the follow buttons are always wired.
        if (SettingsHub.getMemberStore().isLoggedIn() && SettingsHub.getMemberStore().getUser().getUserId().equals(user.getUserId())) {
            // 本人不能关注自己
            topBar.getFollowBtn().setVisibility(View.INVISIBLE);
            headerWidget.getActionButton().setVisibility(View.INVISIBLE);
        } else {
            // 绑定关注
            Function2<Boolean, Long, Unit> callback = new Function2<Boolean, Long, Unit>() {
                @Override
                public Unit invoke(Boolean aBoolean, Long aLong) {
                    FollowState followState = new FollowState(0);
                    followState.following = aBoolean;
                    followState.user = user;
                    // 发送状态广播
                    userViewModel.getActionLiveData().postValue(followState);
                    return null;
                }
            };
            // One handler instance serves both buttons, so either one toggles the same follow
            // request and its subscriptions are tracked in disposables.
            FollowClickHandler followClickHandler = new FollowClickHandler(disposables, user, new LogData(), callback);
            topBar.setFollowClickListener(followClickHandler);
            headerWidget.getActionButton().setOnClickListener(followClickHandler);
        }
    }

    public final void onBackClick(View view) {
        // Assumes the fragment is attached; getActivity would be null otherwise.
        getActivity().finish();
    }

    /**
     * 更新关注按钮状态
     * @param followState 关注状态广播
     */
    public final void updateFollowState(FollowState followState) {
        // Followed: grey text, 15 dp padding on both sides and the followed icon, and the top-bar
        // button is removed since the header already shows the state. Not followed: 20 dp left and
        // 10 dp right padding, the unfollow icon, and the top-bar button visible again.
        headerWidget.getActionButton().setSelected(followState.isFollowed());
        if (followState.isFollowed()) {
            headerWidget.getActionButton().setTextColor(0xFF97979C);
            headerWidget.getActionButton().setText("已关注");
            headerWidget.getActionButton().setPadding(DensityUtil.dip2px(getContext() ,15), 0, DensityUtil.dip2px(getContext() ,15), 0);
            headerWidget.getActionButton().setCompoundDrawablesWithIntrinsicBounds(com.yixia.videoeditor.R.drawable.icon_page_user_center_btn_followed, 0, 0, 0);
            topBar.getFollowBtn().setVisibility(View.GONE);
        } else {
            headerWidget.getActionButton().setTextColor(0xFF24242C);
            headerWidget.getActionButton().setText("关注");
            headerWidget.getActionButton().setPadding(DensityUtil.dip2px(getContext() ,20), 0, DensityUtil.dip2px(getContext() ,10), 0);
            headerWidget.getActionButton().setCompoundDrawablesWithIntrinsicBounds(com.yixia.videoeditor.R.drawable.icon_page_user_center_btn_unfollow, 0, 0, 0);
            topBar.getFollowBtn().setVisibility(View.VISIBLE);
        }
    }
}
