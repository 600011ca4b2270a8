package app.search;

import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;

/** Opens an app link (a configured keyword's topic, ...) through the router. */
public final class DeepLinkNavigator {
    public static final DeepLinkNavigator INSTANCE = new DeepLinkNavigator();

    private DeepLinkNavigator() {
    }

    public void open(Uri uri) {
        ARouter.getInstance().build(uri).navigation();
    }
}
