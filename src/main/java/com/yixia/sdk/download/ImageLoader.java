package com.yixia.sdk.download;

/** Fetches an ad's picture into DownloadManager's cache and answers on the main thread. */
public class ImageLoader {

    public enum Type {
        IMG
    }

    public interface LoadListener {
        void onFailure(LoadResult.Failure failure);

        void onSuccess(LoadResult.Success success);
    }

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(Type type, final String url, final LoadListener listener) {
        DownloadManager.getInstance().download(DownloadManager.DownloadType.IMG, url, new DownloadManager.DownloadListener() {
            @Override
            public void onDownloadError(DownloadEvent.DownloadError e) {
                if (listener != null) listener.onFailure(new LoadResult.Failure(url, e.message));
            }

            @Override
            public void onDownloadSuccess(DownloadEvent.DownloadSuccess s) {
                if (listener != null) listener.onSuccess(new LoadResult.Success(url, s.path));
            }
        });
    }
}
