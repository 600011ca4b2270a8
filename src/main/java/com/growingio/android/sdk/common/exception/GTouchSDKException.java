/*
 * Unchecked exception with the three standard constructors, plus one process-wide static enabled
 * flag that defaults to false and is read and written through isEnabled and setEnabled.
 */
package com.growingio.android.sdk.common.exception;

public class GTouchSDKException extends RuntimeException {
    public static boolean enabled;

    public GTouchSDKException(String message) {
        super(message);
    }

    public GTouchSDKException(Throwable cause) {
        super(cause);
    }

    public GTouchSDKException(String message, Throwable cause) {
        super(message, cause);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        GTouchSDKException.enabled = enabled;
    }
}
