package app.http;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import io.reactivex.rxjava3.functions.Function;

import okhttp3.Response;

import app.network.DownloadResult;
import app.network.HttpHeader;
import app.network.HttpTask;

import app.http.HttpClient;

import com.yixia.videoeditor.commom.log.Logger2;

/**
 * HTTP请求执行器
 * 提供统一的HTTP请求处理，包括请求头构建、请求执行、结果解析、异常处理等功能
 */
public class HttpExecutorWithHeaders<M, T extends HttpTask<M>> implements Function<T, DownloadResult<M>> {

    /**
     * Same tag as HttpExecutor, so log lines from both share one tag.
     */
    public static final String LOG_TAG = "Http:Client";

    /** 请求锁，处理异常时加锁 */
    public static final Lock LOCK = new ReentrantLock();

    /** HTTP客户端实例 */
    public static final HttpClient CLIENT = new HttpClient();

    public HttpExecutorWithHeaders() {
    }

    public HttpExecutorWithHeaders(int i) {
    }

    /**
     * 执行HTTP请求的主要方法
     * 处理请求头构建、执行、结果解析和异常处理
     *
     * @param requestTask HTTP请求任务
     * @return 请求结果
     * @throws Exception 执行异常
     */
    @Override
    public DownloadResult<M> apply(T requestTask) throws Exception {
        // 1. 获取请求参数并构建请求头
        List<HttpHeader> params = buildRequestParams(requestTask);
        String requestUrl = buildRequestUrl(requestTask);
        // Headers are built before onStart, with isFront false. If encryption fails the list is
        // null and is still passed to the client, onError and onFinish.
        List<HttpHeader> headerParams = new HeaderBuilder(0).buildHeaders(false, requestTask);
        Response response = null;
        // Any Throwable, including one from onResponse, goes to onError and is not rethrown. The
        // caller always gets a Result built from the task's own state.
        try {
            // 2. 执行预处理
            requestTask.onStart();

            // 3. 发起HTTP请求
            response = executeRequest(requestUrl, headerParams, params);

            // 4. 处理响应
            requestTask.onResponse(response);

        } catch (Throwable e) {
            // 5. 处理请求异常
            handleRequestException(requestTask, headerParams, params, e);
        } finally {
            // 6. 执行后处理
            executePostProcessing(requestTask, headerParams, params, response);
        }

        // 7. 构建并返回结果
        return new Result<>(requestTask.getKey(), requestTask.getResult());
    }

    /**
     * 获取请求参数
     *
     * @param requestTask HTTP请求任务
     * @return 请求参数列表
     */
    private List<HttpHeader> buildRequestParams(T requestTask) {
        return requestTask.getParams();
    }

    /**
     * 获取请求URL
     *
     * @param requestTask HTTP请求任务
     * @return 完整的请求URL
     */
    private String buildRequestUrl(T requestTask) {
        return requestTask.getUrl();
    }

    /**
     * 执行HTTP请求
     *
     * @param url 请求URL
     * @param headerParams 请求头参数
     * @param params 请求参数
     * @return HTTP响应
     * @throws Exception 请求异常
     */
    private Response executeRequest(String url, List<HttpHeader> headerParams, List<HttpHeader> params) throws Exception {
        // 使用HTTP客户端发起带请求头的请求
        return CLIENT.execute(url, headerParams, params);
    }

    /**
     * 处理请求异常
     *
     * @param requestTask HTTP请求任务
     * @param headerParams 请求头参数
     * @param params 请求参数
     * @param exception 异常信息
     */
    private void handleRequestException(T requestTask, List<HttpHeader> headerParams, List<HttpHeader> params, Throwable exception) {
        // This lock is separate from HttpExecutor.LOCK, so the two executors do not block each
        // other. Unlock is in a finally, so a throwing onError does not leave it held.
        LOCK.lock();
        try {
            // 处理异常并设置错误结果
            requestTask.onError(headerParams, params, exception);
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * 执行后处理
     * 包括执行请求结束回调、关闭响应等
     *
     * @param requestTask HTTP请求任务
     * @param headerParams 请求头参数
     * @param params 请求参数
     * @param response HTTP响应
     */
    private void executePostProcessing(T requestTask, List<HttpHeader> headerParams, List<HttpHeader> params, Response response) {
        // 执行请求后的清理工作
        requestTask.onFinish(headerParams, params);

        // 关闭响应对象
        if (response != null) {
            // A close failure is only logged, so it cannot mask the task result.
            try {
                response.close();
            } catch (Exception e) {
                Logger2.error(LOG_TAG, e);
            }
        }
    }

    /**
     * HTTP请求结果封装类
     * 实现DownloadResult接口
     */
    public static class Result<M> implements DownloadResult<M> {

        public String key;
        public M result;

        public Result(String key, M result) {
            this.key = key;
            this.result = result;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public M getResult() {
            return result;
        }

        @Override
        public int type() {
            // 默认类型为0
            return 0;
        }
    }
}
