/*
 * Shows another user's page as a one-page pager holding a FragmentTopic for that user.
 * onViewCreated reads suid and nick from the arguments, sets up the title bar and calls initData.
 * A suid builds the pager at once, while a nickname alone starts loadUserInfo, which searches on a
 * new thread and posts the result to MessageHandler on the main thread. The handler either stores
 * the found suid and builds the pager, or shows the invite layout and clears the title.
 * onDestroyView nulls the handler and views, so a late search result is dropped; onEvent refreshes
 * the follow button bound by setupInviteButton.
 */
package com.yixia.videoeditor.ui.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.FriendCache;
import com.yixia.videoeditor.api.result.ChannelPageResult;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.follow.FollowButtonHelper;
import com.yixia.videoeditor.ui.base.EventListener;
import com.yixia.videoeditor.ui.base.fragment.FragmentBase;
import com.yixia.videoeditor.ui.view.ContainerViewPager;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.StringUtils;

import java.lang.reflect.Field;

public class FragmentOtherPageTab extends FragmentBase implements View.OnClickListener,EventListener {
    /**
     * User id the page is built for, taken from the arguments or, after a nickname search, from
     * its result; isSelf compares it with the app's own id.
     */
    private String userSuid;
    private String nickName;
    private POUser user;
    /**
     * Built in onViewCreated on the main thread, so its messages are handled there; set to null in
     * onDestroyView so the search thread stops posting.
     */
    private MessageHandler messageHandler;
    private View loadingView;
    private View inviteLayout;
    private ContainerViewPager contentPager;

    /**
     * The single page fragment, created lazily by createPage and reused for every position.
     */
    public FragmentTopic topicFragment;

    private PageAdapter pagerAdapter;

    public TextView titleText;
    private TextView titleLeftView;
    public View titleLine;
    public View titleLayout;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A Handler built with no arguments binds to the looper of the current thread, here the
        // main thread, which lets the search thread hand results back to the UI.
        this.messageHandler = new MessageHandler();

        this.inviteLayout = view.findViewById(R.id.invite_layout);
        this.loadingView = view.findViewById(R.id.loading);
        this.contentPager = (ContainerViewPager) view.findViewById(R.id.viewpager);

