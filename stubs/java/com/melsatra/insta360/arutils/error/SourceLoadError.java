// Stand-in for the 360° renderer's source load error (the renderer is not rebuilt).
package com.melsatra.insta360.arutils.error;

public class SourceLoadError {
    public final String message;

    public SourceLoadError(String message) {
        this.message = message;
    }
}
