package tv.garvoza.base.util;

import android.view.Window;
import android.view.WindowManager;

/** Lets a live screen draw under a see-through status bar. */
public class ImmersiveUtil {

    private final Window window;

    private ImmersiveUtil(Window window) {
        this.window = window;
    }

    public static ImmersiveUtil with(Window window) {
        return new ImmersiveUtil(window);
    }

    public void apply() {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
