/*
 * Shows two swipeable tabs: weibo friends on page 0 and phone contacts on page 1. The launching
 * intent's "isFrom" extra picks the first page. Each time a page becomes current, page event 351
 * is reported for page 0 and 352 for any other page, and onResume reports the matching page state.
 * The activity also registers itself as a page listener so that sliding is on only on page 0.
 * Results of activities started from here are relayed to ObserverHub as string events, chosen by
 * request code and result code.
 */
package com.yixia.videoeditor.friend.ui;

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
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.ui.find.view.DiscoveryPagerSlidingTabStrip;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.base.list.BaseListFragment2;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加好友页面
 *
 */
public class RecommendFriendActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, DiscoveryPagerSlidingTabStrip.PagerStripInterface {

    /**
     * Page chosen at start from "isFrom"; it stays 0 when there is no intent.
     */
    private int currentIndex;
    /**
     * Fragments are cached here so the adapter hands back the same instance each time it asks for
     * a page.
     */
    private FriendListFragment listFragment;
    private FriendTabFragment tabFragment;
    private DiscoveryPagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private FriendPagerAdapter pagerAdapter;
    /**
     * Tab titles in page order, filled in findHostActivity: weibo first, then phone.
     */
    private List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_message);
        findHostActivity();
        // Must run after findHostActivity, since it needs viewPager to exist before it can move to
        // the chosen page.
        initCurrentPage();
    }

    //根据来源选中对应页面并统计
    private void initCurrentPage() {
        if (getIntent() != null) {
            currentIndex = getIntent().getIntExtra("isFrom", 0);
        }
        if (viewPager != null) {
            // ViewPager clamps an out-of-range index, so "isFrom" 5 shows page 1, and the 352
            // report below also fits that page.
            viewPager.setCurrentItem(currentIndex);
        }
        // Reports the starting page here because setCurrentItem may not fire onPageSelected when
        // the index is already 0.
        reportPageEvent(this, currentIndex == 0 ? 351 : 352);
    }

    private void findHostActivity() {
        titleTextView.setText(R.string.attention_like_friends);
        titleLeftTextView.setVisibility(View.VISIBLE);
        titleLeftTextView
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        // Title order must match createPageFragment: index 0 is weibo and index 1 is phone.
        titles.add(getString(R.string.findpeople_friends_weibo));
        titles.add(getString(R.string.findpeople_friends_phone));
        tabStrip = (DiscoveryPagerSlidingTabStrip) findViewById(R.id.find_headview_tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The activity is one of two page listeners on the pager; the other, pageChangeListener,
        // is added below.
        viewPager.addOnPageChangeListener(this);
        // ViewPager treats a limit below 1 as 1, so the page next to the current one is still kept
        // alive.
        viewPager.setOffscreenPageLimit(0);
        if (pagerAdapter == null) {
            pagerAdapter = new FriendPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            tabStrip.setPagerSlidingTabStripInterface(this);

            // The strip is attached only once the pager has its adapter and the strip has its
            // title and count source.
            tabStrip.setViewPager(viewPager);
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts from the page-0 type, 351, and switches to 352 when the pager shows any other
        // page.
        int type = 351;
        if (null != viewPager) {
            if (viewPager == null || viewPager.getCurrentItem() != 0) {
                type = 352;
            }
        }
        reportPageState(type);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    /**
     * Reports a page event on every page change, so swipes and tab taps are counted the same way
     * as the start page.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                reportPageEvent(RecommendFriendActivity.this, 351);
            } else {
                reportPageEvent(RecommendFriendActivity.this, 352);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };// 页面监听事件

    @Override
    public boolean showBadge() {
        return false;
    }

    @Override
    public String getPageTitle(int position) {
        // Titles are read by position, so this list must stay in step with getTabCount and the
        // adapter's count of 2.
        return titles.get(position);
    }

    @Override
    public int getBadgeCount(int position) {
        return 0;
    }

    @Override
    public void onTabClick(int position) {
        titles.get(position);
    }

    @Override
    public int getTabCount() {
        // Fixed at 2, which must match titles and FriendPagerAdapter.getCount.
        return 2;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Sliding is enabled only on page 0 and turned off on page 1.
        setSlideable(position == 0 ? true : false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Both pages come from createPageFragment, so page order is set there.
     */
    private class FriendPagerAdapter extends FragmentPagerAdapter {

        public FriendPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the fragment for this position is not
            // already held by the fragment manager.
            return createPageFragment(position);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * 创建对应位置的页面
     **/
    private Fragment createPageFragment(int position) {

        // Stays null for any position other than 0 or 1, and that null is what gets returned.
        BaseListFragment2 fragment = null;
        Bundle bundle = null;

        switch (position) {
            case 0:
                //取得微博好友信息
                if (listFragment == null) {
                    listFragment = new FriendListFragment();
                }
                // Each call gives the page fresh arguments with "NeedTitle" false, because the
                // activity already shows its own title bar.
                bundle = new Bundle();
                bundle.putBoolean("NeedTitle", false);
                listFragment.setArguments(bundle);
                fragment = listFragment;
                break;
            case 1:
                //取得手机通讯录信息
                if (tabFragment == null) {
                    tabFragment = new FriendTabFragment();
                }
                bundle = new Bundle();
                bundle.putBoolean("NeedTitle", false);
                tabFragment.setArguments(bundle);
                fragment = tabFragment;
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.log("FriendActivity requestCode :" + requestCode + ",resultcode:" + resultCode);

        // Maps result codes to events by request: 900 is weibo bind or cancel, 1002 is phone bind
        // or unbind, 901 is weibo login or cancel, and 1000 reports only a successful phone login.
        // Other codes send nothing.
        if (requestCode == 900) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // 绑定成功
                    ObserverHub.notifyObservers("bind_weibo");
                    break;
                case Activity.RESULT_CANCELED:
                    // 绑定失败
                    ObserverHub.notifyObservers("cancle_bind_weibo");
                    break;
                default:
                    break;
            }
        } else if (requestCode == 1002) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // 绑定成功
                    ObserverHub.notifyObservers("phone_bind");
                    break;
                case Activity.RESULT_CANCELED:
                    // 绑定失败
                    ObserverHub.notifyObservers("phone_unbind");
                    break;
                default:
                    break;
            }
        } else if (requestCode == 901) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // 登录成功
                    ObserverHub.notifyObservers("login_weibo");
                    break;
                case Activity.RESULT_CANCELED:
                    // 取消登录
                    ObserverHub.notifyObservers("cancle_login_weibo");
                    break;
                default:
                    break;
            }
        } else if (requestCode == 1000) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // 登录成功
                    ObserverHub.notifyObservers("phone_login");
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
