package tv.garvoza.base.net;

/**
 * Progress of a FileDownloadRequest: the length once known, the bytes so far, and the end.
 */
public interface DownloadListener {
    void onProgress(long percent);

    void onLength(long len);

    void onFinish(boolean success);
}
