package com.yixia.videoeditor.home.listener;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.base.ui.PageCallback;
import com.yixia.bridge.model.PageBo;
import com.yixia.utils.RelationUtils;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.base.FollowResultListener;
import com.yixia.videoeditor.ui.follow.FollowButtonHelper;

/**
 * A tap on a feed's follow button: follows the author (or stops), with the loading mark shown
 * until the answer; the button then tells the new relation.
 */
public class FollowClickListener implements View.OnClickListener {

    private Context context;
    private ImageView loadingView;
    private TextView followView;
    private String suid;
    private int relation;

    public void bind(Context context, ImageView loadingView, TextView followView, TextView nameView, String suid,
                     int relation, String avatar, PageCallback callback, PageBo bo) {
        this.context = context;
        this.loadingView = loadingView;
        this.followView = followView;
        this.suid = suid;
        this.relation = relation;
    }

    @Override
    public void onClick(View v) {
        if (context == null) {
            return;
        }
        POUser user = new POUser();
        user.suid = suid;
        user.relation = relation;
        loadingView.setVisibility(View.VISIBLE);
        FollowButtonHelper.toggleFollow(new FollowResultListener() {
            @Override
            public void onResult(int source, int newRelation, Object object, String info) {
                loadingView.setVisibility(View.GONE);
                if (source == 1) {
                    relation = (Integer) object;
                    boolean notFollowed = RelationUtils.isNotFollowed(relation);
                    followView.setText(notFollowed ? "关注" : "已关注");
                    followView.setTextColor(Color.parseColor(notFollowed ? "#f93c5a" : "#a4a5a7"));
                }
            }
        }, relation, suid, context, user);
    }
}
