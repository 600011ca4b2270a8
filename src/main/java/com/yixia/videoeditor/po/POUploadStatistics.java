/*
 * Stores one upload statistic row: the source path and its fromType code, keyed by an ORMLite
 * generated id.
 */
package com.yixia.videoeditor.po;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 点击图片上传统计的pojo类
 */
public class POUploadStatistics implements DontObs,Serializable{

    @DatabaseField(generatedId = true)
    public long _id;
    /**视频的路径*/
    @DatabaseField
    public String path;
    /**1 mp4 2picture*/
    @DatabaseField
    public int fromType;
}
