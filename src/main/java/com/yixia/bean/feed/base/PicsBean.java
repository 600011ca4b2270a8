/*
 * Chooses one image URL out of three stored variants; getPic and getGridPic differ only in the
 * order they try them, and both skip any value that isEmpty rejects.
 */
package com.yixia.bean.feed.base;

import java.io.Serializable;

public class PicsBean implements Serializable {
    private String interlace;//小图

    private String l;
    private String webp;

    public String getInterlace() {
        return interlace;
    }

    public void setInterlace(String interlace) {
        this.interlace = interlace;
    }

    public String getL() {
        return l;
    }

    public void setL(String l) {
        this.l = l;
    }

    public String getWebp() {
        return webp;
    }

    public void setWebp(String webp) {
        this.webp = webp;
    }

    /**
     * Tries l, then webp, then interlace; if all three are missing, it returns an empty string,
     * never null.
     */
    public String getPic() {
        if (!isEmpty(l)) return l;
        if (!isEmpty(webp)) return webp;
        if (!isEmpty(interlace)) return interlace;
        return "";
    }

    /**
     * Puts webp first and l last, so with only l and webp set this returns webp while getPic
     * returns l.
     */
    public String getGridPic() {
        if (!isEmpty(webp)) return webp;
        if (!isEmpty(interlace)) return interlace;
        if (!isEmpty(l)) return l;
        return "";
    }

    /**
     * Counts null, empty and the text "null" in any letter case as missing.
     */
    private boolean isEmpty(String key) {
        if (key == null) return true;
        if (key.length() == 0) return true;
        if (key.equalsIgnoreCase("null")) return true;
        return false;
    }
}
