/*
 * Request to "/user/passport/unbind" parsed into ApiResult<Boolean>, the typed counterpart of
 * UnbindAccountRequest.
 */
package userapi;

import app.http.BaseRequest;
import app.network.BaseNetworkRequest;
import com.google.gson.reflect.TypeToken;
import model.ApiResult;

import java.io.Reader;
import java.lang.reflect.Type;

public class UnbindRequest extends BaseNetworkRequest<Boolean> {

    public UnbindRequest() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/user/passport/unbind";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        Type type = new TypeToken<ApiResult<Boolean>>() {
        }.getType();
        response = BaseRequest.GSON.fromJson(reader, type);
    }

}
