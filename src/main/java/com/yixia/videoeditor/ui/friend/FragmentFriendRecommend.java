/*
 * Lists friend suggestions for a user bound to Weibo. Each load merges the recommended-friends
 * list with one page of the friend list from FriendCache, and rows show a follow button plus a
 * marker on entries flagged isFirstRecommend or isFirstInvite. Users not bound to Weibo see an
 * unbind tip whose button starts the Weibo login, and no load runs for them. A load starts from
 * onViewCreated, from update on a bind change, from onEvent on state 900, or from a tap on the
 * empty view. onPreLoad and onDataLoaded switch between spinner, list, empty text and unbind tip.
 */
package com.yixia.videoeditor.ui.friend;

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
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.model.FriendRecords;
import com.yixia.videoeditor.api.FriendCache;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.follow.FollowButtonHelper;
import com.yixia.videoeditor.ui.base.EventListener;
import com.yixia.videoeditor.ui.base.fragment.FragmentPagePull;
import com.yixia.videoeditor.ui.home.ChannelItemBinder;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.login.ui.LoginWeiboActivity;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.ImageUrlUtils;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils2;
import com.yixia.videoeditor.utils.ViewHolderUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class FragmentFriendRecommend extends FragmentPagePull<POUser> implements
        EventListener {
    /**
     * Its second child is the button that starts the Weibo login. It is shown for users without
     * Weibo and hidden on "bind_weibo" or state 900.
     */
    LinearLayout unbindTipView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friend, container, false);
    }

    /**
     * Attached to the empty view, so tapping the empty message retries the load.
     */
    private View.OnClickListener refreshClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            refresh();
        }
    };

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view,
            int position, long id) {
        final POUser user = getItem(position);
        if (null != user && StringUtils.isNotEmpty(user.suid)) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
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
    protected void onDataLoaded(List<POUser> items, String header) {
        super.onDataLoaded(items, header);
        if(!isAdded()){
            return;
        }
        loadingView.setVisibility(View.GONE);
        if (null == items || (null != items && items.size() == 0)
                || StringUtils.isNotEmpty(header)) {
            listView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            if (VideoApplication.getUser().isWeibo) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setGravity(Gravity.CENTER);
                emptyView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.img_loading_blank_icon, 0, 0, 0);
                emptyView
                        .setText(StringUtils.isNotEmpty(header) ? header
                                : getString(R.string.tips_weibo_nofriends));
            } else {
                if (unbindTipView != null)
                    unbindTipView.setVisibility(View.VISIBLE);
            }
        } else {
            // Scrolls back to the top after a successful load; any exception from setSelection is
            // swallowed so the list is still shown.
            try {
                listView.setSelection(0);
            } catch (Exception e) {
            }
            listView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbindTipView = (LinearLayout) view.findViewById(R.id.unbind_tip);
        ((TextView) unbindTipView.getChildAt(1))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        if (getActivity() != null) {
                            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                                ToastUtils2.showNetworkError();
                                return;
                            }
                            getActivity().startActivityForResult(
                                    new Intent(getActivity(),
                                            LoginWeiboActivity.class),
                                    900);
                        }
                    }
                });
        if (null != emptyView) {
            emptyView.setText(R.string.tips_weibo_nofriends);
        }
        // Only users bound to Weibo trigger the first load. Others see the unbind tip, and nothing
        // is fetched until update or onEvent reports a bind.
        if (VideoApplication.getUser().isWeibo) {
            refresh();
        } else {
            unbindTipView.setVisibility(View.VISIBLE);
        }
        emptyView.setOnClickListener(refreshClickListener);
    }

    @Override
    protected void onPreLoad() {
        super.onPreLoad();
        if (isFirstLoad || (emptyView != null && emptyView.isShown())) {
            loadingView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected List<POUser> loadPage(int page, int pageSize) throws Exception {
        List<POUser> items = new ArrayList<>();
        FriendRecords records = FriendCache
                .getRecommendedFriends(VideoApplication.getToken());
        if (records != null && records.users.size() > 0) {
            items.addAll(records.users);
        }
        records = FriendCache.getFriendPage(VideoApplication.getToken(),
                pageIndex, limit);

        if (records != null && records.users.size() > 0) {
            items.addAll(records.users);
        }
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final POUser user = getItem(position);
        int itemViewType = getItemViewType(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.list_item_fragment_friend_common, null);
        }

        SimpleDraweeView icon = ViewHolderUtils.get(convertView, R.id.icon);
        ImageView vIcon = ViewHolderUtils.get(convertView, R.id.icon_sina_v);
        TextView tvNickName = ViewHolderUtils.get(convertView, R.id.tv_nickname);
        TextView tvRecommond = ViewHolderUtils.get(convertView,
                R.id.recommend_group);
        TextView btn = ViewHolderUtils.get(convertView, R.id.status);
        TextView tvSummary = ViewHolderUtils.get(convertView, R.id.tv_summary);
        btn.setBackgroundResource(R.drawable.relation_none_shape);
        btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.relation_none,
                0, 0, 0);
        btn.setPadding(DensityUtils.dp2px(getActivity(), 15f),
                DensityUtils.dp2px(getActivity(), 5f),
                DensityUtils.dp2px(getActivity(), 15f),
                DensityUtils.dp2px(getActivity(), 5f));
        btn.setGravity(Gravity.CENTER);
        tvNickName.setVisibility(View.GONE);
        tvSummary.setVisibility(View.VISIBLE);
        tvRecommond.setVisibility(View.GONE);
        // Assigned only inside the two view-type cases, where the nickname's gravity is adjusted.
        LinearLayout.LayoutParams layoutParams = null;
        if (null != user && StringUtils.isNotEmpty(user.icon)) {
            icon.setImageURI(Uri.parse(user.icon));
        } else {
            icon.setImageURI(ImageUrlUtils.resourceUri(R.drawable.head_72));
        }

        icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (null != user && StringUtils.isNotEmpty(user.suid)) {
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        ToastUtils2.showNetworkError();
                        return;
                    }
                    Intent intent = new Intent(getActivity(), MyPage.class);
                    intent.putExtra("suid", user.suid);
                    intent.putExtra("nick", user.nickname);
                    startActivity(intent);
                }
            }
        });
        // Type 0 centres the nickname when there is no summary and shows the recommend marker for
        // isFirstRecommend. Type 1 also uses CLIP_HORIZONTAL when a summary exists and shows the
        // invite marker for isFirstInvite. Both bind the follow button with this fragment as
        // listener.
        switch (itemViewType) {
        case 0:
            ChannelItemBinder.setVerifiedIcon(vIcon, user.talent_v, user.sinaV);
            if (StringUtils.isNotEmpty(user.nickname)) {
                tvNickName.setText(user.nickname);
            }
            tvNickName.setVisibility(View.VISIBLE);
            layoutParams = (LinearLayout.LayoutParams) tvNickName
                    .getLayoutParams();
            if (StringUtils.isEmpty(user.weibovReason)) {
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                tvSummary.setVisibility(View.GONE);
            } else {
                tvSummary.setText(user.weibovReason);
            }
            if (user.isFirstRecommend) {
                tvRecommond.setVisibility(View.VISIBLE);
                tvRecommond.setText(R.string.addfriends_recommend_num);
            }
            btn.setText(R.string.relation_follow);
            FollowButtonHelper.bindFollowButton(getActivity(), this, btn, user);
            break;
        case 1:
            ChannelItemBinder.setVerifiedIcon(vIcon, user.talent_v, user.sinaV);
            layoutParams = (LinearLayout.LayoutParams) tvNickName
                    .getLayoutParams();
            if (StringUtils.isEmpty(user.weibovReason)) {
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                tvSummary.setVisibility(View.GONE);
            } else {
                layoutParams.gravity = Gravity.CLIP_HORIZONTAL;
                tvSummary.setText(user.weibovReason);
            }
            tvNickName.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(user.nickname)) {
                tvNickName.setText(user.nickname);
            }
            if (user.isFirstInvite) {
                tvRecommond.setVisibility(View.VISIBLE);
                tvRecommond.setText(R.string.addfriends_invite_num);
            }
            btn.setText(R.string.relation_follow);
            FollowButtonHelper.bindFollowButton(getActivity(), this, btn, user);
            break;
        default:
            break;
        }
        return convertView;

    }

    @Override
    protected boolean hasMorePages() {
        return true;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        final POUser user = getItem(position);
        return user.weiboFriendsType;
    }

    @Override
    public void update(Observable observable, Object state1) {
        if (null != state1 && state1.equals("bind_weibo")) {
            unbindTipView.setVisibility(View.GONE);
            refresh();
        } else if (null != state1 && state1.equals("cancle_bind_weibo")) {
            refresh();
        }
        super.update(observable, state1);
    }

    @Override
    public void onEvent(int event, int id, Object state, String message) {
        if (event == 1) {
            notifyDataChanged();
        }
        if (null!=state&&state.equals(900)) {
            unbindTipView.setVisibility(View.GONE);
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

}
