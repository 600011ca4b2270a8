// Stands in for Vitamio's library check (io.vov.vitamio, not served): no native libraries to unpack.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

    public static boolean checkVitamioLibs(Activity context) {
        return Vitamio.isInitialized(context);
    }
}
