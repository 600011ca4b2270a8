/*
 * Gson model holding four string arrays of URLs under the keys clickUrls, deeplinkFurls,
 * deeplinkUrls and impUrls, all marked @Expose. BannerInfo carries one as its event.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrackingUrls {
    @Expose
    @SerializedName("clickUrls")
    public String[] clickUrls;
    @Expose
    @SerializedName("deeplinkFurls")
    public String[] deeplinkFurls;
    @Expose
    @SerializedName("deeplinkUrls")
    public String[] deeplinkUrls;
    @Expose
    @SerializedName("impUrls")
    public String[] impUrls;

    /**
     * Each getter returns the stored array itself, so writes into it change this object. The array
     * is null when its key was absent.
     */
    public String[] getClickUrls() {
        return this.clickUrls;
    }

    public String[] getDeeplinkFurls() {
        return this.deeplinkFurls;
    }

    public String[] getDeeplinkUrls() {
        return this.deeplinkUrls;
    }

    public String[] getImpUrls() {
        return this.impUrls;
    }

    public void setClickUrls(String[] clickUrls) {
        this.clickUrls = clickUrls;
    }

    public void setDeeplinkFurls(String[] deeplinkFurls) {
        this.deeplinkFurls = deeplinkFurls;
    }

    public void setDeeplinkUrls(String[] deeplinkUrls) {
        this.deeplinkUrls = deeplinkUrls;
    }

    public void setImpUrls(String[] impUrls) {
        this.impUrls = impUrls;
    }
}
