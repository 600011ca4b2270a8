/*
 * A request for the media-info path that adds no parameters; parseBody turns the reply into an
 * ApiResult holding a ContentMediaVideoBean and stores it in the inherited response field.
 */
package app.media2;

import com.yixia.module.common.bean.ContentMediaVideoBean;

import java.io.Reader;
import java.lang.reflect.Type;

import model.ApiResult;
import app.http.BaseRequest;
import app.network.BaseNetworkRequest;
import com.google.gson.reflect.TypeToken;

public class GetMediaInfoRequest extends BaseNetworkRequest<ContentMediaVideoBean> {
    public GetMediaInfoRequest() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/media/media/info";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        // Without this TypeToken, Gson would lose the ContentMediaVideoBean argument to erasure
        // and could not build the payload type.
        Type type = new TypeToken<ApiResult<ContentMediaVideoBean>>() {
        }.getType();
        this.response = (ApiResult<ContentMediaVideoBean>) BaseRequest.GSON.fromJson(reader, type);
    }

    public GetMediaInfoRequest(int i) {
        super(0);
    }
}
