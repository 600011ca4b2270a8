/*
 * Holds one icon entry from a server response as three strings: icon, iconmd5 and scheme. After
 * parsing, the owner calls URLDecode, which rewrites all three in place.
 */
package com.lorleria.muse.net.data;

import com.lorleria.muse.common.Constants;

/**
 * Description: 活动图标实体类
 */
public class ActivityIconInfo {

    private String icon;
    private String iconmd5;
    private String scheme;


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

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /**
     * Rewrites each field with its decoded value. A second call would decode the already-decoded
     * text again, so call it once per parsed object.
     */
    public void URLDecode() {
        icon = Constants.URLDecode(icon);
        iconmd5 = Constants.URLDecode(iconmd5);
        scheme = Constants.URLDecode(scheme);
    }
}
