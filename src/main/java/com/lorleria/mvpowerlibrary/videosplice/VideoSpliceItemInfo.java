/*
 * Serializable holder for one generated fragment: a start and a length as longs, a fragment number
 * and a fragment path, each read and written through a getter and setter pair.
 */
package com.lorleria.mvpowerlibrary.videosplice;

import java.io.Serializable;

/**
 * 用于处理连续生成的片段信息
 */

public class VideoSpliceItemInfo implements Serializable {

    public long getlStart() {
        return lStart;
    }

    public void setlStart(long lstart) {
        this.lStart = lstart;
    }

    private long lStart;

    public long getlLen() {
        return lLen;
    }

    public void setlLen(long lLen) {
        this.lLen = lLen;
    }

    private long lLen;

    public int getiFragmentnum() {
        return iFragmentnum;
    }

    public void setiFragmentnum(int inum) {
        this.iFragmentnum = inum;
    }

    private int iFragmentnum;

    public String getStrFragmentPath() {
        return strFragmentPath;
    }

    public void setStrFragmentPath(String strPath) {
        this.strFragmentPath = strPath;
    }

    private String strFragmentPath;
}
