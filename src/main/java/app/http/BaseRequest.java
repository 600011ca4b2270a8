/*
 * Base for API requests that produce an ApiResult<T>. Subclasses supply the path and a body
 * parser, while this class holds the form params and headers, builds the URL from host, domain and
 * path, and turns the raw body into a checked result. An executor reads getUrl, getParams and
 * getHeaders, then calls onResponse, which hands the body text to parseResponse. parseBody must
 * assign the shared response field, and any code other than 1 is thrown as PointException unless
 * shouldParseError returns false. onError maps timeout, network and JSON parse failures to
 * negative codes, and getResult fills in a default error when nothing set response.
 */
package app.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrorel.basic.error.PointException;
import com.ixrorel.basic.utils.MD5;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import model.ApiResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.json.adapter.GsonHolder;

import okhttp3.Response;
import okhttp3.ResponseBody;

import java.util.HashMap;

import app.network.HttpHeader;
import app.network.HttpTask;

import app.download2.HttpConstants;

/**
 * HTTP请求基类
 * 提供统一的请求构建和响应处理功能，支持泛型参数
 */
public abstract class BaseRequest<T> implements HttpTask<ApiResult<T>> {
    /**
     * Shared Gson instance, used here to flatten objects into params and by subclasses to parse
     * bodies.
     */
    public static final Gson GSON = GsonHolder.gson;
    /** 请求参数列表 */
    public final List<HttpHeader> params = new ArrayList<>();
    /** 请求头 */
    public Map<String, String> headers;
    /** 响应结果 */
    public ApiResult<T> response;


    /**
     * 获取请求路径
     * 子类必须实现此方法返回具体的API路径
     *
     * @return API路径
     */
    public abstract String getPath();

    /**
     * 解析响应体
     * 子类必须实现此方法进行具体的数据解析
     *
     * @param reader 响应体读取器
     * @throws Exception 解析异常
     */
    public abstract void parseBody(Reader reader) throws Exception;

    /**
     * 获取请求头
     *
     * @return 请求头映射
     */
    @Override
    public Map<String, String> getHeaders() {
        // Returns null until addHeader is first called; HeaderBuilder checks for null and size
        // before serializing it.
        return headers;
    }

    /**
     * 处理HTTP响应
     * 读取响应体并进行解析，子类可重写此方法自定义处理
     *
     * @param response HTTP响应对象
     * @throws Exception 处理异常
     */
    @Override
    public void onResponse(Response response) throws Exception {
        ResponseBody body = response.body();
        // With a null body nothing is parsed and response keeps its previous value, so getResult
        // later supplies its default error.
        if (body != null) {
            // string() reads the whole body into memory; isCache is false because this is a live
            // network response.
            parseResponse(body.string(), false);
        }
    }

    /**
     * 获取请求标识
     * 基于请求路径生成MD5哈希值
     *
     * @return 请求标识
     */
    @Override
    public String getKey() {
        // The key depends only on the path, so two requests to the same path with different params
        // share one key.
        return MD5.encode(getPath());
    }

    /**
     * 获取完整的请求URL
     * 将主机域名、API域名和路径组合成完整的URL
     *
     * @return 完整的请求URL字符串
     */
    @Override
    public String getUrl() {
        return String.format(Locale.CHINA, "%s%s%s", getApiHost(), getApiDomain(), getPath());
    }

    /**
     * 获取请求参数列表
     *
     * @return 请求参数列表
     */
    @NonNull
    @Override
    public List<HttpHeader> getParams() {
        // Returns the live list, so params added by callers after this call still reach the
        // request.
        return params;
    }

    /**
     * 处理请求过程中的异常
     * 将各种异常类型转换为统一的错误响应格式
     *
     * @param requestHeaders 请求头列表
     * @param requestParams  请求参数列表
     * @param throwable      异常对象
     */
    @Override
    public void onError(List<HttpHeader> requestHeaders, List<HttpHeader> requestParams, Throwable throwable) {
        // Each branch replaces any result already set. A PointException from parseResponse matches
        // none of the branches, so the server's code and message set by parseBody survive; other
        // unmatched throwables leave response as it was.
        if (throwable instanceof SocketTimeoutException) {
            this.response = new ApiResult<>();
            this.response.setCode(-1002100);
            this.response.setMessage("请求超时");
        }
        else if (throwable instanceof UnknownHostException || throwable instanceof SocketException) {
            this.response = new ApiResult<>();
            this.response.setCode(-1002200);
            this.response.setMessage("网络异常,请检查网络");
        }
        else if (throwable instanceof JsonParseException) {
            this.response = new ApiResult<>();
            this.response.setCode(-1003000);
            this.response.setMessage("解析数据出错");
        }
    }

