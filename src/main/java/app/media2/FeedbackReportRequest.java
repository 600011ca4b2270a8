/*
 * A request for the feedback-report path that adds no parameters and expects a reply with no data
 * payload. Both constructors only pass 0 to BaseNetworkRequest.
 */
package app.media2;

import java.io.Reader;
import java.lang.reflect.Type;

import model.ApiResult;
import app.http.BaseRequest;
import app.network.BaseNetworkRequest;
import com.google.gson.reflect.TypeToken;

public class FeedbackReportRequest extends BaseNetworkRequest<Void> {

    public FeedbackReportRequest() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/interaction/feedback/report";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        // The anonymous TypeToken subclass keeps the generic type that erasure would drop, so Gson
        // can build ApiResult<Void> into the inherited response field.
        Type type = new TypeToken<ApiResult<Void>>() {
        }.getType();
        this.response = (ApiResult<Void>) BaseRequest.GSON.fromJson(reader, type);
    }

    public FeedbackReportRequest(int i) {
        super(0);
    }
}
