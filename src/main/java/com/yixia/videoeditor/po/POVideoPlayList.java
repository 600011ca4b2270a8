/*
 * Wraps a list of playback sources with the request status; the getter returns the stored list
 * itself, which is null until set.
 */
package com.yixia.videoeditor.po;

import java.util.List;

/**
 * 视频播放信息
 */
public class POVideoPlayList implements DontObs {

    private List<POVideoPlay> list;
    /** 从POST请求返回结果 */
    public int status;


    public List<POVideoPlay> getList() {
        return list;
    }


    public void setList(List<POVideoPlay> list) {
        this.list = list;
    }




}
