package evmetia.platform;

import android.os.Build;

/**
 * Facts about the device the engine runs on.
 */
public class MPlatform {

    public static int getOSVersion() {
        return Build.VERSION.SDK_INT;
    }
}
