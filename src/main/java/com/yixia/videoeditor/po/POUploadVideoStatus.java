/*
 * Pairs a video scid with its server processing status code. Only scid has a database column, so
 * video_status is lost when the row is stored and read back.
 */
package com.yixia.videoeditor.po;

import com.j256.ormlite.field.DatabaseField;

/**
 * 上传视频的状态
 */
public class POUploadVideoStatus implements DontObs {

    /**
     *         video_status:
     0、视频处理中，1、排队中，2、转码中，3、上传落地，4、转码落地， 5、视频删除，6、处理失败，7、处理队列超过阀值
     */
    public int video_status;

    @DatabaseField
    public String scid;

    public POUploadVideoStatus(){

    }
    public POUploadVideoStatus(int status,String scid){
        this.video_status = status;
        this.scid = scid;
    }
}
