/*
 * Gson model of two server switches, one for caching and one for offline download. Each defaults
 * to false when its key is missing, so both features stay off unless they are sent.
 */
package ad.paster;

import com.google.gson.annotations.SerializedName;

public class DownloadCacheConfig {

    /**
     * 是否开启缓存
     */
    @SerializedName("allowCache")
    public boolean allowCache;

    /**
     * 是否开启离线下载
     */
    @SerializedName("allowDownload")
    public boolean allowDownload;

    public boolean getAllowCache() {
        return allowCache;
    }

    public boolean getAllowDownload() {
        return allowDownload;
    }

    public void setAllowCache(boolean allowCache) {
        this.allowCache = allowCache;
    }

    public void setAllowDownload(boolean allowDownload) {
        this.allowDownload = allowDownload;
    }
}
