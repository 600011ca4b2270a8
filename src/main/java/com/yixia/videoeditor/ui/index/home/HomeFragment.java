/*
 * Builds the home screen: a top bar with logo and search, a one-page pager holding the essence
 * feed, and a shared media player. The player is stopped when views are set up and paused when a
 * page is selected or the fragment is hidden. The top bar's look comes from the remote navigation
 * theme config. When the logo first receives window insets, the measured bar height is used to
 * tint the bar or lay a background image behind it. In both cases the icons switch to white and
 * the status bar becomes transparent. Exposure tracking of the root view is turned on when the
 * remote protocol info sets the black theme flag.
 */
package com.yixia.videoeditor.ui.index.home;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.NonNull;

import androidx.core.app.ActivityOptionsCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.module.common.ui.view.ImageButton;
import com.yixia.module.common.ui.widgets.TopNavigationLayout;
import com.yixia.module.video.core.media.MediaPlayer;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.search.SearchActivity;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import ad.paster.MPNavConfig;
import ad.paster.MPThemeConfig;
import ad.paster.RemoteProtocolBean;

import app.common.BaseFragment;

import app.store.SettingsHub;

import app.tabs.TabNavigatorAdapter;

import app.io.ExposureTracker;

import app.feed.EssenceFeedFragment;

public class HomeFragment extends BaseFragment {

    /**
     * Obtained with the application context in initViews, and only when a context exists;
     * onPageSelected and onHiddenChanged assume it was set.
     */
    public MediaPlayer player;

    /**
     * Holds exactly one page, a fresh EssenceFeedFragment, for whatever position is asked.
     */
    public static class HomeFragmentPagerAdapter extends FragmentPagerAdapter {

        public HomeFragmentPagerAdapter(@NonNull FragmentManager fm) {
            // Behavior 1 is FragmentPagerAdapter's resume-only-current-fragment mode, so only the
            // shown page reaches the resumed state.
            super(fm, 1);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return new EssenceFeedFragment();
        }

        @Override
        public int getCount() {
            return 1;
        }

        /**
         * The constructor initViews uses, passing the behavior explicitly.
         */
        public HomeFragmentPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }
    }

    public ImageButton searchButton;

    public MagicIndicator magicIndicator;

    public ViewPager viewPager;

    public ConstraintLayout rootLayout;

    public TopNavigationLayout topLayout;

    public AppCompatImageView logoImage;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_home;
    }

    @Override
    public void findViews(@NonNull View view) {
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager_parent);
        rootLayout = (ConstraintLayout) view.findViewById(R.id.layout_root);
        topLayout = (TopNavigationLayout) view.findViewById(R.id.layout_top);
        logoImage = (AppCompatImageView) view.findViewById(R.id.image_logo);
        searchButton = (ImageButton) view.findViewById(R.id.btn_search);

        // The remote config is read once per view creation; a null protocol info skips tracking.
        RemoteProtocolBean remoteProtocolBean = SettingsHub.getRemoteConfigStore().getConfig().getProtocolInfo();
        if (remoteProtocolBean != null && remoteProtocolBean.getBlackThemeFlag()) {
            ExposureTracker.INSTANCE.track(view);
        }

    }

    @Override
    public void initViews(@NonNull View root) {
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new TabNavigatorAdapter((position, view, page) -> selectPage(position, view, page)));
        magicIndicator.setNavigator(navigator);
        if (getContext() != null) {
            player = MediaPlayer.Companion.getInstance(getContext().getApplicationContext());
            // Stops whatever the shared player was playing when the home view is built.
            player.stop();
        }
        viewPager.setSaveEnabled(false);
        viewPager.setAdapter(new HomeFragmentPagerAdapter(getChildFragmentManager(), 1));
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setCurrentItem(1, false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Any page selection pauses the shared player, so a feed video does not keep
                // playing off screen.
                player.pause();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void selectPage(int position, View view, int page) {
        // Moves to the tapped tab's page with the pager's default smooth scroll.
        viewPager.setCurrentItem(page);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners(@NonNull View root) {
        root.findViewById(R.id.tvSearch).setOnClickListener(this::openSearch);
        // The insets callback serves as a one-time hook that runs after the top bar can be
        // measured.
        logoImage.setOnApplyWindowInsetsListener((v, insets) -> onTopInsetsApplied(v, insets));
    }

    /**
     * 打开搜索页
     *
     * @param view {@link View}
     */
    private void openSearch(View view) {
        if (getActivity() == null) {
            return;
        }
        startActivity(new Intent(getContext(), SearchActivity.class), ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view, "shareElement").toBundle());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            // Only hiding pauses; showing the fragment again does not resume playback.
            player.pause();
        }
    }

    public final WindowInsets onTopInsetsApplied(View v, WindowInsets insets) {
        // For example, a measured height of 144 plus top padding of 72 gives a background height
        // of 216.
        int height = topLayout.getMeasuredHeight();
        applyTopBackground(height + topLayout.getPaddingTop());
        // Removes itself so later inset dispatches do not add another background image view.
        logoImage.setOnApplyWindowInsetsListener(null);
        // Insets are passed back unchanged, not consumed.
        return insets;
    }


    public final void applyTopBackground(int height) {
        MPThemeConfig themeConfig = SettingsHub.getRemoteConfigStore().getConfig().getNavThemeConfig();
        // With no theme config or no head nav config, the bar, icons and status bar keep their
        // default look.
        if (themeConfig != null) {
            MPNavConfig mpNavConfig = themeConfig.getHeadNavConfig();
            if (mpNavConfig == null) {
                return;
            }
            // The white icons and transparent status bar are applied whenever a head config
            // exists, even if its type is neither 1 nor 2.
            setStatusBarTransparent();
            logoImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_index_logo_top_bar_w, null));
            searchButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_search_top_bar_white, null));
            int type = mpNavConfig.getType();
            // 1: solid color, 2: background image
            if (type == 1) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // such as an empty one.
                topLayout.setBackgroundColor(Color.parseColor(mpNavConfig.getConfig().getColor()));
            } else if (type == 2) {
                SimpleDraweeView imageView = new SimpleDraweeView(getContext());
                // A fixed id is needed so the ConstraintSet can refer to this view.
                imageView.setId(R.id.bg_home_top);
                // Full width and the computed bar height, so the image covers the area under the
                // status bar and top layout.
                imageView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageURI(mpNavConfig.getConfig().getBgImg());
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(rootLayout);
                // pin top (3), end (7) and start (6) to the parent
                constraintSet.connect(imageView.getId(), 3, 0, 3);
                constraintSet.connect(imageView.getId(), 7, 0, 7);
                constraintSet.connect(imageView.getId(), 6, 0, 6);
                constraintSet.applyTo(rootLayout);
                // Index 0 puts the image first among the children, so it is drawn behind all
                // others.
                rootLayout.addView(imageView, 0);

            }
        }
    }

    private void setStatusBarTransparent() {
        // requireActivity throws IllegalStateException if the fragment is not attached.
        Window window = requireActivity().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Lets content draw under the status bar, so the top background shows through the
        // transparent status bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        magicIndicator.getNavigator().onDetachFromMagicIndicator();
        magicIndicator = null;
        viewPager.setAdapter(null);
        viewPager = null;
    }
}
