/*
 * Requests an upload token for a file. The constructors put the business type, the file name and,
 * optionally, a content id into the form params, getPath selects the upload-apply endpoint, and
 * parseBody unwraps the server's uploadToken object into an ApiResult<OssBean>. The file is not
 * sent by this request; it is only held in a field. onError keeps the base mapping for network
 * failures and logs a dump of the URL, headers, params and error.
 */
package app.http;

import com.ixrorel.basic.error.PointException;

import com.google.gson.annotations.SerializedName;

import com.google.gson.reflect.TypeToken;

import model.ApiResult;

import util.ExceptionUtils;

import app.network.HttpHeader;

import upload.OssBean;

import com.yixia.videoeditor.commom.log.Logger2;

import java.io.File;
import java.io.Reader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Locale;

/**
 * 上传文件请求
 */
public class UploadRequest extends BaseRequest<OssBean> {

    public File file;

    /**
     * Source-retention holder for the accepted type values; the annotation adds no checking of its
     * own, so any string compiles.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BusinessType {

        String TYPE_1 = "1";
        String TYPE_2 = "2";
        String TYPE_3 = "3";
        String TYPE_4 = "4";
        String TYPE_5 = "5";
    }

    public static class UploadTokenResponse {

        /**
         * Maps the uploadToken field inside the response's data object.
         */
        @SerializedName("uploadToken")
        public OssBean uploadToken;

        public OssBean getUploadToken() {
            return uploadToken;
        }

        public void setUploadToken(OssBean uploadToken) {
            this.uploadToken = uploadToken;
        }
    }

    public UploadRequest(@BusinessType final String businessType, File file) {
        this.file = file;
        // addParam skips a null businessType, while a null file throws at getName().
        addParam("type", businessType);
        addParam("fileKey", file.getName());
    }

    /**
     * 带有contentId参数的上传请求
     */
    public UploadRequest(@BusinessType final String businessType, File file, String contentId) {
        this.file = file;
        addParam("type", businessType);
        addParam("fileKey", file.getName());
        // A null contentId is skipped by addParam, so this then sends the same params as the
        // two-argument constructor.
        addParam("contentId", contentId);
    }

    public File getFile() {
        return file;
    }

    @Override
    public String getPath() {
        return "/toolbox/upload/apply";
    }

    @Override
    public void parseBody(final Reader reader) throws Exception {
        Type type = new TypeToken<ApiResult<UploadTokenResponse>>() {
        }.getType();
        // A malformed body throws JsonParseException here, before response is assigned.
        ApiResult<UploadTokenResponse> responseBean = GSON.fromJson(reader, type);
        // response is replaced before the code is checked, so parseResponse does not see null
        // after a successful parse.
        response = new ApiResult<>();
        if (responseBean.getCode() ==  1) {
            response.setCode(1);
            // On success only the nested token is kept, so the result's data is the OssBean
            // itself.
            response.setData(
                    responseBean.getData().getUploadToken()
            );
        } else {
            // On failure the server's code and message are copied, and parseResponse then throws
            // them as a PointException.
            response.setCode(responseBean.getCode());
            response.setMessage(responseBean.getMessage());
        }
    }

    @Override
    public void onStart() {
        // empty
    }

    @Override
    public void onFinish(List<HttpHeader> headers, List<HttpHeader> params) {
        // empty
    }

    /**
     * 请求异常回调
     * <p>
     * 用于处理请求过程中的异常并进行错误处理和日志记录
     * </p>
     *
     * @param requestHeaders 请求的头信息
     * @param requestParams  请求的参数信息
     * @param throwable      异常对象
     */
    @Override
    public void onError(List<HttpHeader> requestHeaders, List<HttpHeader> requestParams, Throwable throwable) {
        // 网络类异常调用父类的默认处理逻辑
        if (throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException || throwable instanceof SocketException) {
            // Only the three network types are passed to the base class; a JsonParseException
            // leaves response unset, so getResult supplies -1010000.
            super.onError(requestHeaders, requestParams, throwable);
        }

        // 构建错误日志信息
        StringBuilder builder = new StringBuilder();
        // The dump is built for every error, network or not.
        builder.append("请求错误" + "\n")
                .append("=======================" + "\n")
                .append("URL：")
                .append(getUrl())
                .append("\n");

        builder.append("-----------------------")
                .append("\n")
                .append(String.format(Locale.CHINA, "request time:%d\n", System.currentTimeMillis()));

        // Headers are null for requests sent through HttpExecutor, and also when header encryption
        // failed, so this section is then omitted.
        if (requestHeaders != null) {
            builder.append("---------HEADER----------\n");
            for (HttpHeader httpHeader : requestHeaders) {
                builder.append(httpHeader.getName());
                builder.append(":\t");
                builder.append(httpHeader.getValue());
                builder.append("\n");
            }
        }

        builder.append("----------PARAMS---------\n");
        // Both executors pass the task's getParams(), which here is the final params list and is
        // never null.
        for (HttpHeader httpHeader : requestParams) {
            builder.append(httpHeader.getName());
            builder.append(":\t");
            builder.append(httpHeader.getValue());
            builder.append("\n");
        }
        builder.append("---------MESSAGE--------\n");
        // PointException messages already carry the result code and message, so only those are
        // logged; other errors get a full stack trace.
        if (throwable instanceof PointException) {
            builder.append(throwable.getMessage());
        } else {
            builder.append(ExceptionUtils.getStackTraceString(throwable));
        }

        // 输出错误日志
        Logger2.log("TAG", builder.toString());
    }

}
