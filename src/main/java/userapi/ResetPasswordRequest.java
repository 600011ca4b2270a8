/*
 * Request to "/user/login/resetPasswd" that has only a path and a parser, which reads the body
 * into a raw ApiResult through the shared Gson.
 */
package userapi;

import app.http.BaseRequest;
import app.network.BaseNetworkRequest;
import com.google.gson.reflect.TypeToken;
import model.ApiResult;

import java.io.Reader;
import java.lang.reflect.Type;

public class ResetPasswordRequest extends BaseNetworkRequest {

    public ResetPasswordRequest() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/user/login/resetPasswd";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        Type type = new TypeToken<ApiResult>() {
        }.getType();
        response = BaseRequest.GSON.fromJson(reader, type);
    }
}
