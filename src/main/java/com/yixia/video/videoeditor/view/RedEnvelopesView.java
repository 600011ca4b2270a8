package com.yixia.video.videoeditor.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yixia.miaouilibs.R;
import com.yixia.videoeditor.commom.UserManager;

/**
 * The red envelope badge laid over a page's corner; it shows while someone is signed in.
 */
public class RedEnvelopesView {

    private final FrameLayout container;
    private final UserManager loginService;
    private final int source;
    private ImageView badge;

    public RedEnvelopesView(Context context, FrameLayout container, UserManager loginService, int source) {
        this.container = container;
        this.loginService = loginService;
        this.source = source;
        badge = new ImageView(context);
        badge.setImageResource(R.drawable.red_envelopes_badge);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        container.addView(badge, params);
        onVisible();
    }

    /** The page came into view: the badge follows the sign-in state. */
    public void onVisible() {
        if (badge != null) {
            badge.setVisibility(loginService != null && loginService.isLoggedIn() ? View.VISIBLE : View.GONE);
        }
    }

    public void release() {
        if (badge != null) {
            container.removeView(badge);
            badge = null;
        }
    }
}
