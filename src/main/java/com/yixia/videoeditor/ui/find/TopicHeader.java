package com.yixia.videoeditor.ui.find;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POFindTopic;
import com.yixia.videoeditor.ui.view.waterfall.WaterFallListView;

/**
 * The head of a topic's video list: the topic's cover, name and description, and the video its
 * host recommends (a change redraws the list through refreshListener, the rows carry its badge).
 * While the head is in view the title bar stays see-through with light icons; once it scrolls under
 * the bar, the bar turns solid with its own buttons.
 */
public class TopicHeader {

    private final View headerView;
    private final SimpleDraweeView coverView;
    private final TextView nameView;
    private final TextView descView;
    private final TextView recommendView;
    private Fragment fragment;
    private POFindTopic findTopic;
    private POChannel recommendChannel;
    private int tab;
    private final TopicActivity.TopicFragment.RefreshListener refreshListener;

    public TopicHeader(Activity activity, WaterFallListView listView, TopicActivity.TopicFragment.RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        headerView = LayoutInflater.from(activity).inflate(R.layout.topic_list_header, listView, false);
        coverView = (SimpleDraweeView) headerView.findViewById(R.id.topic_header_cover);
        nameView = (TextView) headerView.findViewById(R.id.topic_header_name);
        descView = (TextView) headerView.findViewById(R.id.topic_header_desc);
        recommendView = (TextView) headerView.findViewById(R.id.topic_header_recommend);
        listView.addHeaderView(headerView);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /** Shows the topic the server gave. */
    public void setTopic(POFindTopic findTopic) {
        this.findTopic = findTopic;
        if (findTopic == null) {
            return;
        }
        if (findTopic.topic != null) {
            nameView.setText(findTopic.topic.topic);
            descView.setText(findTopic.topic.content);
        }
        if (findTopic.channel != null && findTopic.channel.getPic() != null && findTopic.channel.getPic().length() > 0) {
            coverView.setImageURI(findTopic.channel.getPic());
        }
        setRecommendChannel(findTopic.channel);
    }

    /** The tab shown under the head: 0 the newest videos, 1 the hottest. */
    public void setTab(int tab) {
        this.tab = tab;
    }

    /** The description as the host just edited it. */
    public void setContent(String content) {
        descView.setText(content);
    }

    /** The topics recommended beside this one changed. */
    public void updateRecommendTopics(POFindTopic findTopic) {
        this.findTopic = findTopic;
    }

    /** Whether the signed-in user hosts this topic. */
    public boolean isHost() {
        return findTopic != null && findTopic.isHost;
    }

    /** The host's recommended video, shown under the description. */
    public void setRecommendChannel(POChannel channel) {
        recommendChannel = channel;
        if (channel == null) {
            recommendView.setVisibility(View.GONE);
        } else {
            recommendView.setText(channel.ftitle != null && channel.ftitle.length() > 0 ? channel.ftitle : channel.title);
            recommendView.setVisibility(View.VISIBLE);
        }
        if (refreshListener != null) {
            refreshListener.refresh();
        }
    }

    public void clearRecommend() {
        setRecommendChannel(null);
    }

    /** The title bar over the list, as the head scrolls. */
    public void updateTitleBar(View titleLayout, TextView titleText, View titleLine, ImageView titleLeftView,
                               ImageView titleRightView, ImageView titleLeftIcon, ImageView titleRightIcon) {
        boolean solid = headerView.getParent() == null || headerView.getBottom() <= titleLayout.getHeight();
        titleLayout.setBackgroundColor(solid ? Color.WHITE : Color.TRANSPARENT);
        titleText.setVisibility(solid ? View.VISIBLE : View.INVISIBLE);
        titleLine.setVisibility(solid ? View.VISIBLE : View.GONE);
        titleLeftView.setVisibility(solid ? View.VISIBLE : View.GONE);
        titleRightView.setVisibility(solid ? View.VISIBLE : View.GONE);
        titleLeftIcon.setVisibility(solid ? View.GONE : View.VISIBLE);
        titleRightIcon.setVisibility(solid ? View.GONE : View.VISIBLE);
    }
}
