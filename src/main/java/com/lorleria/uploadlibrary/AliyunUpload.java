/*
 * Uploads a list of files to object storage one at a time, each under the object key taken from
 * the matching entry of the resource's path list. AliyunMethod builds a client from the resource's
 * temporary credentials and sends the file at mFileIndex. On success it advances the index and
 * calls itself for the next file, so one instance walks its list once. The listener gets an
 * overall percentage while bytes move, onFailure for any bad input or failed request (which stops
 * the chain), and onNotification after the last file. cancelTask stops the request in flight and
 * keeps later steps from starting.
 */
package com.lorleria.uploadlibrary;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.util.List;

public class AliyunUpload {
    static private final String endpoint = "https://oss-cn-hangzhou.aliyuncs.com";//华东1（杭州）区域外网Endpoint
    /**
     * Rebuilt by initOss on every AliyunMethod call, including each chained step.
     */
    private OSS mOss;
    private Context mContext;
    /**
     * Shared by every step and every progress callback. It is only ever incremented, so an
     * instance uploads its list once.
     */
    private int mFileIndex = 0;
    /**
     * The latest request, kept so cancelTask can cancel it.
     */
    private OSSAsyncTask mTask;
    /**
     * Volatile so that a cancel made on another thread is seen by the next step's check.
     */
    private volatile boolean mIsCanceled;

    public AliyunUpload(Context m_context)
    {
        mContext = m_context;
        mIsCanceled = false;
    }

    /**
     * The flag is set first, so even when no request is running the next chained step sends
     * nothing.
     */
    public void cancelTask(){
        mIsCanceled = true;
        if(mTask != null && !mTask.isCanceled()){
            mTask.cancel();
        }
    }

    /**
     * 调用此方法进行图片上传逻辑处理
     * @param mOssRes
     * @param files
     */
    public void AliyunMethod(final AliYunRes mOssRes,final List<AliYunParamFileInfo> files, final OssServiceListener listener)
    {
        // Precondition: files and mOssRes.getList_path() are parallel lists with an entry at each
        // index. Each file's data must be a byte array or a local path string; anything else fails
        // the String cast below.
        initOss(mOssRes);
        if(null == mOss)
        {
            if(listener != null)
                listener.onFailure();
            return;
        }

        // An empty list, or an index already past the end, reports failure without sending
        // anything.
        if(files.size()<=mFileIndex)
        {
            if(listener!=null)
                listener.onFailure();
            return;
        }

        Object data = files.get(mFileIndex).getFileData();

        final AliYunResFileInfo mOssResPathArray = mOssRes.getList_path().get(mFileIndex);
        // An empty object key means the entry has no destination, so the whole chain stops here.
        if(mOssResPathArray.getPathurl().equals("") ){
            Log.w("AsyncPutImage", "ObjectNull");
            if(listener!=null)
                listener.onFailure();

            return;
        }

        PutObjectRequest put=null;
        if(data instanceof byte[]) {
            data = (byte[])data;

            byte[] b = (byte[]) data;
            // Empty byte data is treated like a missing file.
            if (b.length == 0) {
                Log.w("AsyncPutImage", "FileNotExist");
                if(listener!=null)
                    listener.onFailure();
                return;
            }
            // 构造上传请求
            put = new PutObjectRequest("hzshining", mOssResPathArray.getPathurl(), b);
        }else{
            // Data that is not a byte array is taken as a local file path and uploaded from disk.
            String sHead = (String)data;

            File file = new File(sHead);
            if (!file.exists()) {
                Log.w("AsyncPutImage", "FileNotExist");
                Log.w("LocalFile",sHead);
                if(listener!=null)
                    listener.onFailure();
                return;
            }

            // 构造上传请求
            put = new PutObjectRequest("hzshining", mOssResPathArray.getPathurl(), sHead);
        }


        // When canceled, the request is built but never sent, and the listener gets no callback at
        // all.
        if(!mIsCanceled) {
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    // Each file adds at most one step of 1/files.size(). For example, with 4 files,
                    // index 1 and half the bytes sent, the value is (1/4 + 0.125) * 100 = 37.
                    float curPre = ((float) currentSize / totalSize) / files.size();

                    int processValue = (int) (((float) mFileIndex / files.size() + curPre) * 100);
                    if (listener != null) {
                        listener.onProgress(processValue);
                    }
                }
            });

            // The completion callback may start the next upload from inside itself.
            mTask = mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    Log.d("PutObject", "UploadSuccess");

                    Log.d("ETag", result.getETag());
                    Log.d("RequestId", result.getRequestId());
                    // The index is advanced before the recursive call, so the next step reads the
                    // next file and key. Its progress then starts at the next 1/files.size() step:
                    // with 4 files, index 2 begins at 50.
                    mFileIndex++;
                    if (files.size() > mFileIndex) {
                        AliyunMethod(mOssRes, files, listener);
                    } else {
                        // Called only after the last file succeeds.
                        if (listener != null) {
                            listener.onNotification(mOssRes.getGroupid(), mOssRes.getList_path(), listener);
                        }
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                        String sExcept = clientExcepion.toString();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                        String sErrinfo = serviceException.toString();
                    }
                    // Any single failure ends the chain. Files already sent stay uploaded, and
                    // mFileIndex stays at the failed file.
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            });
        }
    }

    private void initOss(AliYunRes oss)
    {
        // A null resource leaves mOss as it was. On the first call that is null, which makes
        // AliyunMethod report failure.
        if(oss != null) {
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时
            conf.setSocketTimeout(15 * 1000); // socket超时

            conf.setMaxConcurrentRequest(5); // 最大并发请求数
            conf.setMaxErrorRetry(1); // 失败后最大重试次数

            // The key id, secret and security token are temporary credentials supplied with the
            // resource.
            OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(oss.getAccesskeyid(),oss.getAccesskeysecret(),oss.getSecuritytoken());
            // Clearing mOss first means each call builds a new client with the current
            // credentials.
            mOss=null;
            if (null == mOss) {
                // api.server names the stand-in by its loopback IP; the store client sends no Host
                // to an IP endpoint, so it is reached by the loopback's name
                mOss = new OSSClient(mContext, com.yixia.videoeditor.commom.api.ApiClient.redirect(endpoint).replace("//127.0.0.1:", "//localhost:"), credentialProvider);
            }else{
                mOss.updateCredentialProvider(credentialProvider);
            }
        }
    }
}
