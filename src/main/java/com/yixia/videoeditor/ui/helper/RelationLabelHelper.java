package com.yixia.videoeditor.ui.helper;

import android.content.Context;
import android.view.View;

import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.ui.follow.FollowButtonHelper;

/** The follow label beside a video's owner: none on the user's own video. */
public class RelationLabelHelper {

    public static void showRelationLabel(Context context, View label, int relation, String suid) {
        if (StringUtils.isNotEmpty(suid) && suid.equals(VideoApplication.getSuid())) {
            label.setVisibility(View.GONE);
            return;
        }
        FollowButtonHelper.updateFollowButton(context, label, relation, suid);
    }
}
