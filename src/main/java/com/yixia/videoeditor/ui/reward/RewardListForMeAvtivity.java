/*
 * Shows a sponsor tab and a participate tab, each a list fragment held in a fragments list that
 * runs parallel to titles. onCreate first fills the title bar and both lists, then builds the
 * pager adapter and binds the tab strip; the adapter and the strip read titles and fragments by
 * index. Tapping a tab refreshes the fragment at that index, selectTab loads it, and the right
 * title button opens RedEnvelopeActivity.
 */
package com.yixia.videoeditor.ui.reward;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.my.ui.RedEnvelopeActivity;
import com.yixia.videoeditor.recorder.view.PagerSlidingTabStrip2;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.reward.fragment.FragmentRewardListParticipate;
import com.yixia.videoeditor.ui.reward.fragment.FragmentRewardListSponsor;

import java.util.ArrayList;

/**
 * 悬赏中心页面
 */
public class RewardListForMeAvtivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, PagerSlidingTabStrip2.PagerSlidingTabStripInterface {

    private PagerSlidingTabStrip2 tabStrip;
    private ViewPager viewPager;
    private RewardListPagerAdapter pagerAdapter;
    private ArrayList<String> titles = new ArrayList<String>();
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewardlistforme);

        // Must come before releaseHostActivity, because the adapter's getCount and getItem read
        // titles and fragments, which are filled there.
        findHostActivity();
        releaseHostActivity();

    }

    private void findHostActivity() {

        titleTextView.setText(R.string.reward_list_title);

        tabStrip = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        titleRightTextView.setOnClickListener(this);
        titleRightTextView.setText(getString(R.string.reward_gwithdraw));
        titleRightTextView.setTextColor(getResources().getColor(R.color.text_color_selector));

        titleRightTextView.setBackgroundResource(R.drawable.reward_gwithdraw_bg);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleRightTextView.getLayoutParams();
        params.rightMargin = DensityUtils.dipToPx(15);
        titleRightTextView.setLayoutParams(params);
        titleRightTextView.setPadding(DensityUtils.dipToPx(10), DensityUtils.dipToPx(2), DensityUtils.dipToPx(10), DensityUtils.dipToPx(2));

        int participateCount = VideoApplication.getUser().rewardJoinCnt;
        int joinCount = VideoApplication.getUser().rewardRaiseCnt;

        // Titles and fragments are added in the same order, so index 0 pairs the sponsor title
        // with FragmentRewardListSponsor and index 1 pairs the participate title with
        // FragmentRewardListParticipate.
        titles.add(getString(R.string.reward_my_sponsor));
        titles.add(getString(R.string.reward_my_participate));

        fragments.add(new FragmentRewardListSponsor());
        fragments.add(new FragmentRewardListParticipate());

        // No adapter is set yet at this point, so the guard in updateTitleTab skips the redraw.
        updateTitleTab();
    }

    private void releaseHostActivity() {

        pagerAdapter = new RewardListPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setVisibility(View.VISIBLE);
        viewPager.addOnPageChangeListener(this);

        tabStrip.setPagerSlidingTabStripInterface(this);
        tabStrip.setViewPager(viewPager);

        // Reported once per creation, while onResume reports page state on every resume.
        reportPageEvent(this, 327);

    }

    @Override
    public void onResume() {
        super.onResume();
        reportPageState(327);
    }

    public void refreshFragment(int position) {
        // Out-of-range positions are ignored: with two tabs, position 2 returns without refreshing
        // anything. Only the two known fragment types are refreshed.
        if (fragments == null || fragments.size() <= position) {
            return;
        }
        Fragment fragment = fragments.get(position);
        if (fragment instanceof FragmentRewardListSponsor) {
            ((FragmentRewardListSponsor) fragment).refresh();
        } else if (fragment instanceof FragmentRewardListParticipate) {
            ((FragmentRewardListParticipate) fragment).refresh();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Sliding is enabled only on the first page: position 0 gives true and position 1 gives
        // false.
        setSlideable(position == 0);
    }

    @Override
    public boolean isShowCount() {
        // The strip is told to show no counts, and getNewCount reports 0 for every tab.
        return false;
    }

    @Override
    public String getTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getNewCount(int position) {
        return 0;
    }

    @Override
    public void onTabClick(int position) {
        refreshFragment(position);
    }

    @Override
    public int getTabCount() {
        return titles.size();
    }

    public class RewardListPagerAdapter extends FragmentStatePagerAdapter {
        public RewardListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Left empty so the pager never tears pages down; the instances in fragments are reused as
         * they are.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public int getCount() {
            // The page count comes from titles while the pages come from fragments, so both lists
            // must keep the same length.
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleRightTextView:
                Intent intent = new Intent(this, RedEnvelopeActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /** Shows the tab at index and loads its list; the list fragments ask for the first one when they load. */
    public void selectTab(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
            // index must lie within fragments, because fragments.get throws otherwise; the sponsor
            // page loads through loadData2 and the participate page through ensureDataLoaded.
            if (fragments.get(index) instanceof FragmentRewardListSponsor) {
                ((FragmentRewardListSponsor) fragments.get(index)).loadData2();
            } else if (fragments.get(index) instanceof FragmentRewardListParticipate) {
                ((FragmentRewardListParticipate) fragments.get(index)).ensureDataLoaded();
            }
        }
    }

    /** Redraws the tab titles once the pager has its pages. */
    private void updateTitleTab() {
        if (tabStrip != null && viewPager != null && viewPager.getAdapter() != null) {
            tabStrip.notifyDataSetChanged();
        }
    }
}
