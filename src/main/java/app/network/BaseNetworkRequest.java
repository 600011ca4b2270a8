/*
 * Base for the app's network requests: it times each call and logs and reports failures. onStart
 * stamps startTime, which onFinish and onError subtract from the current time, so onStart must run
 * first. Otherwise the elapsed value equals the whole epoch time. onError reports the failure
 * through EventReporter and forwards only network-level exceptions to the parent handler. It then
 * writes a sectioned error log and clears the stored member for three listed response codes.
 * readAll turns a response reader into a single string.
 */
package app.network;

import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import app.http.BaseRequest;
import app.store.SettingsHub;

import com.ixrorel.basic.error.PointException;

import device.DeviceInfoHolder;

import org.greenrobot.eventbus.EventBus;

import events.AccountEvent;

import app.network.HttpHeader;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import app.report.EventReporter;
import com.yixia.videoeditor.commom.log.Logger2;

import okhttp3.Request;

public abstract class BaseNetworkRequest<T> extends BaseRequest<T> {
    public static final String TAG_NETWORK = "tag_network";

    /**
     * Epoch milliseconds set by onStart; zero until then.
     */
    public long startTime;

    public BaseNetworkRequest() {
    }

    /**
     * The int argument is ignored; the result matches the no-argument constructor.
     */
    public BaseNetworkRequest(int i) {
    }

    /**
     * Renders the full stack trace, as printStackTrace prints it, into a UTF-8 string. The
     * empty-string branch exists only because the PrintStream constructor declares the exception,
     * and every Java platform supports UTF-8.
     */
    public static String stackTraceToString(Throwable t) {
        String retValue;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try (PrintStream printStream = new PrintStream(byteArrayOutputStream, true, "UTF-8")) {
            t.printStackTrace(printStream);
            // Flushes so every written character reaches the byte array before it is copied.
            printStream.flush();
            retValue = new String(byteArrayOutputStream.toByteArray(), StandardCharsets.UTF_8);
        } catch (UnsupportedEncodingException ex) {
            retValue = "";
        }
        return retValue;
    }

    @Override
    public void onError(List<HttpHeader> headerList, List<HttpHeader> paramList, Throwable e) {

        // The report carries the URL, the milliseconds since onStart, the exception message and
        // the network type. It is sent as event_client_api_error with first argument 1.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("url", getUrl());
        params.put("useTime", System.currentTimeMillis() - startTime);
        params.put("error", e.getMessage());
        params.put("net", DeviceInfoHolder.networkType);
        EventReporter.report(1, "event_client_api_error", params);

        // Only timeouts, unknown hosts and socket exceptions reach the parent handler. Every
        // exception is still reported above and logged below.
        if (
            e instanceof SocketTimeoutException
                || e instanceof UnknownHostException
                || e instanceof SocketException
        ) {
            super.onError(headerList, paramList, e);
        }

        // The log has sections for URL, time, headers, params and message. Headers are skipped
        // when headerList is null, but paramList is iterated unconditionally and must be non-null.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("请求错误\n=======================\n");
        stringBuilder.append("URL：")
                .append(getUrl()).append("\n");
        stringBuilder.append("-----------------------\n");
        // This is the time of logging in epoch milliseconds, not startTime.
        stringBuilder.append(String.format(Locale.CHINA, "request time:%d\n", System.currentTimeMillis()));
        if (headerList != null) {
            stringBuilder.append("---------HEADER----------\n");
            for (HttpHeader header : headerList) {
                stringBuilder.append(header.getName())
                        .append(":\t")
                        .append(header.getValue())
                        .append("\n");
            }
        }
        stringBuilder.append("----------PARAMS---------\n");
        for (HttpHeader header : paramList) {
            stringBuilder.append(header.getName())
                    .append(":\t")
                    .append(header.getValue())
                    .append("\n");
        }
        stringBuilder.append("---------MESSAGE--------\n");
        // A PointException contributes only its message; any other throwable logs its full stack
        // trace.
        if (e instanceof PointException) {
            stringBuilder.append(e.getMessage());
        } else {
            stringBuilder.append(stackTraceToString(e));
        }

        Logger2.error(TAG_NETWORK, stringBuilder.toString());
        // response is inherited state. When it is present and its code is one of the three listed
        // values, the stored member is cleared and AccountEvent(1) is posted on the default
        // EventBus.
        if (null != response && (response.getCode() == 4031 || response.getCode() == 4032 || response.getCode() == 4024)) {
            SettingsHub.getMemberStore().clearMember();
            EventBus.getDefault().post(new AccountEvent(1));
        }
    }

    @Override
    public void onStart() {
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onFinish(List<HttpHeader> headerList, List<HttpHeader> paramList) {
        // Logs the URL and the milliseconds elapsed since onStart.
        Logger2.info(TAG_NETWORK, "结束：" + getUrl() + " 用时:" + (System.currentTimeMillis() - startTime));
    }

    @Override
    public String readAll(@Nullable Reader reader) throws IOException {
        if (null != reader) {
            BufferedReader bufferedReader = new BufferedReader(reader);
            StringBuilder result = new StringBuilder();
            String readLine;
            while (true) {
                readLine = bufferedReader.readLine();
                if (!TextUtils.isEmpty(readLine)) {
                    result.append(readLine);
                } else {
                    break;
                }
            }
            return result.toString();
        }
        return "";
    }

    @Override
    public void onRequest(Request request) throws Exception {
        super.onRequest(request);
    }
}
