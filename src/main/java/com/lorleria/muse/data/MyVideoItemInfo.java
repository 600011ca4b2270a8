/*
 * Carries one entry of the home-page project list: the project name, the fragment count, an image
 * location and the music as JSON text. All four are stored as strings with no validation.
 */
package com.lorleria.muse.data;

/**
 *
 * @ClassName: MyVideoItemInfo
 * @Description: 首页我的项目列表项信息
 *
 *
 */

public class MyVideoItemInfo {

    private String strProjectName;
    /**
     * A count kept as text, so callers must parse it before doing any arithmetic.
     */
    private String strFragmentNum;
    private String strImageUrl;
    private String strmusicjson;

    public String getStrProjectName() {
        return strProjectName;
    }

    public void setStrProjectName(String strProjectName) {
        this.strProjectName = strProjectName;
    }

    public String getStrFragmentNum() {
        return strFragmentNum;
    }

    public void setStrFragmentNum(String strFragmentNum) {
        this.strFragmentNum = strFragmentNum;
    }

    public String getStrImageUrl() {
        return strImageUrl;
    }

    public void setStrImageUrl(String strImageUrl) {
        this.strImageUrl = strImageUrl;
    }

    public String getStrmusicjson() {
        return strmusicjson;
    }

    public void setStrmusicjson(String strmusicjson) {
        this.strmusicjson = strmusicjson;
    }
}
