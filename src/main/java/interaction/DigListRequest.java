/*
 * Asks for a page of dig records filtered by dig type and content type. The body is decoded as an
 * ApiResult with no payload type argument, so any payload comes back in Gson's untyped form.
 */
package interaction;

import app.json.adapter.GsonHolder;
import model.ApiResult;
import app.network.BaseNetworkRequest;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.lang.reflect.Type;

public class DigListRequest extends BaseNetworkRequest {
    public DigListRequest() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/interaction/dig/list";
    }

    @Override
    public void parseBody(Reader reader) {
        Type type = new TypeToken<ApiResult>() {
        }.getType();
        response = GsonHolder.gson.fromJson(reader, type);
    }

    /**
     * page and limit are converted to decimal strings, and the two type filters are passed through
     * unchanged.
     */
    public void fillParams(String digType, String contentType, long page, int limit) {
        addParam("digType", digType);
        addParam("contentType", contentType);
        addParam("page", String.valueOf(page));
        addParam("limit", String.valueOf(limit));
    }
}
