// Stand-in for ExoPlayer's parsing loadable (com.google.android.exoplayer:exoplayer-core, not
// served): only its parser interface, which turns a loaded stream into an object.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public final class ParsingLoadable {

    public interface Parser<T> {
        T parse(Uri uri, InputStream inputStream) throws IOException;
    }
}
