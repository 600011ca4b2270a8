/*
 * Request to "/user/passport/unbind" that parses into a raw ApiResult; UnbindRequest uses the same
 * path but a Boolean result type.
 */
package userapi;

import app.http.BaseRequest;
import app.network.BaseNetworkRequest;
import com.google.gson.reflect.TypeToken;
import model.ApiResult;

import java.io.Reader;
import java.lang.reflect.Type;

public class UnbindAccountRequest extends BaseNetworkRequest {

    public UnbindAccountRequest() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/user/passport/unbind";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        Type type = new TypeToken<ApiResult>() {
        }.getType();
        response = BaseRequest.GSON.fromJson(reader, type);
    }

}
