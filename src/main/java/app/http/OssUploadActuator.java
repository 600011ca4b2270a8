/*
 * Second stage of an upload chain. It takes the result of the upload-token request and, when that
 * result has code 1, puts the local file into object storage with the OSS SDK, using the temporary
 * credentials, bucket and object key it returned. Progress goes to the optional listener, and the
 * outcome is wrapped as an UploadResult whose data holds the file URL on success. A failed token
 * request passes its own code and message through, a client or service exception gives -100003,
 * and a non-200 status gives -100004.
 */
package app.http;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.yixia.videoeditor.ProxyApplication;

import app.json.adapter.GsonHolder;

import com.google.gson.reflect.TypeToken;

import model.ApiResult;

import io.reactivex.rxjava3.functions.Function;

import download.DownloadProgressCallback;
import app.network.DownloadResult;

import upload.OssBean;
import upload.OssRequest;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Oss上传执行器
 * 上传出错时返回-10000开头的状态码
 */
public class OssUploadActuator implements Function<DownloadResult<ApiResult<OssBean>>, DownloadResult<ApiResult<String>>> {

    public static final String TAG = "InternalUploadActuator";

    public OssRequest request;
    /**
     * apply reads file.getPath(), so file must be non-null by then; of the constructors, only the
     * File one sets it.
     */
    public File file;
    public final DownloadProgressCallback listener;

    public OssUploadActuator(DownloadProgressCallback listener) {
        this.request = new OssRequest();
        this.listener = listener;
    }

    public OssUploadActuator(File file, DownloadProgressCallback listener) {
        this.file = file;
        this.listener = listener;
    }

    public OssUploadActuator(OssRequest request, DownloadProgressCallback listener) {
        this.request = request;
        this.listener = listener;
    }

    /**
     * 上传文件结果
     */
    public static class UploadResult implements DownloadResult<ApiResult<String>> {


        /**
         * Built once per upload; the constructor decides whether the text goes to data or to
         * message.
         */
        public final ApiResult<String> result = new ApiResult<>();

        public UploadResult(int result, String resultMsg) {
            this.result.setCode(result);
            // Code 1 stores the text as data, which is the uploaded URL; any other code stores it
            // as the error message.
            if (result == 1) {
                this.result.setData(resultMsg);
            } else {
                this.result.setMessage(resultMsg);
            }
        }

        @Override
        public ApiResult<String> getResult() {
            return result;
        }

        @Override
        public int type() {
            return 0;
        }

        @Override
        public String getKey() {
            // The key is the data, so it is the URL on success and null on failure.
            return result.getData();
        }
    }

    /**
     * 对结果进行处理
     *
     * @param ossBeanResponse 请求结果
     * @return 返回oss上传后的oss地址
     */
    @Override
    public DownloadResult<ApiResult<String>> apply(DownloadResult<ApiResult<OssBean>> ossBeanResponse) {
        // Any code other than 1 returns before a client is created, reusing the token request's
        // code and message.
        if (1 != ossBeanResponse.getResult().getCode()) {
            return new UploadResult(ossBeanResponse.getResult().getCode(), ossBeanResponse.getResult().getMessage());
        }
        OssBean ossBean = ossBeanResponse.getResult().getData();
        String endpoint = ossBean.getEndpoint();
        String accessKeyId = ossBean.getAccessKeyId();
        String accessKeySecret = ossBean.getAccessKeySecret();
        String securityToken = ossBean.getSecurityToken();
        String bucketName = ossBean.getBucketName();
        String objectKey = ossBean.getObjectKey();

        // 上传
        OSSStsTokenCredentialProvider credentials = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        // Connect and socket timeouts are 5 seconds, with at most five concurrent requests and one
        // retry on error.
        conf.setConnectionTimeout(5 * 1000);
        conf.setSocketTimeout(5 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(1);
        // A new client is built for each apply call with the application context.
        OSSClient ossClient = new OSSClient(ProxyApplication.getContext(), endpoint, credentials, conf);

        // Uploads straight from the file path; the null argument leaves metadata unset unless the
        // block below adds it.
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, file.getPath(), null);
        if (!TextUtils.isEmpty(ossBean.getMetadata())) {

            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            // The metadata field is Base64 text of a JSON object of string pairs; it is decoded,
            // parsed into a map and attached as user metadata.
            Map<String, String> meta = GsonHolder.gson.fromJson(
                    new String(Base64.decode(ossBean.getMetadata(), Base64.DEFAULT)), type
            );
            ObjectMetadata metadata = new ObjectMetadata();
            metadata.setUserMetadata(meta);
            put.setMetadata(metadata);
        }
        if (!TextUtils.isEmpty(ossBean.getCallbackParams())) {

            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            // Callback params use the same Base64 JSON map form and go to the SDK as the upload's
            // callback parameters.
            Map<String, String> meta = GsonHolder.gson.fromJson(
                    new String(Base64.decode(ossBean.getCallbackParams(), Base64.DEFAULT)), type
            );
            put.setCallbackParam(meta);
        }

        put.setProgressCallback((rq, currentSize, totalSize) -> {
            // The listener is optional, so each progress event checks it; sizes are passed on as
            // the SDK reports them.
            if (listener != null) {
                listener.onProgress(currentSize, totalSize);
            }
        });
        PutObjectResult putResult;
        try {
            // putObject is synchronous, so apply blocks its thread for the whole upload and must
            // not run on the main thread.
            putResult = ossClient.putObject(put);
        } catch (ClientException | ServiceException e) {
            e.printStackTrace();
            return new UploadResult(-100003, "上传文件出错了,请稍后重试");
        }
        if (putResult.getStatusCode() != 200) {
            // A status of 403, for example, yields code -100004 with message "文件服务器状态：403".
            return new UploadResult(-100004, "文件服务器状态：" + putResult.getStatusCode());
        }
        // Success returns the URL supplied with the token, not one built from the endpoint and
        // object key.
        return new UploadResult(1, ossBean.getUrl());
    }
}
