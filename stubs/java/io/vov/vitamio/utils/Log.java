// Stands in for Vitamio's log helper (io.vov.vitamio, not served): the message formatted with its
// arguments, logged under Vitamio's tag.
package io.vov.vitamio.utils;

public class Log {
    public static void e(String msg, Object... args) {
        android.util.Log.e("Vitamio", args.length == 0 ? msg : String.format(msg, args));
    }
}
