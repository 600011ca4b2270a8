/*
 * RxJava predicate that passes a download result only when SaveToAlbumDialogBuilder.isSucceeded
 * returns true for it; the argument is cast to DownloadResult.
 */
package app.share2;

import io.reactivex.rxjava3.functions.Predicate;
import app.network.DownloadResult;

public final class ContentFilter implements Predicate {
    public ContentFilter() {
    }

    @Override
    public final boolean test(Object download) {
        return SaveToAlbumDialog.SaveToAlbumDialogBuilder.isSucceeded((DownloadResult) download);
    }

    public ContentFilter(int i) {
    }
}
