/*
 * Serializable bundle of the media and publishing settings for one record: source and target
 * paths, size, duration, cover, location, topic and sharing flags. recordType is meant to take one
 * of the RECORD_TYPE constants, and from one of the RECORD_FROM constants.
 */
package com.yixia.bean.record;

import com.yixia.bean.map.MpPoiBean;

import java.io.Serializable;

public class MpRecord implements Serializable {
    private static final long serialVersionUID = 7844956755264347448L;
    public String topic;   //话题
    public MpPoiBean location;  //基于poi数据库里面的位置信息
    public String desc;////描述

    public String tag;//标签

    /**
     * Expected values are RECORD_TYPE_PHOTO, RECORD_TYPE_VIDEO or RECORD_TYPE_MORE_PHOTO; the
     * default 0 matches none of them.
     */
    public int recordType;
    //录制类型
    public static final int RECORD_TYPE_PHOTO = 1;//拍照
    public static final int RECORD_TYPE_VIDEO = 2;//拍视频
    public static final int RECORD_TYPE_MORE_PHOTO = 3;//多张图片


    public static final int RECORD_FROM_DRAFT = 1;//从草稿箱进入的
    public static final int RECORD_FROM_H5 = 2;//从H5编辑器


    /**
     * Defaults to 0, which matches neither RECORD_FROM_DRAFT nor RECORD_FROM_H5.
     */
    public int from;//区分是从草稿箱进入还是原始录制过来的

    public int videoType;


    public String sourcePath;//原始视频或者图片的地址


    public int mediaWidth;//宽
    public int mediaHeight;//高
    public String targetPath;//最终视频或者图片的地址

    public float duration;//视频时长

    public String coverPath;

    public String projectPath = "";

    public String publishTime = "0";

    public boolean isUseFace = false;
    public boolean isFontCamera = false;
    public boolean isShowFace = false;

    public boolean isWeiboSelected;
    public boolean isWxSelected;

    /**
     * volatile, so a write made on one thread is seen by reads on other threads without extra
     * locking.
     */
    public volatile boolean isCanUpload = false; //当前是否可以上传

    public String title;//分享的标题

    public String rewardId;
}
