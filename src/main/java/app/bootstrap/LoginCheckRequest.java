/*
 * Describes the login-check request. The class and its TypeToken use raw types, so parseBody gives
 * Gson no payload type beyond the bare ApiResult wrapper.
 */
package app.bootstrap;

import java.io.Reader;
import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;
import app.network.BaseNetworkRequest;
import model.ApiResult;

public class LoginCheckRequest extends BaseNetworkRequest {
    @Override
    public String getPath() {
        return "/miaopai/yzb/checkLogin";
    }

    @Override
    public void parseBody(Reader reader) {
        Type type = new TypeToken<ApiResult>() {
        }.getType();
        response = GSON.fromJson(reader, type);
    }
}
