// Stand-in for the SenseAR SDK's material downloader. Materials come from the vendor's server,
// which is not there: every download answers failure, so no material is ever downloaded.
package com.sensetime.sensear;

import android.content.Context;

public class MaterialDownloader {
    private static MaterialDownloader instance;
    private int cacheSize;

    public static synchronized MaterialDownloader getInstance(Context context) {
        if (instance == null) instance = new MaterialDownloader();
        return instance;
    }

    public void download(SenseArMaterial material, SenseArMaterialService.DownloadMaterialListener listener) {
        if (listener != null)
            listener.onFailure(material, SenseArMaterialService.DownloadErrorCode.NetworkUnAvailable, "no AR server");
    }

    public boolean isDownloaded(String materialId) {
        return false;
    }

    public long getCacheSize() {
        return 0;
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    /** Nothing was downloaded, so there is nothing to delete. */
    public void clear() {
    }
}
