/*
 * Holds one entry as five strings: id, icon, iconmd5, thumb and thumbmd5. After parsing, the owner
 * calls URLDecode, which rewrites every field in place.
 */
package com.lorleria.muse.net.data;

import com.lorleria.muse.common.Constants;

public class GifIconInfo {
    private String id;
    private String icon;
    private String iconmd5;
    private String thumb;
    private String thumbmd5;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconmd5() {
        return iconmd5;
    }

    public void setIconmd5(String iconmd5) {
        this.iconmd5 = iconmd5;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getThumbmd5() {
        return thumbmd5;
    }

    public void setThumbmd5(String thumbmd5) {
        this.thumbmd5 = thumbmd5;
    }

    /**
     * Each field is decoded on its own, so the order does not matter. A string field added to this
     * class must also be added here, or it will stay encoded.
     */
    public void URLDecode(){
        id = Constants.URLDecode(id);
        thumb = Constants.URLDecode(thumb);
        thumbmd5 = Constants.URLDecode(thumbmd5);
        icon = Constants.URLDecode(icon);
        iconmd5 = Constants.URLDecode(iconmd5);
    }
}
