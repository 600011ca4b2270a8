/*
 * Profile screen showing the user's header, top bar and cover above a tab strip and a ViewPager2
 * of list pages. The user comes from userViewModel, which must be assigned before initListeners;
 * onUserLoaded binds the views and copies the user into viewModel, the instance scoped to this
 * fragment that the child lists observe. Stats follow the same path: bindUser posts them to
 * viewModel and updateStats pushes the counts into the tab strip. A pull refresh reloads the
 * profile details and the current page, and the children end the indicator through stopRefreshing.
 */
package app.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.BaseFragment;
import app.io.PublishLauncher;
import app.user.model.UserProfile;
import app.user.ui.ProfilePagerAdapter;
import app.user.ui.WorksTabAdapter;

import com.google.android.material.appbar.PullLayout;
import com.yixia.library.R;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.common.bean.UserStatsBean;
import com.yixia.videoeditor.ui.user.FollowerActivity;
import com.yixia.videoeditor.ui.user.FollowingActivity;
import com.yixia.videoeditor.view.ScaleImageView;
import com.yixia.videoeditor.widgets.user.UserDetailsHeaderWidget;
import com.yixia.videoeditor.widgets.user.UserDetailsTopNavigationWidget;

import org.greenrobot.eventbus.EventBus;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import java.lang.reflect.Field;

import app.network.ApiClient;
import app.network.RequestCallback;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import share.UserCardFragment;

import userapi.UserSpaceRequest;

public class UserDetailsFragment extends BaseFragment implements Refreshable {

    public UserDetailsTopNavigationWidget topBar;
    public ScaleImageView bgCover;
    public PullLayout pullLayout;
    public UserDetailsHeaderWidget headerWidget;

    public MagicIndicator tabIndicator;
    public ViewPager2 viewPager;

    public WorksTabAdapter navAdapter;
    public ProfilePagerAdapter pagerAdapter;

    /**
     * Scoped to this fragment; child tab fragments reach the same instance through
     * ViewModelProvider(getParentFragment()).
     */
    public UserViewModel viewModel;
    /**
     * Source of the user and the domain info shown on this page.
     */
    public UserViewModel userViewModel;

    /**
     * Set by loadDetails when the profile's authStatus is 1.
     */
    public boolean hasDomain = false;

    public UserBean user;

    @Override
    public int getLayoutId() {
        return com.yixia.videoeditor.R.layout.fragment_user_details;
    }

    @Override
    public void findViews(@NonNull View view) {
        topBar = view.findViewById(com.yixia.videoeditor.R.id.widgets_top_bar);
        bgCover = view.findViewById(com.yixia.videoeditor.R.id.iv_bg_cover);
        pullLayout = view.findViewById(com.yixia.videoeditor.R.id.app_bar_layout);
        headerWidget = view.findViewById(com.yixia.videoeditor.R.id.widget_header);
        tabIndicator = view.findViewById(com.yixia.videoeditor.R.id.magic_indicator);
        viewPager = view.findViewById(com.yixia.videoeditor.R.id.view_pager);
    }

