/*
 * Request to "/user/passport/logout" that sends the caller's device type and parses the reply into
 * ApiResult<Object> with the shared Gson. The int constructor ignores its argument.
 */
package userapi;

import app.http.BaseRequest;
import app.network.BaseNetworkRequest;
import com.google.gson.reflect.TypeToken;
import model.ApiResult;

import java.io.Reader;
import java.lang.reflect.Type;

public class LogoutRequest extends BaseNetworkRequest<Object> {

    public LogoutRequest() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/user/passport/logout";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        Type type = new TypeToken<ApiResult<Object>>() {
        }.getType();
        response = BaseRequest.GSON.fromJson(reader, type);
    }

    public void addParams(String deviceType) {
        addParam("deviceType", deviceType);
    }

    public LogoutRequest(int unused) {
        super(0);
    }

}
