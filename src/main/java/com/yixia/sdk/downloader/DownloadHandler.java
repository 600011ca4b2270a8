package com.yixia.sdk.downloader;

import com.yixia.http.XHttpCallback;
import com.yixia.http.XHttpRequest;
import com.yixia.http.XHttpResponse;

import java.io.File;

/**
 * Ends a material download: the file fetched under its temporary name is renamed to its cache
 * name and reported as SLMResp; a failure is reported as ELMResp (104 not completed, 105 http
 * status, 106 network).
 */
public abstract class DownloadHandler extends XHttpCallback {

    /** A loaded material: url, local path and time used (ms). */
    public static class SLMResp {
        public final String url;
        public final String path;
        public final long timeUsed;

        private SLMResp(String url, String path, long timeUsed) {
            this.url = url;
            this.path = path;
            this.timeUsed = timeUsed;
        }

        public static SLMResp newInstance(String url, String path, long timeUsed) {
            return new SLMResp(url, path, timeUsed);
        }
    }

    /** A failed material: url, error code, message and time used (ms). */
    public static class ELMResp {
        public final String url;
        public final int errCode;
        public final String errMsg;
        public final long timeUsed;

        private ELMResp(String url, int errCode, String errMsg, long timeUsed) {
            this.url = url;
            this.errCode = errCode;
            this.errMsg = errMsg;
            this.timeUsed = timeUsed;
        }

        public static ELMResp newInstance(String url, int errCode, String errMsg, long timeUsed) {
            return new ELMResp(url, errCode, errMsg, timeUsed);
        }
    }

    private final DownloadMaterialImpl.MaterialCache cache;

    DownloadHandler(DownloadMaterialImpl.MaterialCache cache) {
        this.cache = cache;
    }

    public abstract void onSuccess(SLMResp resp);

    public abstract void onFailed(ELMResp resp);

    @Override
    public void onSuccess(XHttpRequest request, XHttpResponse response) {
        File temp = new File(cache.tempPath());
        File file = new File(cache.filePath());
        if (temp.renameTo(file)) {
            onSuccess(SLMResp.newInstance(request.getUrl(), file.getAbsolutePath(), response.getTimeUsed()));
        } else {
            onFailed(ELMResp.newInstance(request.getUrl(), 104, "download not completed.", response.getTimeUsed()));
        }
    }

    @Override
    public void onFailed(XHttpRequest request, XHttpResponse response) {
        new File(cache.tempPath()).delete();
        onFailed(ELMResp.newInstance(request.getUrl(), 105, response.getMessage(), response.getTimeUsed()));
    }

    @Override
    public void onError(XHttpRequest request, String errorInfo) {
        new File(cache.tempPath()).delete();
        onFailed(ELMResp.newInstance(request == null ? "" : request.getUrl(), 106, errorInfo, 0));
    }
}
