/*
 * Shows two titled tabs in a ViewPager driven by a DiscoveryPagerSlidingTabStrip. The tab strip
 * reads titles and the tab count back from this activity, while FriendPagerAdapter asks
 * getTabFragment for page fragments, which are built once and cached in fields. The "isFrom"
 * intent extra picks the starting page, and page views are reported with code 351 for the first
 * tab and 352 for the second. Results of started activities become string notifications on the
 * inherited observable.
 */
package com.yixia.videoeditor.ui.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.util.Logger;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.base.fragment.BaseFragment;
import com.yixia.videoeditor.ui.find.view.DiscoveryPagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class RecommendFriendActivity extends BaseActivity implements DiscoveryPagerSlidingTabStrip.PagerSlidingTabStripInterface {
    private ViewPager viewPager;
    private DiscoveryPagerSlidingTabStrip tabStrip;
    private FriendPagerAdapter pagerAdapter;
    /**
     * Cached page fragments are created lazily by getTabFragment and reused on later calls.
     */
    private RecommendFriendFragment friendFragment;
    private FriendBindFragment bindFragment;
    /**
     * Tab titles are kept in page order; getPageTitle indexes this list, so it must hold as many
     * entries as getTabCount returns.
     */
    private List<String> titles = new ArrayList<>();
    /**
     * The starting page index stays 0 when there is no intent or no "isFrom" extra.
     */
    private int fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_message);
        // initViews must run first, because applyInitialPage moves the viewPager that initViews
        // looks up.
        initViews();
        applyInitialPage();
    }

    private void applyInitialPage() {
        if (getIntent() != null) {
            fromType = getIntent().getIntExtra("isFrom", 0);
        }
        if (viewPager != null) {
            // ViewPager clamps the index to its page range, so for example an "isFrom" of 5 lands
            // on the second page.
            viewPager.setCurrentItem(fromType);
        }
        // Any fromType other than 0 reports 352; for example, isFrom 1 opens the phone tab and
        // reports 352.
        reportPageView(this, fromType == 0 ? 351 : 352);
    }

    private void initViews() {
        titleText.setText(R.string.attention_like_friends);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titles.add(getString(R.string.findpeople_friends_weibo));
        titles.add(getString(R.string.findpeople_friends_phone));


        tabStrip = (DiscoveryPagerSlidingTabStrip) findViewById(R.id.find_headview_tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // ViewPager raises any limit below 1 to 1, so the neighbouring page is still kept alive.
        viewPager.setOffscreenPageLimit(0);

        // On a fresh activity instance the adapter is still null, so the adapter and tab strip are
        // wired up once per onCreate.
        if (pagerAdapter == null) {
            pagerAdapter = new FriendPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // The tab strip takes its titles, icons and tab count from this activity's interface
            // methods.
            tabStrip.setPagerSlidingTabStripInterface(this);
            tabStrip.setViewPager(viewPager);
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Reports a page view each time the selected page changes, so the page code follows the
     * visible tab.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                reportPageView(RecommendFriendActivity.this, 351);
            } else {
                reportPageView(RecommendFriendActivity.this, 352);
            }
        }
    };

    /**
     * This is a fixed two-page adapter. FragmentPagerAdapter looks up fragments it has already
     * added in the FragmentManager and calls getItem only when a page's fragment is not yet there.
     */
    private class FriendPagerAdapter extends FragmentPagerAdapter {

        public FriendPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            return getTabFragment(pos);
        }

        @Override
        public int getCount() {
            // This count must match getTabCount and the two entries in titles.
            return 2;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

    }

    /**
     * Returns the cached fragment for a page, creating it on first use, and gives it a fresh
     * bundle with NeedTitle set to false. Positions other than 0 and 1 return null.
     */
    private Fragment getTabFragment(int pos) {
        Bundle bundle = new Bundle();
        BaseFragment fragment = null;
        switch (pos) {
            case 0:
                if (friendFragment == null) {
                    friendFragment = new RecommendFriendFragment();
                }
                bundle.putBoolean("NeedTitle", false);
                friendFragment.setArguments(bundle);
                fragment = friendFragment;
                break;
            case 1:
                if (bindFragment == null) {
                    bindFragment = new FriendBindFragment();
                }
                bundle.putBoolean("NeedTitle", false);
                bindFragment.setArguments(bundle);
                fragment = bindFragment;
                break;
        }
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the pager exists, the first tab's code 351 is assumed; otherwise page 1 sets 352.
        if (viewPager == null || viewPager != null && viewPager.getCurrentItem() == 0) {
            setPageCode(351);
        } else {
            setPageCode(352);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    @Override
    public boolean isEqualWidthTabs() {
        return false;
    }

    @Override
    public String getPageTitle(int pos) {
        // pos must be 0 or 1; any other value makes titles.get throw IndexOutOfBoundsException.
        return titles.get(pos);
    }

    @Override
    public int getPageIconResId(int pos) {
        // No icon resource is given for either tab; 0 is never a valid resource id.
        return 0;
    }

    @Override
    public void onTabClicked(int pos) {
        titles.get(pos);
    }

    @Override
    public int getTabCount() {
        return 2;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Logger.log("FriendActivity requestCode :" + requestCode + ",resultcode:" + resultCode);
        // The request codes are chained with else-if, so exactly one branch, or none, handles a
        // result.
        if (requestCode == 900) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    observable.notifyObservers("login_weibo");
                    break;
                case Activity.RESULT_CANCELED:
                    observable.notifyObservers("cancle_weibo");
                    break;
            }
        } else if (requestCode == 3) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    observable.notifyObservers("phone_bind");
                    break;
                case Activity.RESULT_CANCELED:
                    observable.notifyObservers("phone_unbind");
                    break;
            }
        } else if (requestCode == 901) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    observable.notifyObservers("login_weibo");
                    break;
                case Activity.RESULT_CANCELED:
                    observable.notifyObservers("cancle_login_weibo");
                    break;
            }
        } else if (requestCode == 1) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    observable.notifyObservers("phone_login");
                    break;
            }
        }
        // Called after the notifications so that the base activity's own result handling still
        // runs.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
