package com.yixia.widget.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lays activities out under a transparent status bar (immersive) and picks light or dark status
 * bar icons. Once a page has gone immersive, isImmersive() tells layouts to leave room for the bar.
 */
public class StatusBarManager {

    private static final StatusBarManager sInstance = new StatusBarManager();

    private boolean mImmersive;

    public static StatusBarManager getInstance() {
        return sInstance;
    }

    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public boolean isImmersive() {
        return mImmersive;
    }

    public void setImmersive(Activity activity, boolean immersive) {
        if (!isSupported()) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int flags = decor.getSystemUiVisibility();
        if (immersive) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= layoutFlags;
        } else {
            flags &= ~layoutFlags;
        }
        decor.setSystemUiVisibility(flags);
        mImmersive = immersive;
    }

    /** Dark icons on a light bar when dark is true (Android 6 and later). */
    public void setDarkStatusBar(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** Immersive, with a colour behind the bar when color is not 0. */
    public void apply(Activity activity, boolean immersive, int color) {
        setImmersive(activity, immersive);
        if (isSupported() && color != 0) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public void setStatusBarMode(Activity activity, boolean dark, int color) {
        apply(activity, true, color);
        setDarkStatusBar(activity, dark);
    }
}