    @Override
    public void initViews(@NonNull View view) {
        //增加ViewPager2滑动距离
        try {
            // Reaches ViewPager2's inner RecyclerView by reflection and doubles its touch slop,
            // e.g. 8 px becomes 16 px, so a page swipe needs twice the drag before it starts.
            Field mRecyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView");
            mRecyclerViewField.setAccessible(true);
            RecyclerView mRecyclerView = (RecyclerView) mRecyclerViewField.get(viewPager);

            Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            touchSlopField.setAccessible(true);
            Object mTouchSlop = touchSlopField.get(mRecyclerView);
            if (mTouchSlop != null) {
                int slop = (int) mTouchSlop;
                touchSlopField.set(mRecyclerView, slop * 2);
            }
        } catch (Exception ignored) {
        }

        viewPager.setAdapter(pagerAdapter = new ProfilePagerAdapter(this));
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners(@NonNull View view) {
        pullLayout.addOnOffsetChangedListener(topBar);
        pullLayout.addOnOffsetChangedListener(bgCover);

        headerWidget.setHeightChangedCallback(this::updateHeaderHeight);

        viewModel = new ViewModelProvider(this).get(UserViewModel.class);

        // 统计数
        viewModel.getStatsLiveData().observe(this, this::updateStats);

        userViewModel.getUserLiveData().observe(this, this::onUserLoaded);
        userViewModel.getDomainLiveData().observe(this, this::updateDomain);

        CommonNavigator navigator = new CommonNavigator(requireContext());
        // Tab clicks switch pages, and ViewPagerHelper keeps the indicator in step with swipes.
        navigator.setAdapter(navAdapter = new WorksTabAdapter(this::onTabSelected));
        navigator.setAdjustMode(true);
        tabIndicator.setNavigator(navigator);

        ViewPagerHelper.bind(tabIndicator, viewPager);

        pullLayout.setOnRefreshCallback(this::onRefresh);

        // 分享
        topBar.findViewById(R.id.btn_share).setOnClickListener(this::onShareClicked);
        // 发布
        topBar.findViewById(com.yixia.videoeditor.R.id.btn_publish).setOnClickListener(this::onPublishClicked);

        headerWidget.setOnClickListener(this::onHeaderClicked);
    }

    /**
     * Passes the value the header reports when its height changes to the pull layout as its normal
     * head height.
     */
    public final void updateHeaderHeight(int version) {
        pullLayout.setNormalHeadHeight(version);
    }

    @Override
    public void onDestroyView() {
        // Views are nulled below, so later calls such as stopRefreshing must check for null.
        EventBus.getDefault().unregister(this);
        if (viewPager != null) {
            viewPager.setAdapter(null);
            viewPager = null;
        }
        tabIndicator = null;
        headerWidget = null;
        pullLayout = null;
        bgCover = null;
        topBar = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EventBus.getDefault().register(this);
    }

    public final void updateStats(UserStatsBean userStatsBean) {
        // Null stats leave the tab counts unchanged.
        if (userStatsBean != null) {
            // In tab order: works, favourites (收藏), likes (赞过).
            navAdapter.updateCounts(userStatsBean.getMediaNum(), userStatsBean.getCollectNum(), userStatsBean.getLikeNum());
            navAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 载入用户
     *
     * @param userBean 用户信息
     */
    public final void onUserLoaded(UserBean userBean) {
        // Stored because loadDetails reads this field.
        user = userBean;

        bindUser(user);

        // The child lists observe this LiveData, so setting it is what starts their first load.
        viewModel.getUserLiveData().setValue(user);
    }

    public final void updateDomain(UserProfile userProfile) {
        // userProfile must not be null, or this throws NullPointerException.
        headerWidget.setDomainInfo(userProfile.getDomain());
    }

    /**
     * 切换选项卡
     *
     * @param position 位置
     */
    public final void onTabSelected(int type, View view, int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void stopRefreshing() {
        // Children may call this after onDestroyView has cleared pullLayout.
        if (pullLayout != null) {
            pullLayout.setRefresh(false);
        }
    }

    public final void onRefresh() {
        loadDetails();
        // Asks the pager adapter to refresh the page now showing.
        pagerAdapter.refreshFragment(viewPager.getCurrentItem());
    }

    /**
     * 分享
     *
     * @param view 按钮
     */
    public final void onShareClicked(View view) {
        UserBean userBean = userViewModel.getUserLiveData().getValue();

        Bundle bundle = new Bundle();
        // The user may still be null and is then stored as a null parcelable.
        bundle.putParcelable("user", userBean);

        Fragment fragment = new UserCardFragment();
        fragment.setArguments(bundle);

        // Added with no container view and an empty tag.
        getChildFragmentManager().beginTransaction()
                .add(fragment, "")
                .commit();
    }

    /**
     * 发布
     *
     * @param view 按钮
     */
    public final void onPublishClicked(View view) {
        PublishLauncher.INSTANCE.launch(requireActivity());
    }

    public final void onHeaderClicked(View view) {
        UserBean userInfo = userViewModel.getUserLiveData().getValue();

        // Nothing opens until a user has been loaded.
        if (userInfo == null) {
            return;
        }

        // Follower and following screens both get the user's id under "id".
        if (view.getId() == com.yixia.videoeditor.R.id.btn_followers) {
            Intent intent = new Intent(requireContext(), FollowerActivity.class);
            intent.putExtra("id", userInfo.getUserId());
            startActivity(intent);
        } else if (view.getId() == com.yixia.videoeditor.R.id.btn_following) {
            Intent intent = new Intent(requireContext(), FollowingActivity.class);
            intent.putExtra("id", userInfo.getUserId());
            startActivity(intent);
        } else if (view.getId() == com.yixia.videoeditor.R.id.tv_orgName && !TextUtils.isEmpty(userInfo.getOrgScheme()) && !"null".equals(userInfo.getOrgScheme())) {
            // 点击认证
            Uri uri = Uri.parse(userInfo.getOrgScheme());

            // Reached only when the scheme is neither empty nor the literal string "null"; it is
            // then opened with ACTION_VIEW.
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * 加载用户资料与认证信息
     */
    public void loadDetails() {
        // Needs the user from onUserLoaded; before that a pull refresh reloads only the current
        // page.
        if (user == null) {
            return;
        }

        UserSpaceRequest request = new UserSpaceRequest(0);
        request.addParams(user.getUserId());
        disposables.add(ApiClient.execute(request, new RequestCallback<UserProfile>() {
            @Override
            public void onBeforeResult(int flag) {

            }

            @Override
            public void onSuccess(UserProfile data) {
                // 认证
                hasDomain = data.getAuthStatus() == 1;
                headerWidget.setDomainInfo(data.getDomain());
                // Rebinds views and reposts stats from the fresh profile; the user field and both
                // user LiveData keep the older user.
                bindUser(data.getUser());
            }

            @Override
            public void onAfterResult(int flag) {

            }

            // Failures leave the page as it was; the indicator is ended by the child list's
            // callback.
            @Override
            public void onFailure(int statusCode, String message) {
            }
        }));
    }

    public void bindUser(UserBean user) {
        if (user == null) {
            return;
        }

        topBar.setUser(user);
        headerWidget.setUser(user);

        // postValue, so updateStats runs later on the main thread even when this is called from
        // it.
        viewModel.getStatsLiveData().postValue(user.getStats());
    }
}
