/*
 * Binds the fragment_user_details layout with view binding. Its FrameLayout root holds nine
 * children: a PullLayout, a ScaleImageView, a CoordinatorLayout, a MagicIndicator, a
 * HeaderRefreshView, a FrameLayout toolbar container, a ViewPager2, a header widget and a top
 * navigation widget. inflate creates the root detached, optionally adds it to the parent, and
 * passes it to bind. bind looks up the nine children in a fixed order and stops at the first one
 * that is absent, throwing with its resource name. Otherwise it builds the holder with every view
 * present.
 */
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

public final class FragmentUserDetailsBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    public final FrameLayout rootView;

    @androidx.annotation.NonNull
    public final PullLayout appBarLayout;

    /**
     * The field is named bgCover, while the view id and the constructor parameter use the
     * iv_bg_cover / ivBgCover form.
     */
    @androidx.annotation.NonNull
    public final ScaleImageView bgCover;

    @androidx.annotation.NonNull
    public final CoordinatorLayout layoutCoordinator;

    @androidx.annotation.NonNull
    public final MagicIndicator magicIndicator;

    @androidx.annotation.NonNull
    public final HeaderRefreshView refreshHeaderView;

    @androidx.annotation.NonNull
    public final FrameLayout toolbarLayout;

    @androidx.annotation.NonNull
    public final ViewPager2 viewPager;

    @androidx.annotation.NonNull
    public final UserDetailsHeaderWidget widgetHeader;

    @androidx.annotation.NonNull
    public final UserDetailsTopNavigationWidget widgetsTopBar;

    /**
     * Parameters are stored one to one, and bind passes them in this same order. Changing the
     * order on one side must be matched on the other, because several parameters share a type,
     * such as the two FrameLayouts.
     */
    public FragmentUserDetailsBinding(@androidx.annotation.NonNull FrameLayout rootView,
            @androidx.annotation.NonNull PullLayout appBarLayout, @androidx.annotation.NonNull ScaleImageView ivBgCover,
            @androidx.annotation.NonNull CoordinatorLayout layoutCoordinator, @androidx.annotation.NonNull MagicIndicator magicIndicator,
            @androidx.annotation.NonNull HeaderRefreshView refreshHeaderView, @androidx.annotation.NonNull FrameLayout toolbarLayout,
            @androidx.annotation.NonNull ViewPager2 viewPager, @androidx.annotation.NonNull UserDetailsHeaderWidget widgetHeader,
            @androidx.annotation.NonNull UserDetailsTopNavigationWidget widgetsTopBar) {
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

    /**
     * Typed accessor for the root; getRoot returns the same FrameLayout as a plain View.
     */
    @androidx.annotation.NonNull
    public FrameLayout getRootView() {
        return rootView;
    }

    @Override
    @androidx.annotation.NonNull
    public View getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static FragmentUserDetailsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Without a parent, the root is inflated with no container layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static FragmentUserDetailsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached so it can be bound once it exists. It is added below only
        // when attachToParent is set, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_user_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static FragmentUserDetailsBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // The labelled block gives all nine lookups one shared failure path. After a break, id
        // holds the first view not found. For example, if app_bar_layout and iv_bg_cover exist but
        // layout_coordinator does not, the block exits with id set to R.id.layout_coordinator, and
        // the last six views are never searched.
        missingId: {
            id = R.id.app_bar_layout;
            PullLayout appBarLayout = (PullLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.iv_bg_cover;
            ScaleImageView ivBgCover = (ScaleImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ivBgCover == null) {
                break missingId;
            }

            id = R.id.layout_coordinator;
            CoordinatorLayout layoutCoordinator = (CoordinatorLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (layoutCoordinator == null) {
                break missingId;
            }

            id = R.id.magic_indicator;
            MagicIndicator magicIndicator = (MagicIndicator) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (magicIndicator == null) {
                break missingId;
            }

            // The refresh header and toolbar ids come from a different R class than the other
            // seven, and both must resolve to the ids used in the inflated layout.
            id = com.yixia.library.R.id.refresh_header_view;
            HeaderRefreshView refreshHeaderView = (HeaderRefreshView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (refreshHeaderView == null) {
                break missingId;
            }

            id = com.yixia.library.R.id.toolbar_layout;
            FrameLayout toolbarLayout = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayout == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = (ViewPager2) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.widget_header;
            UserDetailsHeaderWidget widgetHeader = (UserDetailsHeaderWidget) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (widgetHeader == null) {
                break missingId;
            }

            id = R.id.widgets_top_bar;
            UserDetailsTopNavigationWidget widgetsTopBar = (UserDetailsTopNavigationWidget) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (widgetsTopBar == null) {
                break missingId;
            }

            // The root must be a FrameLayout. This cast is only reached after all nine lookups
            // have succeeded.
            return new FragmentUserDetailsBinding((FrameLayout) rootView, appBarLayout, ivBgCover,
                    layoutCoordinator, magicIndicator, refreshHeaderView, toolbarLayout, viewPager,
                    widgetHeader, widgetsTopBar);
        }
        // getResourceName turns the failing id into a package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
