/*
 * Shows a paged, pull-to-refresh list of recommended users for one category, each row with the
 * user's profile details and up to three video tiles. Pages come from FeedService using the
 * category id taken from the fragment arguments. getView reuses one holder per row and stamps the
 * row position into view tags. The avatar and tile click listeners read those tags back to find
 * the user and channel, then open the profile or video detail screen.
 */
package com.yixia.videoeditor.ui.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.api.FeedService;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POFindUser;
import com.yixia.videoeditor.ui.base.EventListener;
import com.yixia.videoeditor.ui.base.fragment.FragmentPagePull;
import com.yixia.videoeditor.ui.home.ChannelItemBinder;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.ImageUrlUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;

import java.util.List;

/**
 * 发现-推荐用户列表
 */
public class FragmentFindRecommendPeople extends FragmentPagePull<POFindUser> implements View.OnClickListener, EventListener {

    /**
     * Passed unchanged to FeedService.loadRecommendUsers and may be null when the "id" argument is
     * absent.
     */
    private String categoryId;
    private String categoryTitle;

    /**
     * Reads the row position that bindPosition stored in the avatar tag. The bounds check against
     * getCount skips stale tags, and a null user skips navigation. Otherwise it opens MyPage with
     * the "suid" and "nick" extras.
     */
    private View.OnClickListener userIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSEventTrace.onClickEvent(view);
            int pos = (int) view.getTag();
            if (pos >= 0 && pos < getCount()) {
                POFindUser user = getItem(pos);
                if (user != null && user.user != null) {
                    Intent intent = new Intent(getActivity(), MyPage.class);
                    intent.putExtra("suid", user.user.suid);
                    intent.putExtra("nick", user.user.nickname);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * A tile's parent is videosContainer, whose tag holds the row position. The tile's own tag
     * holds its slot index, 0 to 2. Both are passed on to onVideoItemClick.
     */
    private View.OnClickListener videoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSEventTrace.onClickEvent(view);
            ViewParent parent = view.getParent();
            if (parent instanceof LinearLayout) {
                onVideoItemClick((View) parent, view);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_common_title_listview, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment requires "id" and "title" arguments. categoryId selects which
        // recommendation list is loaded.
        // The tabbed FindRecommendFolllowActivity stores "id" as an int, this screen's own Intent as a string.
        categoryId = getArguments().get("id") == null ? null : String.valueOf(getArguments().get("id"));
        categoryTitle = getArguments().getString("title");
        // titleText, titleLeft and emptyView are inherited from FragmentPagePull.
        titleText.setText(categoryTitle);

        titleLeft.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        // refresh runs only after categoryId is assigned, because loadPage reads categoryId for
        // every page.
        refresh();
    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    //获取推荐用户列表数据
    protected List<POFindUser> loadPage(int pageIndex, int pageSize) throws Exception {
        // The pageIndex parameter is ignored. Paging follows the inherited pageIndex field, and
        // pageSize is left to the service.
        return FeedService.loadRecommendUsers(this.pageIndex, categoryId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder = null;
        // A new row builds its holder once, including three inflated video tiles. Recycled rows
        // get that holder back from the view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.find_user_item, null);
            holder = new UserViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
            holder.avatar.setTag(position);
        }
        // This must run on every call, because a recycled convertView may now show a different row
        // and the click listeners read these tags.
        bindPosition(holder, position);

        POFindUser userChannels = getItem(position);

        bindUserInfo(userChannels, holder);
        // Unlike bindUserInfo, bindVideos reads userChannels.channels without a null check, so the
        // item and its channel list must be non-null.
        bindVideos(userChannels, holder);
        return convertView;
    }

    private void bindPosition(UserViewHolder holder, int position) {
        holder.avatar.setTag(position);
        holder.videosContainer.setTag(position);
    }


    private void onVideoItemClick(View parent, View v) {
        // Example: tapping tile 1 in row 4 gives getItem(4).channels.get(1). If that user has only
        // one channel, 1 is not below size 1, so nothing opens.
        int userPosition = (int) parent.getTag();
        POFindUser userItem = getItem(userPosition);
        if (userItem != null) {
            int position = (int) v.getTag();
            if (position < userItem.channels.size()) {
                openChannelDetail(userItem.channels.get(position));
            }
        }
    }

    private void openChannelDetail(POChannel channel) {
        if (channel != null) {
            Intent intent = new Intent(getActivity(), VideoDetailActivity1.class);
            // putExtra accepts the channel object only because POChannel is Serializable or
            // Parcelable. The detail screen reads it under the key "channel".
            intent.putExtra("channel", channel);
            startActivity(intent);
        }
    }

    private void bindVideos(POFindUser userChannels, UserViewHolder holder) {

        // All three tiles are hidden first, so a recycled row never keeps the previous user's
        // videos. INVISIBLE, unlike GONE, keeps each slot's width. Example: a user with two
        // channels shows tiles 0 and 1, while tile 2 still takes its space, so the tiles stay
        // aligned.
        for (int i = 0; i < holder.videoCovers.length; ++i) {
            holder.videoItemViews[i].setVisibility(View.INVISIBLE);
        }

        // The loop stops at whichever is smaller, the channel count or the three slots, so extra
        // channels are not shown.
        for (int i = 0; i < userChannels.channels.size() && i < holder.videoCovers.length; ++i) {
            POChannel channel = userChannels.channels.get(i);
            if (channel != null && holder.videoCovers[i] != null) {
                holder.videoItemViews[i].setVisibility(View.VISIBLE);
                holder.videoCovers[i].setImageURI(ImageUrlUtils.getUri(channel.getPic()));
            }

            if (channel != null && holder.videoDescriptions[i] != null) {
                // The description uses ftitle first, then title, else an empty string, so stale
                // text from a recycled row is always overwritten.
                String description = "";
                if (StringUtils.isNotEmpty(channel.ftitle)) {
                    description = channel.ftitle;
                } else if (StringUtils.isNotEmpty(channel.title)) {
                    description = channel.title;
                }
                holder.videoDescriptions[i].setText(description);
            }
        }
    }

    private void bindUserInfo(POFindUser userChannels, UserViewHolder holder) {
        if (userChannels == null || userChannels.user == null || holder == null) {
            // An early return leaves the recycled row's previous user details on screen.
            return;
        }

        ChannelItemBinder.setVerifiedIcon(holder.sinaVIcon, userChannels.user.talent_v, userChannels.user.sinaV);
        holder.avatar.setImageURI(ImageUrlUtils.getUri(userChannels.user.icon));
        holder.nickname.setText(userChannels.user.nickname);
        // This field shows the count only when it is positive. Otherwise it is cleared, so a
        // recycled row never keeps the previous user's text.
        if (userChannels.user.media_cnt_total > 0) {
            holder.relation.setText(String.valueOf(userChannels.user.media_cnt_total));
        } else {
            holder.relation.setText("");
        }
        ChannelItemBinder.bindTalentBadge(getActivity(), userChannels.user, holder.talentBadge, false);
        if (StringUtils.isNotEmpty(userChannels.user.weibovReason)) {
            // GONE removes the certification line's space entirely when no reason is given.
            holder.certification.setVisibility(View.VISIBLE);
            holder.certification.setText(userChannels.user.weibovReason);
        } else {
            holder.certification.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row's views so getView avoids repeated findViewById calls. Its three tiles are
     * created and added to videosContainer once, in the constructor.
     */
    private class UserViewHolder {
        private SimpleDraweeView avatar;
        private TextView nickname;
        private ImageView sinaVIcon;
        private TextView talentBadge;
        private TextView certification;
        private TextView relation;
        private LinearLayout videosContainer;

        private View[] videoItemViews = new View[3];
        private SimpleDraweeView[] videoCovers = new SimpleDraweeView[3];
        private TextView[] videoDescriptions = new TextView[3];

        public UserViewHolder(View root) {
            avatar = (SimpleDraweeView) root.findViewById(R.id.icon);
            avatar.setOnClickListener(userIconClickListener);
            nickname = (TextView) root.findViewById(R.id.nickname);
            sinaVIcon = (ImageView) root.findViewById(R.id.sina_v);
            talentBadge = (TextView) root.findViewById(R.id.daren);
            certification = (TextView) root.findViewById(R.id.certification);
            relation = (TextView) root.findViewById(R.id.relation);
            videosContainer = (LinearLayout) root.findViewById(R.id.find_user_videos);

            for(int i = 0;i<3;i++){
                View videoView = LayoutInflater.from(getActivity()).inflate(R.layout.find_video_item_small, null);
                videoItemViews[i] = videoView;

                //隐藏用户头像
                videoView.findViewById(R.id.icon).setVisibility(View.GONE);

                //设置视频封面
                videoCovers[i] = (SimpleDraweeView) videoView.findViewById(R.id.cover);
                videoView.setOnClickListener(videoClickListener);
                // The slot index stays fixed for the tile's lifetime. onVideoItemClick uses it to
                // pick a channel from the current row's list.
                videoView.setTag(i);
                RelativeLayout.LayoutParams  coverLayoutParams = (RelativeLayout.LayoutParams) videoCovers[i].getLayoutParams();
                coverLayoutParams.setMargins(DensityUtils.dp2px(getActivity(),15),0,0,0);
                // The width takes four 15dp gaps off the screen width and splits the rest in
                // three, and the height is set equal to make the covers square. Example: at 1080px
                // wide and density 3, 15dp is 45px, giving (1080 - 180) / 3 = 300px squares.
                coverLayoutParams.width = (ScreenUtils.getScreenWidth((Context) getActivity())-DensityUtils.dp2px(getActivity(),15)*4)/3;
                coverLayoutParams.height = coverLayoutParams.width;
                videoCovers[i].setLayoutParams(coverLayoutParams);

                //简介
                videoDescriptions[i] = (TextView) videoView.findViewById(R.id.des);
                LinearLayout.LayoutParams descriptionLayoutParams = (LinearLayout.LayoutParams) videoDescriptions[i].getLayoutParams();
                descriptionLayoutParams.setMargins(0,0,0,0);
                videoDescriptions[i].setLayoutParams(descriptionLayoutParams);
                // setTextSize with one argument uses sp units, but setPadding below takes raw
                // pixels, so that padding does not scale with density.
                videoDescriptions[i].setTextSize(10);
                videoDescriptions[i].setPadding(15,0,5,0);
                videosContainer.addView(videoView);
            }
        }
    }

    @Override
    public void onEvent(int event, int resultCode, Object data, String result) {
        // data must be an Integer, or this cast throws before the switch runs. Only event 1 is
        // handled; it redraws the list from the current data.
        int itemId = (int) data;
        switch (event) {
            //刷新列表
            case 1:
                this.notifyDataChanged();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Dispatches on view id. The back arrow leaves the screen, and the no-data view triggers a
        // reload.
        switch (v.getId()) {
            case R.id.titleLeft:
                goBack();
                break;
            case R.id.nodata:
                refresh();
                break;
        }
    }

}
