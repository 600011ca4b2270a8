/*
 * Submits feedback. The constructor sends content under the key content and contack under the key
 * contact, and parseBody decodes the JSON reply into an ApiResult of FeedbackBean, kept in
 * response.
 */
package app.api.request;

import app.network.BaseNetworkRequest;

import com.yixia.videoeditor.bean.FeedbackBean;

import java.io.Reader;
import java.lang.reflect.Type;


import com.google.gson.reflect.TypeToken;

import model.ApiResult;

public class FeedbackRequest extends BaseNetworkRequest<FeedbackBean> {
    public FeedbackRequest(String content, String contack) {
        super(0);
        addParam("content", content);
        addParam("contact", contack);
    }

    @Override
    public String getPath() {
        return "/interaction/feedback/create";
    }

    @Override
    public void parseBody(Reader source) {
        // The TypeToken subclass preserves ApiResult<FeedbackBean> for Gson despite erasure.
        Type type = new TypeToken<ApiResult<FeedbackBean>>() {
        }.getType();
        response = GSON.fromJson(source, type);
    }
}
