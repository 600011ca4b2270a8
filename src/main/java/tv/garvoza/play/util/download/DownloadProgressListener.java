/*
 * Callbacks that report a download's size and the path once unzipping finishes.
 */
package tv.garvoza.play.util.download;

public interface DownloadProgressListener {
        // 下载长度回调
        public void onDownloadSize(int size);

        // 解压完毕回调
        public void onUnZipFinish(String path);

    }
