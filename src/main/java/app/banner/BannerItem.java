/*
 * Describes one banner or announcement entry as Gson reads it: an id, an image URL, a scheme and a
 * title, all plain strings. The JSON key id maps to itemId, and the other fields keep their own
 * names. Any field absent from the JSON stays null.
 */
package app.banner;

import com.google.gson.annotations.SerializedName;

public class BannerItem {
    @SerializedName("id")
    public String itemId;
    @SerializedName("imgUrl")
    public String imgUrl;
    @SerializedName("scheme")
    public String scheme;
    @SerializedName("title")
    public String title;

    public String getItemId() {
        return itemId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getScheme() {
        return scheme;
    }

    public String getTitle() {
        return title;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
