package com.yixia.utils;

import android.view.View;
import android.widget.ImageView;

import com.yixia.videoeditor.R;

/** The verified mark beside a user's name: v 0 is none, 1 a Weibo-verified user, above 1 a talent. */
public class UserVUtils {

    public static void showVIcon(ImageView icon, int v) {
        if (v <= 0) {
            icon.setVisibility(View.GONE);
            return;
        }
        icon.setImageResource(v == 1 ? R.drawable.badge_weibo_v : R.drawable.badge_talent_v);
        icon.setVisibility(View.VISIBLE);
    }
}
