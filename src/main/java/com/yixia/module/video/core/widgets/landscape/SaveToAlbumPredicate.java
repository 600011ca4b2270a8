/*
 * RxJava predicate over download results, meant for a filter step: an item passes on only when
 * SaveToAlbumWidget.filterDownloadResult returns true for it.
 */
package com.yixia.module.video.core.widgets.landscape;

import io.reactivex.rxjava3.functions.Predicate;

import app.network.DownloadResult;
import model.ApiResult;
import java.io.File;

/**
 * Predicate that hands each download result to SaveToAlbumWidget.filterDownloadResult.
 */
public final class SaveToAlbumPredicate implements Predicate<DownloadResult<ApiResult<File>>> {
    public SaveToAlbumPredicate() {
    }

    @Override
    public final boolean test(DownloadResult<ApiResult<File>> result) {
        return SaveToAlbumWidget.filterDownloadResult(result);
    }

    /**
     * The int argument is ignored, so this builds the same predicate as the no-argument
     * constructor.
     */
    public SaveToAlbumPredicate(int i) {
    }
}
