/*
 * Submits a feedback message with contact details and decodes the reply as an ApiResult without a
 * payload type argument. The decoded result is kept in the inherited response field.
 */
package interaction;

import app.json.adapter.GsonHolder;
import model.ApiResult;
import app.network.BaseNetworkRequest;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.lang.reflect.Type;

public class FeedbackCreateRequest extends BaseNetworkRequest {
    public FeedbackCreateRequest() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/interaction/feedback/create";
    }

    @Override
    public void parseBody(Reader reader) {
        Type type = new TypeToken<ApiResult>() {
        }.getType();
        response = GsonHolder.gson.fromJson(reader, type);
    }

    /**
     * Only these two values are added. Neither is checked here, so null or empty text reaches
     * addParam as is.
     */
    public void fillParams(String content, String contact) {
        addParam("content", content);
        addParam("contact", contact);
    }
}
