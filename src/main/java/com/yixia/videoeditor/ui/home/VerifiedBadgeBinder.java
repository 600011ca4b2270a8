package com.yixia.videoeditor.ui.home;

import android.view.View;
import android.widget.ImageView;

/** Shows the verified badge for a verified organisation or user. */
public class VerifiedBadgeBinder {

    public static void bind(ImageView badge, int orgV, boolean userV) {
        badge.setVisibility(orgV > 0 || userV ? View.VISIBLE : View.GONE);
    }
}
