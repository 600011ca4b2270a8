package app.download;

/**
 * A row of the cache table: one video's copy at one clarity, the source url, the file path, the
 * bytes done and in all, the address the cache server plays it from (ext) and when it was asked
 * for. Status: 0 waiting, 1 queued, 2 running, 100 done, -1 failed.
 */
public class CacheItem {
    public String id;
    public String clarity;
    public int type;
    public int status;
    public String url;
    public String path;
    public long progress;
    public long size;
    public String ext;
    public Long createTime;

    public CacheItem(String id, String clarity, int type, int status, String url, String path, long progress, long size, String ext, Long createTime) {
        this.id = id;
        this.clarity = clarity;
        this.type = type;
        this.status = status;
        this.url = url;
        this.path = path;
        this.progress = progress;
        this.size = size;
        this.ext = ext;
        this.createTime = createTime;
    }
}
