package com.yixia.module.video.core.widgets.landscape;

import rx.Predicate;

import download.DownloadResult;

/**
 * Predicate that casts each item to DownloadResult; any other type throws ClassCastException.
 */
public final class SaveToAlbumPredicate implements Predicate {
    public SaveToAlbumPredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        return SaveToAlbumWidget.filterDownloadResult((DownloadResult) obj);
    }

    public SaveToAlbumPredicate(int i) {
    }
}
