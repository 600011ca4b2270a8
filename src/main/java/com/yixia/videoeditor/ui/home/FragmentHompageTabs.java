/*
 * Hosts the home screen's four tab buttons over a pager and wires two header buttons, search and
 * add-friend. The inherited tab framework asks createFragment for pages and calls onTabSelected
 * and onClick. This class supplies three page fragments built in onViewCreated, logs click
 * statistics, and keeps currentTab in step with the pager. Login and logout notifications arrive
 * through update. Logout moves the pager back to the first tab, and login restores the remembered
 * tab. The fourth button is shown only when a cached flag allows it.
 */
package com.yixia.videoeditor.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.g.CacheStore;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.helper.ClickStats;
import com.yixia.videoeditor.home.ui.HomeFragment;
import com.yixia.videoeditor.ui.base.fragment.FragmentTabs;
import com.yixia.videoeditor.ui.find.FindActivity2;
import com.yixia.videoeditor.ui.friend.FriendIndexActivity;
import com.yixia.videoeditor.ui.view.PagerTabNestRadioGroup;

import java.util.Observable;

public class FragmentHompageTabs extends FragmentTabs {


    private ImageView addFriendButton;
    private ImageView searchButton;
    private ImageView friendTipView;

    private HomeFragment feedFragment;
    private FragmentAttentionBase attentionFragment;
    private Fragment sameCityFragment;
    /**
     * Index of the tab last chosen through onClick or reset by logout; it starts at 0 and is the
     * tab update returns the pager to after a login.
     */
    private int currentTab;

    /**
     * Without a login the user is sent to the activity's login screen instead of the friend page;
     * getActivity must be a FragmentTabsActivity or the cast fails.
     */
    private android.view.View.OnClickListener addFriendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            if (!VideoApplication.isLoggedIn()) {
                ((FragmentTabsActivity) getActivity()).showLogin();
            } else {

                openActivity(FriendIndexActivity.class);
            }
        }
    };

    private android.view.View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            openActivity(FindActivity2.class);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_homepage_tabs, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Assigned before the superclass call so the inherited field already holds 1 when that
        // setup runs.
        offscreenPageLimit = 1;
        super.onViewCreated(view, savedInstanceState);
        // The three pages are created once per view, so createFragment hands back these same
        // instances rather than new ones.
        feedFragment = new HomeFragment();
        sameCityFragment = new FragmentSameCity();
        attentionFragment = new FragmentAttentionBase();
        ((PagerTabNestRadioGroup) radioGroup).setLineColor(getResources().getColor(R.color.yellow));
        ((PagerTabNestRadioGroup) radioGroup).setPaddingBottom(0);
        ((PagerTabNestRadioGroup) radioGroup).setLineWidth(0);

        searchButton = (ImageView) view.findViewById(R.id.search);//search
        addFriendButton = (ImageView) view.findViewById(R.id.add_friend);//add_friend
        addFriendButton.setOnClickListener(addFriendClickListener);
        friendTipView = (ImageView) view.findViewById(R.id.friend_tip);//friend_tip
        searchButton.setOnClickListener(searchClickListener);

        // The fourth tab button is revealed only when the cached open_live flag is true; with the
        // default false it keeps its layout visibility.
        if (CacheStore.getBoolean("open_live", false)) {
            tabButtons[3].setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Fragment createFragment(int position) {
        Fragment mFragment = null;
        // Each page request also records a statistics event; positions 0 to 2 map to the feed,
        // attention and same-city fragments in that order.
        switch (position) {

            case 0:
                mFragment = feedFragment;
                ClickStats.onEvent(getActivity(), "Home_Feed");
                break;

            case 1:

                ClickStats.onEvent(getActivity(), "Home_Find");
                mFragment = attentionFragment;
                break;

            case 2:
                ClickStats.onEvent(getActivity(), "Home_SameCity");
                mFragment = sameCityFragment;

                break;
        }
        return mFragment;
    }

    @Override
    protected int getTabCount() {
        // Four slots, matching the four ids from getTabIds and the tabButtons index 3 used in
        // onViewCreated.
        return 4;
    }

    @Override
    protected void onTabSelected(int position) {
        // Only the feed and same-city tabs report a selection event here.
        switch (position) {
            case 0:
                ClickStats.onEvent(getActivity(), "Home_Feed");
                break;
            case 2:
                ClickStats.onEvent(getActivity(), "Home_SameCity");
                break;
        }
    }

    @Override
    protected int[] getTabIds() {
        return new int[] {
                R.id.radio_button0, R.id.radio_button1, R.id.radio_button2,R.id.radio_button3
        };
    }

    @Override
    public void update(Observable observable, Object data) {
        // data must be non-null since equals is called on it. On logout the pager and button go
        // back to tab 0. On login the remembered currentTab is shown again, so a user who picked
        // tab 2 before logging in lands on tab 2.
        if (data.equals("logout_succss")) {
            currentTab = 0;
            viewPager.setCurrentItem(currentTab);
            tabButtons[currentTab].setChecked(true);
        } else if (data.equals("login_success")) {
            if (currentTab >= 0) {
                viewPager.setCurrentItem(currentTab);
                tabButtons[currentTab].setChecked(true);
            }

        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The tag must be an Integer tab index. A tag of 2 is below the count of 4, so currentTab
        // becomes 2 and the pager and button follow. A tag of 4 or more skips this and only
        // reaches the superclass handler.
        int tabTo = (Integer) v.getTag();
        if (tabTo < getTabCount()) {
            currentTab = tabTo;
            viewPager.setCurrentItem(currentTab);
            tabButtons[currentTab].setChecked(true);
        }
        super.onClick(v);
    }

}
