package download;

/**
 * Told of a download's progress: the bytes read since the last call and the file's whole size.
 */
public interface DownloadProgressCallback {
    void onProgress(long current, long total);
}
