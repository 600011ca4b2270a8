package com.yixia.videoeditor.message.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.po.POAttentUser;
import com.yixia.videoeditor.po.POChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注页：关注的人发的视频，每条显示为“昵称: 标题”；再点一次 tab 回到顶部
 */
public class MessageListFragment extends MessageListFragment2 {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        if (!getArguments().containsKey("type")) {
            getArguments().putString("type", "attention");
            getArguments().putBoolean("isShowTitle", false);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /** The repost part of a followed user's row: who reposted it, when, and what they wrote. */
    public static class ForwardHolder {
        public View container;
        public TextView textView;
        public SimpleDraweeView avatarView;
        public ImageView badgeView;

        public ForwardHolder(View itemView) {
            container = itemView.findViewById(R.id.forward_layout);
            textView = (TextView) itemView.findViewById(R.id.forward_text);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.forward_avatar);
            badgeView = (ImageView) itemView.findViewById(R.id.forward_badge);
        }
    }

    /** A suggested user's row: avatar, name, badge, follow button and a strip of their videos. */
    public static class UserHolder {
        public SimpleDraweeView avatarView;
        public View moreView;
        public TextView nameView;
        public ImageView badgeView;
        public TextView followView;
        public GridView channelsView;

        public UserHolder(Context context, View itemView) {
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.user_avatar);
            moreView = itemView.findViewById(R.id.user_more);
            nameView = (TextView) itemView.findViewById(R.id.user_name);
            badgeView = (ImageView) itemView.findViewById(R.id.user_badge);
            followView = (TextView) itemView.findViewById(R.id.user_follow);
            channelsView = (GridView) itemView.findViewById(R.id.user_channels);
            channelsView.setAdapter(new UserChannelAdapter(context));
        }
    }

    /** The covers of a suggested user's videos. */
    public static class UserChannelAdapter extends BaseAdapter {
        private final Context context;
        private final List<POChannel> channels = new ArrayList<POChannel>();
        private POAttentUser user;

        public UserChannelAdapter(Context context) {
            this.context = context;
        }

        public void setData(POAttentUser user, List<POChannel> channels) {
            this.user = user;
            this.channels.clear();
            if (channels != null) {
                this.channels.addAll(channels);
            }
        }

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public POChannel getItem(int position) {
            return channels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SimpleDraweeView cover = convertView instanceof SimpleDraweeView ? (SimpleDraweeView) convertView
                    : new SimpleDraweeView(context);
            cover.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(context, 80)));
            ImageLoader.displayImage(cover, getItem(position).getPic());
            return cover;
        }
    }
}
