/*
 * Pairs a BannerInfo with a string path under the Gson keys cacheBean and imageLocalUrl, both
 * exposed.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageCacheInfo {
    @Expose
    @SerializedName("cacheBean")
    public BannerInfo cacheBean;
    @Expose
    @SerializedName("imageLocalUrl")
    public String imageLocalUrl;

    /**
     * Leaves both fields null; Gson or the setters fill them afterwards.
     */
    public ImageCacheInfo() {
    }

    // The argument is not used.
    public ImageCacheInfo(int ignored) {
    }

    public BannerInfo getCacheBean() {
        return this.cacheBean;
    }

    public String getImageLocalUrl() {
        return this.imageLocalUrl;
    }

    public void setCacheBean(BannerInfo cacheBean) {
        this.cacheBean = cacheBean;
    }

    public void setImageLocalUrl(String imageLocalUrl) {
        this.imageLocalUrl = imageLocalUrl;
    }
}