    /**
     * 从JSON类型数据的对象中解析参数
     *
     * @param object 对象实例
     */
    public void addParamsFromObject(Object object) {
        // Null input adds nothing.
        if (object == null) {
            return;
        }
        // Serializing through the shared Gson applies its naming and @SerializedName rules; only a
        // top-level JSON object yields params, and arrays or primitives are ignored.
        JsonElement jsonElement = GSON.toJsonTree(object);
        if (!jsonElement.isJsonObject()) {
            return;
        }
        for (Map.Entry<String, JsonElement> item : jsonElement.getAsJsonObject().entrySet()) {
            // Each top-level field becomes one param: {"id":5,"tags":["a"]} adds id="5" and
            // tags="[\"a\"]", and fields that come out as JSON null are dropped by addParam.
            this.addParam(item.getKey(), paramValue(item.getValue()));
        }
    }

    /**
     * Primitives go through getAsString, so strings lose their quotes and numbers print plainly;
     * objects and arrays keep their JSON text; null maps to null so that addParam skips it.
     */
    private static String paramValue(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /**
     * 添加请求参数
     *
     * @param key   参数名
     * @param value 参数值
     */
    public void addParam(String key, String value) {
        // Empty keys and null values are skipped, but an empty string value is kept; a repeated
        // key is appended again, not replaced.
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }
        params.add(new HttpHeader(key, value.trim()));
    }

    /**
     * 批量添加请求参数
     *
     * @param headers 参数列表
     */
    public void addParams(List<HttpHeader> headers) {
        // Added as given, without the trimming and null checks of addParam.
        if (headers != null) {
            params.addAll(headers);
        }
    }

    /**
     * 添加请求头
     *
     * @param key   头名称
     * @param value 头值
     */
    public void addHeader(String key, String value) {
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }
        // The map is created lazily on the first header; a repeated key overwrites the earlier
        // value.
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(key, value.trim());
    }

    /**
     * 获取API域名
     * 默认返回HTTP配置中的API域名
     *
     * @return API域名
     */
    public String getApiDomain() {
        // Overridable, and read on every getUrl call, so a subclass can target another domain.
        return HttpConstants.API_DOMAIN;
    }

    /**
     * 获取主机域名
     * 默认返回HTTP配置中的主机域名
     *
     * @return 主机域名
     */
    public String getApiHost() {
        return HttpConstants.API_HOST;
    }

    /**
     * 判断是否需要解析错误码为异常
     * 默认返回true，子类可重写此方法自定义错误处理逻辑
     *
     * @param responseCode 响应码
     * @return 是否需要解析错误码为异常
     */
    public boolean shouldParseError(int responseCode) {
        // Called only for codes other than 1; returning false lets a non-success result reach
        // getResult without an exception.
        return true;
    }

    /**
     * 解析HTTP响应数据
     * 交由子类解析响应，并进行结果代码校验
     *
     * @param responseJson 响应的JSON字符串
     * @param isCache      是否为缓存数据
     * @throws Exception 解析异常
     */
    public void parseResponse(String responseJson, boolean isCache) throws Exception {
        // 使用StringReader包装响应字符串
        try (Reader reader = new StringReader(responseJson)) {
            // parseBody is expected to assign response; try-with-resources closes the reader even
            // if parsing throws.
            parseBody(reader);  // 让子类自定义解析逻辑
        }

        // 如果子类没有设置响应结果，创建默认错误响应
        if (response == null) {
            this.response = new ApiResult<>();
            // The fallback result is stored before throwing, so onError and getResult still see
            // code -1001000.
            this.response.setCode(-1001000);
            this.response.setMessage("网络繁忙，请稍后");
            throw new PointException("接口解析出错：responseBean is null.", 0);
        }

        // 检查结果代码，如果不是成功状态则抛出异常
        if (1 != response.getCode()) {
            if (shouldParseError(response.getCode())) {
                // A code of 2 with message "x" gives the text "result:(2) ,msg:x", and response
                // keeps the server values.
                throw new PointException(String.format("result:(%d) ,msg:%s", Integer.valueOf(response.getCode()), response.getMessage()), 0);
            }
        }
    }

    /**
     * 读取响应流
     * 将字符流转换为字符串，遇到空行或结尾时停止
     *
     * @param reader 输入字符流
     * @return 读取到的字符串
     * @throws IOException IO异常
     */
    public String readAll(@Nullable Reader reader) throws IOException {
        if (reader != null) {
            BufferedReader bufferedReader = new BufferedReader(reader);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            // Reading stops at the first empty line or at end of stream, and lines are joined
            // without their breaks, so "a\nb\n\nc" returns "ab".
            while (!TextUtils.isEmpty(line = bufferedReader.readLine())) {
                stringBuilder.append(line);
            }
            return stringBuilder.toString();
        }
        return "";
    }

    /**
     * 获取响应结果
     * 没有结果时生成默认的错误结果
     *
     * @return 响应结果
     */
    @Override
    public ApiResult<T> getResult() {
        // Supplies code -1010000 when no step set a result, such as a null body or a throwable
        // outside the three types onError maps.
        if (response == null) {
            this.response = new ApiResult<>();
            this.response.setCode(-1010000);
            this.response.setMessage("网络繁忙，请稍后!");
        }
        return response;
    }
}
