/*
 * Forwards each media scanner completion, with the scanned path and resulting uri, to the static
 * VideoSaver.onScanCompleted handler.
 */
package app.gallery;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public ScanCompletedListener() {}

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        VideoSaver.onScanCompleted(path, uri);
    }

    public ScanCompletedListener(int i) {}
}
