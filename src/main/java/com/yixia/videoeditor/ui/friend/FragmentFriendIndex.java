/*
 * Shows the friend index page: a header with Weibo-friend and contact entry rows, a search bar and
 * a replace link, above a paged list of users that each carry a follow button. onViewCreated
 * builds the header and calls refresh, which shows the header's own spinner on the first page
 * before the base class pulls pages through loadPage. Logged-in users get pages of their friend
 * list from FriendCache, and logged-out users get suggested users in batches of 50. onDataLoaded
 * clears the reload flags, hides the spinners and adds a tap-to-reload footer when the list is
 * empty. Login outcomes arrive through update, and onEvent redraws the rows.
 */
package com.yixia.videoeditor.ui.friend;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.model.FriendRecords;
import com.yixia.videoeditor.api.FriendCache;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.helper.ClickStats;
import com.yixia.videoeditor.ui.follow.FollowButtonHelper;
import com.yixia.videoeditor.ui.base.EventListener;
import com.yixia.videoeditor.ui.base.fragment.FragmentPagePull;
import com.yixia.videoeditor.friend.ui.FriendActivity;
import com.yixia.videoeditor.ui.find.FindActivity2;
import com.yixia.videoeditor.ui.home.ChannelItemBinder;
import com.yixia.videoeditor.ui.home.FragmentAttentionBase;
import com.yixia.videoeditor.login.ui.LoginPasswordActivity;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.login.ui.LoginWeiboActivity;
import com.yixia.videoeditor.ui.view.listview.PullRefreshAndLoadMoreListView;
import com.yixia.videoeditor.share.utils.FeedUtils;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.ImageUrlUtils;
import com.yixia.videoeditor.utils.LoginUtils;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils2;
import com.yixia.videoeditor.utils.ViewHolderUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * The base class drives paging; this subclass supplies rows via getView and getItemViewType and
 * pages via loadPage, and it handles clicks for the title bar and header rows. It is also the
 * EventListener handed to every follow button.
 */
public class FragmentFriendIndex extends FragmentPagePull<POUser> implements View.OnClickListener, EventListener {

