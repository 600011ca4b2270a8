// Stands in for Vitamio's native player bootstrap (io.vov.vitamio, not served): no native
// libraries to unpack; its VideoView plays through the platform player.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
