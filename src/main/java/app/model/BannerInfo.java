/*
 * Gson model for one banner: an id, four image URL variants, several show and type values kept as
 * raw strings, two scheme strings, and a nested TrackingUrls object under the key event. Every
 * field carries @Expose, so it is still read and written when Gson is built to skip fields without
 * that annotation.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BannerInfo {
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("imageUrlB")
    public String imageUrlB;
    @Expose
    @SerializedName("imageUrlH")
    public String imageUrlH;
    @Expose
    @SerializedName("imageUrlM")
    public String imageUrlM;
    @Expose
    @SerializedName("imageUrlS")
    public String imageUrlS;
    @Expose
    @SerializedName("isShow")
    public String isShow;
    /**
     * Null when the JSON has no event object.
     */
    @Expose
    @SerializedName("event")
    public TrackingUrls event;
    @Expose
    @SerializedName("scheme")
    public String scheme;
    @Expose
    @SerializedName("schemeSlave")
    public String schemeSlave;
    @Expose
    @SerializedName("showParam")
    public String showParam;
    @Expose
    @SerializedName("showType")
    public String showType;
    @Expose
    @SerializedName("type")
    public String type;

    /**
     * Returns the nested object itself, so changes to its arrays are visible through this banner.
     */
    public TrackingUrls getEvent() {
        return this.event;
    }

    public String getId() {
        return this.id;
    }

    public String getImageUrlB() {
        return this.imageUrlB;
    }

    public String getImageUrlH() {
        return this.imageUrlH;
    }

    public String getImageUrlM() {
        return this.imageUrlM;
    }

    public String getImageUrlS() {
        return this.imageUrlS;
    }

    public String getIsShow() {
        return this.isShow;
    }

    public String getScheme() {
        return this.scheme;
    }

    /**
     * schemeSlave has this getter but no setter; it is filled by Gson or by writing the public
     * field.
     */
    public String getSchemeSlave() {
        return this.schemeSlave;
    }

    public String getShowParam() {
        return this.showParam;
    }

    public String getShowType() {
        return this.showType;
    }

    public String getType() {
        return this.type;
    }

    public void setEvent(TrackingUrls event) {
        this.event = event;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrlB(String imageUrlB) {
        this.imageUrlB = imageUrlB;
    }

    public void setImageUrlH(String imageUrlH) {
        this.imageUrlH = imageUrlH;
    }

    public void setImageUrlM(String imageUrlM) {
        this.imageUrlM = imageUrlM;
    }

    public void setImageUrlS(String imageUrlS) {
        this.imageUrlS = imageUrlS;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setShowParam(String showParam) {
        this.showParam = showParam;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setType(String type) {
        this.type = type;
    }
}
