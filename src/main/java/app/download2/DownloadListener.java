/*
 * Callbacks for a transfer's total byte length, progress amounts and final success.
 */
package app.download2;

public interface DownloadListener {
    void onFinished(boolean success) throws Exception;
    void onTotalLength(long totalLength);
    void onProgress(long progress);
}
