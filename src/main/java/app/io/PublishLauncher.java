package app.io;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens the publish flow (the ready-to-publish page, /publish/ready: record or pick a video).
 */
public final class PublishLauncher {
    public static final PublishLauncher INSTANCE = new PublishLauncher();

    private PublishLauncher() {
    }

    public void launch(Activity activity) {
        ARouter.getInstance().build("/publish/ready").navigation(activity);
    }
}
