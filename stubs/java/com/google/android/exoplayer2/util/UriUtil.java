// Stand-in for ExoPlayer's uri helper (com.google.android.exoplayer:exoplayer-core, not served):
// a reference resolved against a base uri, as a browser resolves a link.
package com.google.android.exoplayer2.util;

import android.net.Uri;

public final class UriUtil {

    private UriUtil() {
    }

    public static Uri resolveToUri(String baseUri, String referenceUri) {
        return Uri.parse(java.net.URI.create(baseUri == null ? "" : baseUri).resolve(referenceUri).toString());
    }
}
