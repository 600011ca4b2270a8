/*
 * Holds a request code of 17 and the string key "param_url".
 */
package webview;

import org.jetbrains.annotations.NotNull;

public final class WebConstants {
    public static final int requestCode = 17;
    @NotNull
    public static final String paramUrl = "param_url";
}
