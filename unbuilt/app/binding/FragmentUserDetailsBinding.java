package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.PullLayout;
import com.yixia.module.common.ui.refresh.HeaderRefreshView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.view.ScaleImageView;
import com.yixia.videoeditor.widgets.user.UserDetailsHeaderWidget;
import com.yixia.videoeditor.widgets.user.UserDetailsTopNavigationWidget;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * View binding for the user details screen; the root must be a FrameLayout and all nine children
 * are required.
 */
public final class FragmentUserDetailsBinding implements d3.b_2 {
    @b.m0_2
    public final FrameLayout rootView;

    @b.m0_2
    public final PullLayout appBarLayout;

    @b.m0_2
    public final ScaleImageView bgCover;

    @b.m0_2
    public final CoordinatorLayout layoutCoordinator;

    @b.m0_2
    public final MagicIndicator magicIndicator;

    @b.m0_2
    public final HeaderRefreshView refreshHeaderView;

    @b.m0_2
    public final FrameLayout toolbarLayout;

    @b.m0_2
    public final ViewPager2 viewPager;

    @b.m0_2
    public final UserDetailsHeaderWidget widgetHeader;

    @b.m0_2
    public final UserDetailsTopNavigationWidget widgetsTopBar;

    public FragmentUserDetailsBinding(@b.m0_2 FrameLayout rootView,
            @b.m0_2 PullLayout appBarLayout, @b.m0_2 ScaleImageView ivBgCover,
            @b.m0_2 CoordinatorLayout layoutCoordinator, @b.m0_2 MagicIndicator magicIndicator,
            @b.m0_2 HeaderRefreshView refreshHeaderView, @b.m0_2 FrameLayout toolbarLayout,
            @b.m0_2 ViewPager2 viewPager, @b.m0_2 UserDetailsHeaderWidget widgetHeader,
            @b.m0_2 UserDetailsTopNavigationWidget widgetsTopBar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.bgCover = ivBgCover;
        this.layoutCoordinator = layoutCoordinator;
        this.magicIndicator = magicIndicator;
        this.refreshHeaderView = refreshHeaderView;
        this.toolbarLayout = toolbarLayout;
        this.viewPager = viewPager;
        this.widgetHeader = widgetHeader;
        this.widgetsTopBar = widgetsTopBar;
    }

    @b.m0_2
    public FrameLayout getRootView() {
        return rootView;
    }

    @Override
    @b.m0_2
    public View getRoot() {
        return rootView;
    }

    @b.m0_2
    public static FragmentUserDetailsBinding inflate(@b.m0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @b.m0_2
    public static FragmentUserDetailsBinding inflate(@b.m0_2 LayoutInflater inflater,
            @b.o0_2 ViewGroup parent, boolean attachToParent) {
        // Always inflated detached and added afterwards, so a null parent is fine unless
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_user_details, parent, false);
        if (attachToParent) {
            // This throws on a null parent, so attachToParent true requires a parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @b.m0_2
    public static FragmentUserDetailsBinding bind(@b.m0_2 View rootView) {
        int id;
        // Every lookup records its id before the check, so the error names the first missing view
        // in this order.
        missingId: {
            id = R.id.app_bar_layout;
            PullLayout appBarLayout = (PullLayout) d3.c_2.a(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.iv_bg_cover;
            ScaleImageView ivBgCover = (ScaleImageView) d3.c_2.a(rootView, id);
            if (ivBgCover == null) {
                break missingId;
            }

            id = R.id.layout_coordinator;
            CoordinatorLayout layoutCoordinator = (CoordinatorLayout) d3.c_2.a(rootView, id);
            if (layoutCoordinator == null) {
                break missingId;
            }

            id = R.id.magic_indicator;
            MagicIndicator magicIndicator = (MagicIndicator) d3.c_2.a(rootView, id);
            if (magicIndicator == null) {
                break missingId;
            }

            // The refresh header and toolbar ids come from the library module's R class; moving
            // those views to an app layout with app ids would break these lookups.
            id = com.yixia.library.R.id.refresh_header_view;
            HeaderRefreshView refreshHeaderView = (HeaderRefreshView) d3.c_2.a(rootView, id);
            if (refreshHeaderView == null) {
                break missingId;
            }

            id = com.yixia.library.R.id.toolbar_layout;
            FrameLayout toolbarLayout = (FrameLayout) d3.c_2.a(rootView, id);
            if (toolbarLayout == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = (ViewPager2) d3.c_2.a(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.widget_header;
            UserDetailsHeaderWidget widgetHeader = (UserDetailsHeaderWidget) d3.c_2.a(rootView, id);
            if (widgetHeader == null) {
                break missingId;
            }

            id = R.id.widgets_top_bar;
            UserDetailsTopNavigationWidget widgetsTopBar = (UserDetailsTopNavigationWidget) d3.c_2.a(rootView, id);
            if (widgetsTopBar == null) {
                break missingId;
            }

            // This cast throws if the layout root is not a FrameLayout.
            return new FragmentUserDetailsBinding((FrameLayout) rootView, appBarLayout, ivBgCover,
                    layoutCoordinator, magicIndicator, refreshHeaderView, toolbarLayout, viewPager,
                    widgetHeader, widgetsTopBar);
        }
        // getResourceName gives the full package:type/name, which shows which module's id was
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
