/*
 * Sends one dig action for a piece of content and decodes the reply as a wrapped Object. Callers
 * describe the action through fillParams, and parseBody stores the decoded wrapper in the
 * inherited response field.
 */
package interaction;

import app.json.adapter.GsonHolder;
import model.ApiResult;
import app.network.BaseNetworkRequest;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.lang.reflect.Type;

public class DigRequest extends BaseNetworkRequest<Object> {
    public DigRequest() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/interaction/dig/dig";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        Type type = new TypeToken<ApiResult<Object>>() {
        }.getType();
        response = GsonHolder.gson.fromJson(reader, type);
    }

    /**
     * op is the only numeric argument and is converted to its decimal string. Every other value,
     * including toUserId, is added as given.
     */
    public void fillParams(String mediaId, String contentId, String digType, String contentType, int op, String toUserId) {
        addParam("mediaId", mediaId);
        addParam("contentId", contentId);
        addParam("digType", digType);
        addParam("contentType", contentType);
        addParam("op", String.valueOf(op));
        addParam("toUserId", toUserId);
    }

    public DigRequest(int ignored) {
        super(0);
    }
}
