package com.yixia.videoeditor.my.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.my.ui.ProfileModifyActivity;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.videoplay.utils.VerifiedBadgeUtils;

/**
 * The signed-in user's header on the my tab: avatar, verified badge, nickname and signature. The
 * signature line is hidden when the user has none. A tap opens the profile editor.
 */
public class MyHeaderHolder {
    private final Activity activity;
    private final View view;
    private final SimpleDraweeView avatar;
    private final ImageView verifiedIcon;
    private final TextView nickText;
    private final TextView descText;

    public MyHeaderHolder(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
        avatar = (SimpleDraweeView) view.findViewById(R.id.my_header_icon);
        verifiedIcon = (ImageView) view.findViewById(R.id.my_header_v);
        nickText = (TextView) view.findViewById(R.id.my_header_nick);
        descText = (TextView) view.findViewById(R.id.my_header_desc);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, ProfileModifyActivity.class));
            }
        });
    }

    public View getView() {
        return view;
    }

    public void bindUser(POUser user) {
        if (user == null || activity == null || activity.isFinishing()) {
            return;
        }
        VerifiedBadgeUtils.setAvatar(user.icon, avatar);
        VerifiedBadgeUtils.setVerifiedIcon(verifiedIcon, user.org_v, user.sinaV);
        nickText.setText(user.nickname);
        if (StringUtils.isNotEmpty(user.desc)) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(user.desc);
        } else {
            descText.setVisibility(View.GONE);
        }
    }
}
