package com.yixia.videoeditor.ui.my;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huewu.pla.lib.MultiColumnListView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.po.POTopic;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.base.EventListener;
import com.yixia.videoeditor.ui.follow.FollowButtonHelper;
import com.yixia.videoeditor.utils.StringUtils;

import java.util.List;

/**
 * The head of a user page's waterfall list (FragmentMyPage, layout my_page_header): the user's name
 * and intro, the topics he put on top, and on another user's page a follow button whose result goes
 * to the page (EventListener.onEvent). Scrolled past the head, the title bar is solid with the name
 * and shows the follow button while he is not followed, else the share button. The layout's tab row
 * is ChannelAdapter's (FragmentMyPageTab's pager); this page lists its items itself and hides it.
 */
public class MyPageHeaderBinder {

    public View headerView;
    private final Activity activity;
    private final EventListener listener;
    private final TextView nickView;
    private final TextView descView;
    private final TextView followView;
    private final TextView topicsView;
    private POUser user;

    public MyPageHeaderBinder(Activity activity, MultiColumnListView list, EventListener listener) {
        this.activity = activity;
        this.listener = listener;
        headerView = LayoutInflater.from(activity).inflate(R.layout.my_page_header, list, false);
        nickView = (TextView) headerView.findViewById(R.id.my_page_nick);
        descView = (TextView) headerView.findViewById(R.id.my_page_desc);
        followView = (TextView) headerView.findViewById(R.id.my_page_follow);
        topicsView = (TextView) headerView.findViewById(R.id.my_page_topics);
        ((View) headerView.findViewById(R.id.my_page_tab_video).getParent()).setVisibility(View.GONE);
        list.addHeaderView(headerView);
    }

    /** Keeps the user; a shown follow button takes his relation (after a follow, the new one). */
    public void setUser(POUser user) {
        this.user = user;
        if (user != null && followView.getVisibility() == View.VISIBLE) {
            FollowButtonHelper.showRelation(followView, user.relation);
        }
    }

    /** Shows the user; the follow button only on another user's page. */
    public void bind(POUser user) {
        setUser(user);
        if (user == null) {
            return;
        }
        nickView.setText(user.nickname);
        descView.setText(user.desc);
        boolean other = StringUtils.isNotEmpty(user.suid) && !user.suid.equals(VideoApplication.getSuid());
        followView.setVisibility(other ? View.VISIBLE : View.GONE);
        if (other) {
            FollowButtonHelper.bindFollowButton(activity, listener, followView, user);
        }
    }

    /** The topics the user put on top, by name; none hides the line. */
    public void setTopChannels(List<POTopic> topics) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; topics != null && i < topics.size(); i++) {
            names.append(names.length() > 0 ? "  #" : "#").append(topics.get(i).topic).append('#');
        }
        topicsView.setText(names);
        topicsView.setVisibility(names.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /** Past the head the bar is solid with the name and a button; over the head it is clear and bare. */
    public void updateTitle(View titleLayout, TextView titleText, View titleLine, ImageView shareButton,
                            View followButton, boolean reload) {
        if (titleLayout == null || reload) {
            return;
        }
        boolean past = headerView.getParent() == null || headerView.getBottom() <= titleLayout.getHeight();
        titleLayout.setBackgroundColor(activity.getResources().getColor(past ? R.color.title_black_color : R.color.transparent));
        titleText.setText(past && user != null ? user.nickname : "");
        titleLine.setVisibility(past ? View.VISIBLE : View.GONE);
        boolean following = user == null || user.suid == null || user.suid.equals(VideoApplication.getSuid())
                || FollowButtonHelper.isFollowing(user.relation);
        followButton.setVisibility(past && !following ? View.VISIBLE : View.GONE);
        shareButton.setVisibility(past && following ? View.VISIBLE : View.GONE);
    }
}
