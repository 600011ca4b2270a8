package app.net;

import java.io.IOException;

import com.alibaba.sdk.android.oss.model.OSSResult;

/**
 * @description: 解析返回的结果
 */
public interface ResponseParser<T extends OSSResult> {

    /**
     * 解析响应结果
     *
     * @param httpResponse 响应结果
     * @return 响应值
     * @throws IOException 抛出的异常
     */
    T parse(HttpResponse httpResponse) throws IOException;
}
