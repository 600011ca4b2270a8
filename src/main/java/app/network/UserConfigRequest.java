/*
 * Requests the user config from a fixed path and parses the body as an ApiResult wrapping an
 * AbTestContainer.
 */
package app.network;

import java.io.Reader;
import java.lang.reflect.Type;

import ad.paster.AbTestContainer;
import model.ApiResult;
import app.http.BaseRequest;

import com.google.gson.reflect.TypeToken;

public class UserConfigRequest extends BaseNetworkRequest<AbTestContainer> {

    @Override
    public String getApiDomain() {
        return null;
    }

    @Override
    public String getPath() {
        return "/app/config/getUserConfig";
    }

    @Override
    public void parseBody(Reader response) throws Exception {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds the nested
        // AbTestContainer instead of a plain map.
        Type type = new TypeToken<ApiResult<AbTestContainer>>() {
        }.getType();
        this.response = (ApiResult) BaseRequest.GSON.fromJson(response, type);
    }
}