    private TextView recommendTipsView;
    /**
     * Outlives the fragment's view, so onViewCreated inflates it only while it is still null and
     * reuses the same instance afterwards.
     */
    private View headerView;
    /**
     * Set together with loading2 just before a user-requested reload from the replace link or the
     * empty-list footer, and cleared in onDataLoaded when a page arrives.
     */
    private boolean replaceRequested;
    private RelativeLayout loadingView2;
    private boolean loading2;
    /**
     * Read from the "HomeAttention" argument, so it is false when no arguments are given. When
     * true, the title bar is hidden and onEvent pushes state to the parent FragmentAttentionBase.
     */
    private boolean homeAttention;
    private FeedUtils feedUtils;
    private TextView footerTextView;
    private LinearLayout footerView;
    private TextView searchTextView;
    /**
     * Created with the fragment, initialised in onViewCreated with the current user id and page
     * ids, and shown from the title's right-hand text.
     */
    private final InviteHelper inviteHelper = new InviteHelper(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friend_index, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.feedUtils = new FeedUtils(getActivity());
        if (getArguments() != null) {
            this.homeAttention = getArguments().getBoolean("HomeAttention");
        }
        // Embedded mode hides the whole title layout; standalone mode registers its page info with
        // the refer page id instead.
        if (homeAttention) {
            this.titleLayout.setVisibility(View.GONE);
        } else {
            setPageInfo(14, referPageId);
        }
        titleText.setText(R.string.menu_friend);
        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setText(R.string.invite_friend);
        titleRightText.setTextColor(getResources().getColor(R.color.text_color_selector));
        titleRightText.setOnClickListener(this);
        inviteHelper.init(LoginUtils.getUserId(), pageId, referPageId, "0", 0);
        titleLeft.setOnClickListener(this);
        if (null == this.headerView) {
            this.headerView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.fragment_friend_index_header, null);
        }
        // Removing before adding keeps exactly one copy of the reused header on the list when the
        // view is created again.
        if (null != this.headerView) {
            ((PullRefreshAndLoadMoreListView) listView).removeHeaderView(headerView);
            ((PullRefreshAndLoadMoreListView) listView).addHeaderView(headerView);
        }
        // This spinner lives inside the header, so it can show above the list while the base
        // loadingView stays hidden.
        this.loadingView2 = (RelativeLayout) headerView.findViewById(R.id.loading);
        this.searchTextView = (TextView) view.findViewById(R.id.search_textview);
        this.recommendTipsView = (TextView) headerView.findViewById(R.id.recommond_tips);
        ((LinearLayout)this.searchTextView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                ClickStats.onEvent(getActivity(), "SearchOtherClick",  "type", "Friend");
                Intent intent = new Intent(getActivity(), FindActivity2.class);
                intent.putExtra("KeyWords", LoginUtils.getString(getActivity(), "HotWord", "HotWord"));
                intent.putExtra("referPageId", pageId);
                FragmentFriendIndex.this.startActivity(intent);
            }
        });
        ((RelativeLayout) headerView.findViewById(R.id.rl_sina))
                .setOnClickListener(this);
        ((RelativeLayout) headerView.findViewById(R.id.rl_contact))
                .setOnClickListener(this);
        ((TextView) headerView.findViewById(R.id.friend_replace))
                .setOnClickListener(this);

        // The first load starts only with a connection, and loading2 marks it as in flight.
        // Offline, only a toast appears and no page is requested.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            loading2 = true;
            refresh();
        } else {
            ToastUtils2.showNetworkError();
        }
    }

    /**
     * Goes straight to notifyDataChanged; unlike refresh, it touches neither the loading views nor
     * the reload flags.
     */
    public void refresh2() {
        notifyDataChanged();
    }

    @Override
    protected void onPostLoad() {
        super.onPostLoad();
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        final POUser user = getItem(position);
        if (null != user && StringUtils.isNotEmpty(user.suid)) {
            if(!NetworkUtils.isNetworkAvailable(getActivity())){
                ToastUtils2.showNetworkError();
                return;
            }
            Intent intent = new Intent(getActivity(), MyPage.class);
            intent.putExtra("suid", user.suid);
            intent.putExtra("nick", user.nickname);
            startActivity(intent);
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    protected void onDataLoaded(List<POUser> items, String header) {
        super.onDataLoaded(items, header);
        // The flags are reset before the attachment check, so they clear even when the fragment
        // was detached while the page loaded.
        replaceRequested = false;
        loading2 = false;
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (null != this.loadingView2) {
            this.loadingView2.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // Footer handling runs after the spinners are hidden and works from the items the base
        // class now holds.
        isNetworkAvailable();
        if (null != this.searchTextView) {
            // The hint uses the hot word the feed stored in its "HotWord" table.
            this.searchTextView.setText(getString(R.string.hot_search_tip, LoginUtils.getString(getActivity(),"HotWord", "HotWord")));
        }
    }

    /**
     * Removes the footer first so it is never added twice, then adds it back only when there are
     * no items. Example: a load with 0 users leaves one footer; a later load with 12 users removes
     * it and adds none.
     */
    private void isNetworkAvailable() {
        if(null != footerView){
            ((PullRefreshAndLoadMoreListView) listView).removeFooterView(footerView);
        }
        // with no friends, show a footer offering another batch
        if (items == null || (null != items && items.size() == 0)) {
            createFooter();
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            ((PullRefreshAndLoadMoreListView)listView).addFooterView(footerView);
        }
    }

    /**
     * Inflates the footer once and caches it in footerView, so later calls do nothing. Tapping its
     * text row sets the same flags and calls the same refresh as the friend_replace header link.
     */
    private void createFooter() {
        if (footerView == null) {
            footerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.list_footer, null);
            footerTextView = (TextView) footerView.findViewById(R.id.footer_tv);
            footerTextView.setText(R.string.tips_friend_replace);
            LinearLayout rlNoData = (LinearLayout) footerView.findViewById(R.id.rl_nodata);
            if (null != footerView && null != footerTextView) {
                ((LinearLayout) footerTextView.getParent())
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTrace.onClickEvent(v);
                                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                                    ToastUtils2.showNetworkError();
                                } else {
                                    loading2 = true;
                                    replaceRequested = true;
                                    refresh();
                                }
                            }
                        });
            }
            // The no-data area gets half the screen height when the inflated view has layout
            // params, e.g. 960 px on a screen 1920 px tall.
            ViewGroup.LayoutParams params = rlNoData.getLayoutParams();
            if (params != null) {
                params.height = ScreenUtils.getScreenHeight(getActivity()) / 2;
                rlNoData.setLayoutParams(params);
            }
        }
        
    }

    @Override
    public void refresh() {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);

        if (loadingView2 != null && firstPage) {
            loadingView2.setVisibility(View.VISIBLE);
        }

        super.refresh();
    }

    @Override
    public int getItemViewType(int position) {
        final POUser user = getItem(position);
        return user.weiboFriendsType;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // All rows share one layout, and convertView may be a recycled row bound to another user.
        // That is why button style, padding and visibilities are reset on every call before
        // binding.
        final POUser user = getItem(position);
        int itemViewType = getItemViewType(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.list_item_fragment_friend_common, null);
        }

        SimpleDraweeView icon = ViewHolderUtils.get(convertView, R.id.icon);
        ImageView vIcon = ViewHolderUtils.get(convertView, R.id.icon_sina_v);
        TextView tvNickName = ViewHolderUtils.get(convertView, R.id.tv_nickname);
        TextView tvRecommond = ViewHolderUtils.get(convertView, R.id.recommend_group);
        TextView btn = ViewHolderUtils.get(convertView, R.id.status);
        TextView tvSummary = ViewHolderUtils.get(convertView, R.id.tv_summary);
        btn.setBackgroundResource(R.drawable.relation_none_shape);
        btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.relation_none, 0, 0, 0);
        // Padding is given in dp and converted to pixels so the button keeps its proportions
        // across screen densities.
        btn.setPadding(DensityUtils.dp2px(getActivity(),15f),
        		DensityUtils.dp2px(getActivity(),5f),
        		DensityUtils.dp2px(getActivity(),15f),
        		DensityUtils.dp2px(getActivity(),5f));
        btn.setGravity(Gravity.CENTER);
        tvNickName.setVisibility(View.GONE);
        tvSummary.setVisibility(View.VISIBLE);
        tvRecommond.setVisibility(View.GONE);
        // A user without an icon URL gets the bundled head_72 drawable through a resource URI.
        if(null != user && StringUtils.isNotEmpty(user.icon)){
            icon.setImageURI(Uri.parse(user.icon));
        } else {
            icon.setImageURI(ImageUrlUtils.resourceUri(R.drawable.head_72));
        }
        // A new listener per bind captures this row's user. Avatar taps follow onItemClicked's
        // rule: they open MyPage only for a user with a suid, and only when online.
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if(null != user && StringUtils.isNotEmpty(user.suid)){
                    if(!NetworkUtils.isNetworkAvailable(getActivity())){
                        ToastUtils2.showNetworkError();
                        return;
                    }
                    Intent intent = new Intent(getActivity(),MyPage.class);
                    intent.putExtra("suid", user.suid);
                    intent.putExtra("nick", user.nickname);
                    startActivity(intent);
                }
            }
        });        
        
        // The summary line shows weibovReason when present and is hidden otherwise; only in the
        // shown case is the nickname's gravity set to NO_GRAVITY.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvNickName.getLayoutParams();
        if(null != user && StringUtils.isEmpty(user.weibovReason)){
            tvSummary.setVisibility(View.GONE);
        }else{
            layoutParams.gravity = Gravity.NO_GRAVITY;
            tvSummary.setText(user.weibovReason);
        }
        
        // Both types bind the verified badge, nickname, follow label and FollowButtonHelper with
        // this fragment as listener. Type 0 sets the nickname text before making it visible and
        // type 1 after. Other values leave the row as reset above.
        switch (itemViewType) {
            case 0: 
                if(null != user){
                    ChannelItemBinder.setVerifiedIcon(vIcon, user.talent_v, user.sinaV);
                }
                
                if(StringUtils.isNotEmpty(user.nickname)){
                    tvNickName.setText(user.nickname);
                }
                tvNickName.setVisibility(View.VISIBLE);
                btn.setText(R.string.relation_follow);
                if(null != user) {
                    FollowButtonHelper.bindFollowButton(getActivity(), this, btn, user);
                }
                break;
            case 1: 
                if(null != user){
                    ChannelItemBinder.setVerifiedIcon(vIcon, user.talent_v, user.sinaV);
                }
                
                tvNickName.setVisibility(View.VISIBLE);
                if(null != user && StringUtils.isNotEmpty(user.nickname)){
                    tvNickName.setText(user.nickname);
                }
                btn.setText(R.string.relation_follow);
                if(null != user) {
                    FollowButtonHelper.bindFollowButton(getActivity(), this, btn, user);
                }
                break;
            default:
                break;
        }
        
        return convertView;
    }

    @Override
    protected boolean hasMorePages() {
        if(!VideoApplication.isLoggedIn()) {
            return true;
        }
        return super.hasMorePages();
    }

    @Override
    protected List<POUser> loadPage(int page, int pageSize) throws Exception {
        FriendRecords records;
        if(VideoApplication.isLoggedIn()) {
            records = FriendCache.getFriendPage(VideoApplication.getToken(),
                    pageIndex, limit);
        } else {
            records = FriendCache.getSuggestedFriends(VideoApplication.getToken(),
                    firstPage, 50);
        }
        // A null response, a null user list and an empty list all yield a new empty list, never
        // null.
        if(records != null && records.users != null && records.users.size() > 0) {
            return records.users;
        }
        return new ArrayList<POUser>(0);
    }
    
    @Override
    public void onEvent(int event, int id, Object state, String message) {
        if(event == 1) {
            if(homeAttention) {
                 ((FragmentAttentionBase) getParentFragment()).updateCount(state);
            }
            notifyDataChanged();
        }
 
    }
    
    @Override
    public void update(Observable observable, Object state1) {
       if(null != state1 && state1.equals("login_weibo")) {
           startActivity(new Intent(getActivity(),FriendActivity.class));
        } else if(null == state1 || !state1.equals("cancle_login_weibo")) {
            if(null != state1 && state1.equals(200)) {
                Intent intent = new Intent(getActivity(),FriendActivity.class);
                intent.putExtra("isFrom", 1);
                startActivity(intent);
            }
        }
        super.update(observable, state1);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
        case R.id.titleLeft:
            goBack();
            break;
        case R.id.rl_sina:
            if(VideoApplication.isLoggedIn()) {
                startActivity(new Intent(getActivity(),FriendActivity.class));
            } else {
                getActivity().startActivityForResult(new Intent(getActivity(), LoginWeiboActivity.class)
                .putExtra("isFromShareLogin", true), 901);
            }
            break;
        case R.id.rl_contact:
            if(VideoApplication.isLoggedIn()) {
                Intent intent = new Intent(getActivity(),FriendActivity.class);
                intent.putExtra("isFrom", 1);
                startActivity(intent);
            } else {
                getActivity().startActivityForResult(new Intent(getActivity(), LoginPasswordActivity.class), 1);
            }
            break;
        case R.id.titleRightTextView:
            if(null != inviteHelper){
                inviteHelper.show();
            }
            break;
        case R.id.friend_replace:
            // Same reload path as the empty-list footer: network check, both flags set, then
            // refresh.
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtils2.showNetworkError();
            } else {
                loading2 = true;
                replaceRequested = true;
                refresh();
            }
        default:
            break;
        }
    }

}
