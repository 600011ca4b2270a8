/*
 * Shows the logged-in member's own profile, turning the header action button into an edit-profile
 * entry and the top bar's back button into a settings entry. Results of the settings and edit
 * screens come back through onActivityResult, which reports login changes to the parent fragment's
 * LoginStateViewModel. Follow events from the EventBus adjust the stored member's follow count and
 * redraw it, and bindUser stores every bound user in the member store. The UserViewModel is scoped
 * to the parent fragment, so it is shared with that parent and its other children.
 */
package app.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.bean.UserBean;
import com.yixia.module.common.bean.UserStatsBean;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.setting.ui.SettingActivity;
import com.yixia.module.user.ui.EditUserInfoActivity;

import app.store.SettingsHub;

import tv.garvoza.base.util.DensityUtil;

import ui.ClickListener;

import org.greenrobot.eventbus.ThreadMode;

import event.FollowState;

import login.LoginStateViewModel;

import org.greenrobot.eventbus.Subscribe;

/**
 * 自己的主页
 */
public class SelfProfileFragment extends UserDetailsFragment {

    /**
     * Request codes let onActivityResult tell a return from settings apart from a return from
     * profile editing.
     */
    public static final int REQUEST_SETTING = 0x101;
    public static final int REQUEST_EDIT_PROFILE = 0x102;

    public static SelfProfileFragment newInstance() {
        return new SelfProfileFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (getParentFragment() != null) {
            // Taken from the parent fragment, not the activity, so it is the same UserViewModel
            // that the parent's other children read; it is set before super.onViewCreated so the
            // superclass setup sees it.
            userViewModel = new ViewModelProvider(getParentFragment()).get(UserViewModel.class);
        }
        super.onViewCreated(view, savedInstanceState);
        // Members cannot follow themselves, so the follow button is hidden and the header button
        // is styled as an edit entry with a right arrow.
        topBar.getFollowBtn().setVisibility(View.INVISIBLE);
        headerWidget.getActionButton().setSelected(true);
        headerWidget.getActionButton().setTextColor(0xFF24242C);
        headerWidget.getActionButton().setText("编辑资料");
        headerWidget.getActionButton().setPadding(DensityUtil.dip2px(getContext() ,20), 0, DensityUtil.dip2px(getContext() ,10), 0);
        headerWidget.getActionButton().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right_15x15, 0);
    }

    @Override
    public void initListeners(@NonNull View view) {
        super.initListeners(view);
        // 打开设置页
        topBar.findViewById(com.yixia.library.R.id.btn_back).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                startActivityForResult(new Intent(getActivity(), SettingActivity.class), REQUEST_SETTING);
            }
        });
        // 编辑资料
        headerWidget.getActionButton().setOnClickListener(this::onEditClick);
    }

    /**
     * 监听 EventBus
     * @param event EventBus 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHappen(FollowState event) {
        // Runs on the main thread, so the header can be updated directly.
        if (!SettingsHub.getMemberStore().isLoggedIn()) {
            return;
        }
        // Creates stats on demand so the count update below cannot hit a null stats object.
        if (SettingsHub.getMemberStore().getUser().getStats() == null) {
            SettingsHub.getMemberStore().getUser().setStats(new UserStatsBean());
        }
        // Each follow adds one and each unfollow removes one, for example 5 becomes 6 after a
        // follow event.
        if (event.isFollowed()) {
            SettingsHub.getMemberStore().getUser().getStats().setFollowNum(SettingsHub.getMemberStore().getUser().getStats().getFollowNum() + 1);
        } else {
            SettingsHub.getMemberStore().getUser().getStats().setFollowNum(SettingsHub.getMemberStore().getUser().getStats().getFollowNum() - 1);
        }
        // 保存并更新关注数
        SettingsHub.getMemberStore().setUser(SettingsHub.getMemberStore().getUser());
        headerWidget.setFollowing(SettingsHub.getMemberStore().getUser().getStats().getFollowNum());
    }

    /**
     * 点击编辑资料
     * @param view 视图对象
     */
    private void onEditClick(View view) {
        // 编辑用户信息页面
        Intent intent = new Intent(getActivity(), EditUserInfoActivity.class);
        startActivityForResult(intent, REQUEST_EDIT_PROFILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a settings return with result code 0x10 while the member is now logged out posts
        // FALSE, letting the parent react to the logout.
        if (requestCode == REQUEST_SETTING && resultCode == 0x10 && getParentFragment() != null && !SettingsHub.getMemberStore().isLoggedIn()) {
            new ViewModelProvider(getParentFragment()).get(LoginStateViewModel.class).getLoginLiveData().postValue(Boolean.FALSE);
        }
        // 编辑资料页返回
        if (requestCode == REQUEST_EDIT_PROFILE && resultCode == Activity.RESULT_OK ) {
            if (getParentFragment() != null) {
                new ViewModelProvider(getParentFragment()).get(LoginStateViewModel.class).getLoginLiveData().postValue(Boolean.TRUE);
            }
        }
    }

    @Override
    public void bindUser(UserBean user) {
        super.bindUser(user);
        // Domain info comes from the member config, not from the bound user, and the bound user
        // replaces the stored member.
        headerWidget.setDomainInfo(SettingsHub.getMemberStore().getMemberConfig().domainInfo);
        SettingsHub.getMemberStore().setUser(user);
    }
}
