package http;

/**
 * Told how far an upload has come, in bytes.
 */
public interface ProgressListener {
    void onProgress(long uploadedBytes, long totalBytes);
}
