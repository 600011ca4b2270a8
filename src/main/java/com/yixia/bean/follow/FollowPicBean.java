/*
 * Holds three image URL variants and picks one by priority. getPic prefers interlace, then webp,
 * then l. getGridPic prefers webp, then interlace, then l. Both skip any value that isEmpty
 * rejects, and both fall back to an empty string.
 */
package com.yixia.bean.follow;

import android.text.TextUtils;

import java.io.Serializable;

public class FollowPicBean implements Serializable {

    private String interlace;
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
     * For example, interlace "null", webp empty and l "x.jpg" returns "x.jpg". If all three are
     * unusable, it returns "", never null.
     */
    public String getPic(){
        if(!isEmpty(interlace)){
            return interlace;
        }
        if(!isEmpty(webp)){
            return webp;
        }
        if(!isEmpty(l)){
            return l;
        }
        return "";
    }

    //多图显示的图片优先用webp图片, interlace备用
    public String getGridPic(){
        if(!isEmpty(webp)){
            return webp;
        }
        if(!isEmpty(interlace)){
            return interlace;
        }
        if(!isEmpty(l)){
            return l;
        }
        // Returns an empty string rather than null, so callers can pass the result on without a
        // null check.
        return "";
    }

    /**
     * Treats null, "" and the text null in any letter case as absent, so a literal null string in
     * the data is skipped.
     */
    private boolean isEmpty(String url){
        return TextUtils.isEmpty(url) || url.equalsIgnoreCase("null");
    }
}
