package com.yixia.videoeditor.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.helper.ClickStats;
import com.yixia.videoeditor.ui.base.fragment.FragmentBase;
import com.yixia.videoeditor.ui.view.PagerTabNestRadioGroup;
import com.yixia.videoeditor.utils.ScreenUtils;

import java.lang.reflect.Field;
import java.util.Observable;

@Deprecated
public class FragmentMessag extends FragmentBase implements View.OnClickListener {

    private ViewPager viewPager;
    private RadioButton messagesRadio, attentionRadio;
    private PagerTabNestRadioGroup tabGroup;

    private ImageView addFriendView;

    private TextView newMessageTips;
    private RelativeLayout loginLayout;
    /**
     * Page restored in onViewCreated; never written elsewhere in this class, so it stays 0.
     */
    private int selectedPage = 0;
    /**
     * Set true in onDestroyView before super so destroyItem actually removes child fragments
     * during teardown.
     */
    private volatile boolean destroying;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        newMessageTips = (TextView) view.findViewById(R.id.new_message_tips);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        messagesRadio = (RadioButton) view.findViewById(R.id.radio_button0);
        attentionRadio = (RadioButton) view.findViewById(R.id.radio_button1);
        addFriendView = (ImageView) view.findViewById(R.id.add_friend);
        messagesRadio.setOnClickListener(this);
        attentionRadio.setOnClickListener(this);
        addFriendView.setOnClickListener(this);
        viewPager.setOnPageChangeListener(pageChangeListener);
        setupAdapter();

        tabGroup = (PagerTabNestRadioGroup) view.findViewById(R.id.main_radio);
        tabGroup.setLineColor(getResources().getColor(R.color.yellow));
        // Indicator width is a fifth of the screen plus 10 px; on a 1080 px screen that is 226 px.
        tabGroup.setLineWidth(ScreenUtils.getScreenWidth((Context) getActivity()) / 5 + 10);
        tabGroup.setPaddingBottom(0);
        tabGroup.setLineHeight(5);


        loginLayout = (RelativeLayout) view.findViewById(R.id.fragmentmessage_login);
        View loginButton = loginLayout.findViewById(R.id.login);
        loginButton.setOnClickListener(this);

        // The pager must be bound to the tab group before the current item is set, so the
        // indicator follows the initial page.
        tabGroup.setViewPager(viewPager);

        if (viewPager != null)
            viewPager.setCurrentItem(selectedPage);
        tabGroup.setOnPageChangeListener(pageChangeListener);
        updateMessageTips();
        destroying = false;

        updateLoginState();
    }

    /**
     * Only hides content when logged out; the reverse is done in update() on "login_success".
     */
    private void updateLoginState() {
        if (!VideoApplication.isLoggedIn()) {
            loginLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            attentionRadio.setEnabled(false);
        }
    }

    /**
     * Counts above 99 show as "99+"; zero or negative hides the badge. Nothing changes when the
     * home fragment or its message data is absent.
     */
    public void updateMessageTips() {

        boolean needTips = false;
        if (homeFragment != null && homeFragment.messageData != null) {
            int count = homeFragment.messageData.messageCnt;
            String text = "";
            if (count > 99) {
                text = "99+";
            } else
                text = String.valueOf(count);
            if (count > 0) {
                needTips = true;
                newMessageTips.setText(text);
            }

            if (needTips && newMessageTips.getVisibility() != View.VISIBLE)
                newMessageTips.setVisibility(View.VISIBLE);
            else if (!needTips) {
                newMessageTips.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Resets the shared count, saves it and refreshes the activity tab badges, then hides the
     * local badge either way. Assumes the host is a FragmentTabsActivity.
     */
    private void clearMessageCount() {
        if (homeFragment != null && homeFragment.messageData != null) {
            homeFragment.messageData.messageCnt = 0;
            homeFragment.persist();
            ((FragmentTabsActivity) getActivity()).checkSendFailures();
            if (newMessageTips != null && newMessageTips.getVisibility() == View.VISIBLE) {
                newMessageTips.setVisibility(View.INVISIBLE);
            }
        } else if (newMessageTips != null && newMessageTips.getVisibility() == View.VISIBLE) {
            newMessageTips.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.radio_button0:
                viewPager.setCurrentItem(0);
                ClickStats.trackPage(getActivity(), "messages");
                break;
            // The second tab reacts only when logged in; while logged out it is also disabled by
            // updateLoginState.
            case R.id.radio_button1:
                if (VideoApplication.isLoggedIn()) {
                    //clear message count
                    clearMessageCount();
                    viewPager.setCurrentItem(1);
                    ClickStats.trackPage(getActivity(), "messageAttention");
                }
                break;
            case R.id.login:
                ((FragmentTabsActivity) getActivity()).showLogin();
                break;
            default:
                break;
        }
    }

    /**
     * Page swipes update the radio tabs only while logged in, so a logged-out user cannot reach
     * the attention page by swiping.
     */
    protected ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (VideoApplication.isLoggedIn())
                selectPage(position);
        }
    };

    protected void setupAdapter() {
        if (viewPager != null)
            viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

                @Override
                public Fragment getItem(int position) {
                    Fragment fragment;
                    switch (position) {
                        // Position 0 builds the attention list and other positions build the
                        // messages list, while the tabs and selectPage treat index 0 as messages;
                        // the instances are cached so the pager reuses them.
                        case 0:
                            ClickStats.trackPage(getActivity(), "messageAttention");
                            if (attentionFragment == null) {
                                attentionFragment = new FragmentMessageAttention();
                            }
                            fragment = attentionFragment;
                            break;
                        default:
                            ClickStats.trackPage(getActivity(), "messages");
                            if (messagesFragment == null) {
                                messagesFragment = new FragmentMessages();
                            }
                            fragment = messagesFragment;
                            break;
                    }
                    return fragment;
                }

                @Override
                public int getCount() {
                    return 2;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // With only two pages every position is below the count, so fragments are
                    // removed only once destroying is set.
                    if (position < getCount() && !destroying) {
                        // 正常不销毁当前fragment
                        return;
                    }
                    FragmentTransaction tran = ((Fragment) object).getFragmentManager()
                            .beginTransaction();
                    tran.remove(((Fragment) object));
                    tran.commit();
                }
            });
    }


    @Override
    public void onDestroyView() {
        destroying = true;
        super.onDestroyView();
    }

    private FragmentMessages messagesFragment;
    private FragmentMessageAttention attentionFragment;

    protected void selectPage(int pageIndex) {
        switch (pageIndex) {

            case 0:
                messagesRadio.setChecked(true);
                break;
            case 1:
                if (VideoApplication.isLoggedIn()) {
                    //clear message count
                    clearMessageCount();
                    attentionRadio.setChecked(true);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Observer hook. Strings mark login and logout, and the integer 6 asks for a badge refresh.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data != null) {
            if (data.equals("login_success")) {
                loginLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                attentionRadio.setEnabled(true);
                viewPager.setCurrentItem(0);
                tabGroup.setSelectedTab(0);
            } else if (data.equals("logout_succss")) {
                viewPager.setCurrentItem(0);
                tabGroup.setSelectedTab(0);
                messagesRadio.setChecked(true);
                updateLoginState();
                clearMessageCount();

            } else if (data.equals(6)) {
                updateMessageTips();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clears the support library's private child manager field by reflection after detach;
        // failures are only logged.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            Logger.error(e);
        } catch (IllegalAccessException e) {
            Logger.error(e);
        }
    }
}
