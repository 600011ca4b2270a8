/*
 * Request to "/user/passport/changeBind" that defines no parameter helper and parses its response
 * into ApiResult<Object> with the shared Gson. The int constructor ignores its argument.
 */
package userapi;

import app.http.BaseRequest;
import app.network.BaseNetworkRequest;
import com.google.gson.reflect.TypeToken;
import model.ApiResult;

import java.io.Reader;
import java.lang.reflect.Type;

public class ChangeBindRequest extends BaseNetworkRequest<Object> {

    public ChangeBindRequest() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/user/passport/changeBind";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        Type type = new TypeToken<ApiResult<Object>>() {
        }.getType();
        response = BaseRequest.GSON.fromJson(reader, type);
    }

    public ChangeBindRequest(int unused) {
        super(0);
    }

}
