/*
 * Builds three FragmentRewardforSystem pages, logs an entry event, and binds the pages to a pager
 * and tab strip whose titles come from a parallel titles list. Tab clicks refresh the page at that
 * index, and selectTab makes sure it is loaded. The start button first checks login and dismisses
 * the tiny window. It then either opens the protocol dialog or launches StartRewardActivity
 * directly, and confirming the dialog records agreement and launches it as well.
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
import android.widget.LinearLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.stats.event.codes.EventCodes;
import com.yixia.videoeditor.base.common.helper.LoginGuard;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.recorder.view.PagerSlidingTabStrip2;
import com.yixia.videoeditor.tinywindow.TinyWindowManager;
import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.reward.fragment.FragmentRewardforSystem;
import com.yixia.videoeditor.ui.reward.view.ProblemWebDialog;

import java.util.ArrayList;

/**
 * Three reward tabs backed by FragmentRewardforSystem pages; starting a reward needs login and agreement to the
 * protocol.
 */
public class RewardforSystemAvtivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, PagerSlidingTabStrip2.PagerSlidingTabStripInterface, ProblemWebDialog.OnDialogListener {

    private PagerSlidingTabStrip2 tabStrip;
    private LinearLayout startRewardButton;
    private ViewPager viewPager;
    private RewardSystemPagerAdapter pagerAdapter;
    private ArrayList<String> titles = new ArrayList<String>();
    private ArrayList<FragmentRewardforSystem> rewardItems = new ArrayList<FragmentRewardforSystem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewardlist);
        Analytics.onEvent(this, "Reward_rewardListEnter");
        initViews();
        // Runs after initViews, which fills the lists the adapter reads.
        setupViewPager();
    }

    private void initViews() {
        titleTextView.setText(R.string.reward_list_title);
        tabStrip = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(this);
        startRewardButton = (LinearLayout) findViewById(R.id.start_reward);
        // The start button is also stored in the inherited bottomView field.
        bottomView = startRewardButton;
        startRewardButton.setOnClickListener(this);

        // titles is cleared but rewardItems is not, so initViews must run once per instance to
        // keep both lists at three entries each.
        titles.clear();
        titles.add(getString(R.string.square_tab_hot));
        titles.add(getString(R.string.square_tab_news));
        titles.add(getString(R.string.reward_title));
        // Added in title order: page i is shown under titles.get(i).
        rewardItems.add(new FragmentRewardforSystem(0, "1"));
        rewardItems.add(new FragmentRewardforSystem(1, "2"));

        rewardItems.add(new FragmentRewardforSystem(2, "3"));
        // The adapter is not set until setupViewPager, so this call skips the redraw.
        updateTitleTab();
    }

    private void setupViewPager() {

        // The adapter keeps the same rewardItems list, so the pages it serves are the instances
        // that refreshFragment and selectTab act on.
        pagerAdapter = new RewardSystemPagerAdapter(getSupportFragmentManager(), rewardItems);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setVisibility(View.VISIBLE);

        tabStrip.setPagerSlidingTabStripInterface(this);
        tabStrip.setViewPager(viewPager);
    }

    public void refreshFragment(int index) {
        // Indexes past the end are ignored: with three pages, index 3 returns without refreshing.
        if (rewardItems == null || rewardItems.size() <= index) {
            return;
        }
        FragmentRewardforSystem rewardItem = rewardItems.get(index);
        rewardItem.refresh();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Sliding is enabled only on the first page.
        setSlideable(position == 0);
    }

    @Override
    public boolean isShowCount() {
        return false;
    }

    @Override
    public String getTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getNewCount(int position){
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

    public class RewardSystemPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<FragmentRewardforSystem> items;

        public RewardSystemPagerAdapter(FragmentManager fm, ArrayList<FragmentRewardforSystem> models) {
            super(fm);
            this.items = models;
        }

        /**
         * Left empty so pages are never destroyed; the held FragmentRewardforSystem instances keep their state.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public int getCount() {
            // The count is taken from titles while the pages come from items, so both must have
            // the same length.
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return items.get(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_reward:
                // If the user is not logged in, the tap stops here with nothing else done.
                boolean isLogin = LoginGuard.checkLogin(this);
                if (!isLogin) {
                    return;
                }
                // Dismissed on every logged-in tap, before the protocol check, so this also
                // happens when the dialog is then shown.
                TinyWindowManager.dismiss();

                // isShow holds whether the current suid has agreed to the protocol; onConfirm
                // stores that agreement per suid.
                boolean isShow = PreferenceUtils.isProtocolAgreed(VideoApplication.getSuid());
                if (!isShow) {
                    // If not agreed, the dialog shows the agreement page and the method stops;
                    // StartRewardActivity is then started only from onConfirm.
                    String url = getResources().getString(R.string.login_text_register_agree_url);
                    ProblemWebDialog dialog = new ProblemWebDialog(this, this, url);
                    dialog.show(11);
                    return;
                }
                Intent intent = new Intent(this, StartRewardActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onConfirm() {
        // Saving agreement first means the next tap by this suid skips the dialog.
        PreferenceUtils.setProtocolAgreed(VideoApplication.getSuid());
        Intent intent = new Intent(this, StartRewardActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCancel() {

    }

    /** Shows the tab at index and loads its page; the list fragments ask for the first one when they load. */
    public void selectTab(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
            // index must lie within rewardItems, because get throws otherwise.
            rewardItems.get(index).ensureLoaded();
        }
    }

    /** Redraws the tab titles once the pager has its pages. */
    private void updateTitleTab() {
        if (tabStrip != null && viewPager != null && viewPager.getAdapter() != null) {
            tabStrip.notifyDataSetChanged();
        }
    }
}
