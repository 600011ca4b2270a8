/*
 * Turns a request's params and headers into the signed header list the backend expects.
 * buildHeaders copies the params into a key/value array with trimmed values and serializes any
 * header map to JSON. encryptRequest passes these, with the SDK version, a millisecond timestamp
 * and the device bean text, to HttpEncryptor, then lays out fixed headers plus the encryptor's
 * key, trace, signature and p values. It relies on DeviceInfoCollector having filled the device
 * bean and channel first, and a null return means encryption failed.
 */
package app.http;

import android.os.Build;
import android.text.TextUtils;

import com.ixrorel.basic.HttpEncryptor;
import com.ixrorel.basic.bean.HttpEncryptionBean;

import config.AppConfig;

import device.DeviceInfoHolder;

import app.download2.HttpConstants;

import app.json.adapter.GsonHolder;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import app.network.HttpHeader;
import app.network.HttpTask;

public class HeaderBuilder {

    // 渠道号
    public static String channel = null;

    public HeaderBuilder() {
    }

    public HeaderBuilder(int i) {
    }

    /**
     * 构建HTTP请求头用户代理字符串
     * <p>
     * 包含应用版本、设备型号和系统版本信息。
     * </p>
     *
     * @return 格式化的User-Agent字符串
     */
    public static String userAgent() {
        // App name N, model M, release 14 and flavor F give "SNDKS-HTTP/N (M; Android 14;F;)"; the
        // slot after the slash holds the app name.
        return String.format(Locale.CHINA, "SNDKS-HTTP/%s (%s; Android %s;%s;)", AppConfig.APP_NAME,  // 应用标识
                Build.MODEL,        // 设备型号
                Build.VERSION.RELEASE,    // 系统版本
                AppConfig.APP_FLAVOR);
    }

    /**
     * 构建HTTP请求头列表
     * <p>
     * 此方法是请求构建的核心，它将请求参数转换为带有安全验证的HTTP头信息列表。
     * 构建过程包括参数整理、请求头序列化和加密处理，最终生成符合后端要求的请求头。
     * </p>
     *
     * @param isFront     是否为前置请求
     * @param requestBean 请求参数对象
     * @param <T>         请求参数类型
     * @return 构建好的HTTP头列表，如果构建失败则返回null
     */
    public <T> List<HttpHeader> buildHeaders(boolean isFront, HttpTask<T> requestBean) {
        // 将参数转换为二维数组格式，便于加密处理
        String[][] requestParams = new String[requestBean.getParams().size()][2];

        // 遍历并整理请求参数
        for (int i = 0; i < requestParams.length; i++) {
            // 保存参数键
            String k = requestBean.getParams().get(i).getName();
            requestParams[i][0] = k;

            // 去除参数值首尾空白，空值记为空字符串
            String v = requestBean.getParams().get(i).getValue();
            // Null or blank values become "" and others are trimmed, so a value of "  x " is
            // signed as "x"; keys pass through unchanged.
            if (v == null || v.trim().length() == 0) {
                requestParams[i][1] = "";
            } else {
                requestParams[i][1] = v.trim();
            }
        }

        // 请求头的JSON字符串
        String json = null;

        // 如果有请求头，将其序列化为JSON字符串
        if (requestBean.getHeaders() != null && requestBean.getHeaders().size() > 0) {
            // The header map travels only as this JSON inside the encryption input and never
            // becomes individual HTTP headers; with no headers, requestBody stays null.
            json = GsonHolder.gson.toJson(requestBean.getHeaders());
        }

        // 加密请求数据并返回完整的头信息列表
        return encryptRequest(isFront, requestParams, json);
    }

    /**
     * 加密请求数据并构建安全请求头
     * <p>
     * 这是请求安全处理的核心方法，负责：
     * 1. 添加设备和应用信息
     * 2. 对请求参数进行加密
     * 3. 生成各种安全验证信息
     * 4. 构建完整的HTTP头信息集合
     * </p>
     *
     * @param isFront     是否为前置请求
     * @param params      请求参数二维数组
     * @param requestBody 请求体内容(可选)
     * @return 包含安全验证信息的HTTP头列表，如果失败则返回null
     */
    public List<HttpHeader> encryptRequest(boolean isFront, String[][] params, String requestBody) {
        // 获取设备信息字符串，用于加密验证
        String deviceInfo = DeviceInfoHolder.deviceBean.toString();

        // 记录请求时间戳
        String requestTime = String.valueOf(System.currentTimeMillis());

        // 使用加密器对请求进行加密处理
        HttpEncryptionBean encryptionInfo = new HttpEncryptor(0).encrypt(HttpConstants.SDK_VERSION, requestTime, deviceInfo, requestBody, params);

        // 检查加密是否成功
        if (encryptionInfo.getCode() != 10000) {
            // 加密失败，返回null
            return null;
        }

        // 构建HTTP头信息列表
        List<HttpHeader> headerList = new LinkedList<>();

        // 添加基本的User-Agent头
        headerList.add(new HttpHeader("User-Agent", userAgent()));

        // 添加SDK版本号
        headerList.add(new HttpHeader("rv", HttpConstants.SDK_VERSION));

        // 添加请求时间戳
        headerList.add(new HttpHeader("rt", requestTime));

        // 添加产品密钥
        headerList.add(new HttpHeader("pk", AppConfig.APP_KEY));

        // 添加加密的请求密钥
        headerList.add(new HttpHeader("si", encryptionInfo.getKey()));

        // 添加追踪ID
        headerList.add(new HttpHeader("ti", encryptionInfo.getTrace()));

        // 添加签名
        headerList.add(new HttpHeader("sk", encryptionInfo.getSignature()));

        // 添加Android SDK版本
        headerList.add(new HttpHeader("ov", String.valueOf(Build.VERSION.SDK_INT)));

        // 添加渠道信息（如果有）
        if (!TextUtils.isEmpty(channel)) {
            // Set by DeviceInfoCollector.collect; skipped while still null or empty.
            headerList.add(new HttpHeader("cs", channel));
        }

        // 添加加密的P参数
        headerList.add(new HttpHeader("p", encryptionInfo.getP()));

        // 添加S参数（如果有）
        if (!TextUtils.isEmpty(encryptionInfo.getS())) {
            // s is optional, whereas p above is added unconditionally, even when the encryptor
            // left it empty.
            headerList.add(new HttpHeader("s", encryptionInfo.getS()));
        }

        // The list order is fixed: User-Agent, rv, rt, pk, si, ti, sk, ov, optional cs, p,
        // optional s. rt is the same timestamp that was passed to the encryptor, so the server can
        // check it against the signature.
        return headerList;
    }
}
