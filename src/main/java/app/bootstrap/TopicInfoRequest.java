/*
 * Describes the topic-info request: getPath gives its endpoint, and parseBody has Gson fill
 * response with an ApiResult wrapping a TopicInfoBean, using a TypeToken to keep the generic type.
 */
package app.bootstrap;

import com.yixia.videoeditor.bean.TopicInfoBean;

import java.io.Reader;
import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;
import app.network.BaseNetworkRequest;
import model.ApiResult;

public class TopicInfoRequest extends BaseNetworkRequest<TopicInfoBean> {
    @Override
    public String getPath() {
        return "/miaopai/topic/getInfo";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        Type type = new TypeToken<ApiResult<TopicInfoBean>>() {
        }.getType();
        response = GSON.fromJson(reader, type);
    }
}