        // Without arguments neither the title bar nor the data is set up, and the page stays as
        // inflated.
        if (getArguments() != null) {
            this.userSuid = getArguments().getString("suid");
            this.nickName = getArguments().getString("nick");

            this.initTitleBar(view);
            this.initData();
        }
    }

    private void initData() {
        // A suid wins over a nickname: with a suid the pager is built at once; with only a
        // nickname the pager is hidden behind the loading view until the search returns; with
        // neither, nothing changes.
        if (StringUtils.isNotEmpty(this.userSuid)) {
            loadingView.setVisibility(View.GONE);
            setupViewPager();
        } else if (StringUtils.isNotEmpty(this.nickName)) {
            contentPager.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadUserInfo(nickName);
        }
    }

    protected void setUser(POUser user) {
        this.user = user;
    }

    private void initTitleBar(View view) {
        titleLayout = view.findViewById(R.id.my_title_layout);
        titleLeftView = (TextView) titleLayout.findViewById(R.id.titleLeft);
        titleText = (TextView) titleLayout.findViewById(R.id.titleText);
        titleLine = titleLayout.findViewById(R.id.title_line);

        titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        titleLeftView.setOnClickListener(this);

        titleText.setVisibility(View.VISIBLE);
        titleText.setTextColor(getResources().getColor(R.color.title_txt_color));
        titleText.setText(R.string.my_page);
    }

    /**
     * Called after a failed lookup; it clears the title text and its drawables but keeps the back
     * button working, and the null checks cover a call before initTitleBar ran.
     */
    private void resetTitleBar() {
        if (titleText != null) {
            titleText.setText("");
            titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (titleLeftView != null) {
            titleLeftView.setVisibility(View.VISIBLE);
            titleLeftView.setOnClickListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // applied.
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        return
            mInflater.inflate(R.layout.my_page_tabs, null);
    }

    /**
     * Turns the right title text into a follow button for the shown user; it does nothing while
     * detached or until setUser has supplied a user.
     */
    public void setupInviteButton(){
        if (getActivity() == null || user == null) {
            return;
        }
        titleRightText.setText("");
        titleRightText.setTextSize(14);

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) titleRightText
            .getLayoutParams();
        // A 15 dp right margin, converted to pixels for the current screen density.
        param.setMargins(0, 0, DensityUtils.dp2px(getActivity(), 15), 0);

        FollowButtonHelper.bindFollowButton(getActivity(), this, titleRightText, user);
    }

    public void loadUserInfo(final String nickname) {
        // Runs the network search off the main thread; the result reaches the UI only through
        // messageHandler, where what 0 carries the result and what 1 means a null result or a code
        // other than 200.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Searches page 1 with up to 20 results, matching on the nickname, with the other
                // filter arguments empty.
                ChannelPageResult result = FriendCache.searchUser(VideoApplication.getToken(), "",
                    1, 20, "", nickname);
                if (result == null || result.code != 200) {
                    // The handler may have been nulled by onDestroyView while the request ran, in
                    // which case the outcome is dropped.
                    if (messageHandler != null) {
                        messageHandler.sendEmptyMessage(1);
                    }
                    return;
                }
                Message message = new Message();
                message.obj = result;
                message.what = 0;
                if (messageHandler != null) {
                    messageHandler.sendMessage(message);
                }
            }
        }).start();
    }

    protected boolean isSelf() {
        // An empty suid, as while a nickname search is still pending, counts as someone else.
        if (StringUtils.isNotEmpty(userSuid)) {
            return
                userSuid.equals(VideoApplication.getSuid());
        }
        return false;
    }

    protected POUser getUser() {
        // For the signed-in user the app-wide user object is returned instead of the one passed to
        // setUser.
        return isSelf() ? VideoApplication.getUser() : user;
    }

    public ViewPager getViewPager() {
        return contentPager;
    }

    /**
     * The pager's one page stays alive once created.
     */
    private void setupViewPager() {
        if (contentPager != null) {
            contentPager.setOffscreenPageLimit(3);
            pagerAdapter = new PageAdapter(getChildFragmentManager());
            contentPager.setAdapter(pagerAdapter);
            contentPager.setCurrentItem(0);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the support library's child fragment manager after detaching.
        try {
            // Clearing the private field makes the support Fragment create a new child manager on
            // its next attach; if the library in use has no such field, the error is only logged
            // and detach still completes.
            Field childFragmentManager = Fragment.class
                .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            Logger.error(e);
        } catch (IllegalAccessException e) {
            Logger.error(e);
        }
    }

    private Fragment createPage(int position) {
        Fragment fragment = null;
        // Positions 0 to 2 all return the same FragmentTopic, and arguments are set only when it
        // is first created, so it keeps whichever position was asked first, which is 0 with one
        // page; any other position gives null.
        switch (position) {
            case 0:
            case 1:
            case 2:
            if (topicFragment == null) {
                topicFragment = new FragmentTopic();
                setPageArguments(topicFragment, position);
            }
            fragment = topicFragment;
            break;
        }
        return fragment;
    }


    private void setPageArguments(Fragment fragment, int position) {
        Bundle bundle = new Bundle();
        // The suid is copied when the page is created, so a later change to userSuid does not
        // reach an existing page.
        bundle.putInt("position", position);
        bundle.putString("suid", userSuid);
        bundle.putBoolean("isMyTab",false);
        fragment.setArguments(bundle);
    }

    @Override
    public void onDestroyView() {
        // Clears the handler and views so a search still running posts nothing; onViewCreated
        // rebuilds them if the view is created again.
        userSuid = null;
        nickName = null;
        messageHandler = null;
        loadingView = null;
        contentPager = null;
        pagerAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.titleLeft:
                goBack();
                break;
        }
    }

    class PageAdapter extends FragmentPagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return createPage(position);
        }

        /** One page: the three positions share one FragmentTopic, and a pager can hold a fragment once. */
        @Override
        public int getCount() {
            return 1;
        }

    }

    class MessageHandler extends Handler {
        public MessageHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // Search succeeded: the found user's suid is adopted only when it is
                    // non-empty, then the pager is shown and built, even when no suid was found
                    // and userSuid is still empty.
                    case 0:
                        ChannelPageResult channelPageResult = (ChannelPageResult) msg.obj;
                        if (channelPageResult != null && channelPageResult.user != null
                            && StringUtils.isNotEmpty(channelPageResult.user.suid)) {
                            userSuid = channelPageResult.user.suid;
                        }
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                        if (contentPager != null) {
                            contentPager.setVisibility(View.VISIBLE);
                        }
                        setupViewPager();

                        break;
                    // Search failed or gave no 200 code: hide the loading view, show the invite
                    // layout and clear the title.
                    case 1:
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                        if (inviteLayout != null) {
                            inviteLayout.setVisibility(View.VISIBLE);
                        }
                        resetTitleBar();
                        break;
                }
            }
        }
    }

    @Override
    public void onEvent(int type, int result, Object value, String reason) {
        // Only type 1 events update the follow button, never on one's own page; value is cast to
        // Integer and reason is passed along.
        if (type == 1) {
            if (!isSelf() && value != null) {
                FollowButtonHelper.updateFollowButton(getActivity(), titleRightText, (Integer) value, reason);
            }
        }
    }
}
