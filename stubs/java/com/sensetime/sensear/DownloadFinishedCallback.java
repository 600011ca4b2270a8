// Stand-in for the SenseAR SDK's handler of an audience material download: a downloaded material
// goes to the render's callback. The stand-in MaterialDownloader downloads nothing, so it only
// logs the failure.
package com.sensetime.sensear;

import com.sensetime.sensear.util.Logger;

class DownloadFinishedCallback implements SenseArMaterialService.DownloadMaterialListener {
    private final SenseArMaterialRender.MaterialCallback callback;

    DownloadFinishedCallback(SenseArAudienceClient client, SenseArMaterialRender.MaterialCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(SenseArMaterial material) {
        if (callback != null) callback.onLoaded(material);
    }

    @Override
    public void onFailure(SenseArMaterial material, int error, String info) {
        Logger.error("SenseArAudienceClient", "material download failed: " + error + " " + info);
    }

    @Override
    public void onProgress(SenseArMaterial material, float progress, int status) {
    }
}
