/*
 * Process-wide entry point that starts uploads and cancels the latest one. Each AliYunUpload call
 * makes a fresh uploader, so its file index starts at zero. That uploader replaces the previous
 * reference, so cancelUpload only reaches the most recent upload.
 */
package com.lorleria.uploadlibrary;

import android.content.Context;

import java.util.List;

public class UploadManager {
    private static final String endpoint = "https://oss-cn-hangzhou.aliyuncs.com";
    private static UploadManager mInstance = null;
    private AliyunUpload aliyunUpload;
    private static Context mContext;

    /**
     * Every call replaces the stored context, even when the instance already exists.
     */
    public  static UploadManager getInstance(Context m_context){
        mContext = m_context;
        if(mInstance==null){
            mInstance = new UploadManager();
        }
        return mInstance;
    }
    
    public void AliYunUpload(AliYunRes mOssRes, List<AliYunParamFileInfo> files, final OssServiceListener listener){
        aliyunUpload = new AliyunUpload(mContext);
        aliyunUpload.AliyunMethod(mOssRes,  files,  listener);
    }

    public void cancelUpload(){
        if(aliyunUpload != null){
            aliyunUpload.cancelTask();
        }
    }
}
