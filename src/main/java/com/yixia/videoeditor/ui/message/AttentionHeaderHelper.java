package com.yixia.videoeditor.ui.message;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.base.EventListener;
import com.yixia.videoeditor.ui.follow.FollowButtonHelper;
import com.yixia.videoeditor.utils.StringUtils;

/**
 * The follow list's header: one user (avatar, name) with a follow button whose result goes to the
 * listener (event 1), and a "friends" entry opening the friend page.
 */
public class AttentionHeaderHelper {

    public View headerView;
    public View followButton;
    private final Activity activity;
    private final EventListener listener;

    public AttentionHeaderHelper(Activity activity, View root, EventListener listener, View.OnClickListener friendListener) {
        this.activity = activity;
        this.listener = listener;
        headerView = LayoutInflater.from(activity).inflate(R.layout.attention_header, null);
        followButton = headerView.findViewById(R.id.attention_header_follow);
        headerView.findViewById(R.id.attention_header_friends).setOnClickListener(friendListener);
    }

    /** Shows user in the header and binds its follow button. */
    public void update(POUser user, View header) {
        header.setVisibility(View.VISIBLE);
        SimpleDraweeView icon = (SimpleDraweeView) header.findViewById(R.id.attention_header_icon);
        if (StringUtils.isNotEmpty(user.icon)) {
            icon.setImageURI(user.icon);
        }
        ((TextView) header.findViewById(R.id.attention_header_nick)).setText(user.nickname);
        FollowButtonHelper.bindFollowButton(activity, listener, followButton, user);
    }
}
