/*
 * A request for the teenager close path that sends the given password as the "password" parameter
 * and parses the reply as an ApiResult holding an ApiResponse.
 */
package app.teenager;

import java.io.Reader;
import java.lang.reflect.Type;

import app.account.ApiResponse;
import model.ApiResult;
import app.http.BaseRequest;
import app.network.BaseNetworkRequest;
import com.google.gson.reflect.TypeToken;

public class CloseTeenagerModeRequest extends BaseNetworkRequest<ApiResponse> {

    public CloseTeenagerModeRequest(String password) {
        super(0);
        addParam("password", password);
    }

    @Override
    public String getPath() {
        return "/user/teenager/close";
    }

    @Override
    public void parseBody(Reader reader) {
        // The TypeToken keeps the full generic type for Gson; this parseBody declares no checked
        // exception.
        Type type = new TypeToken<ApiResult<ApiResponse>>() {
        }.getType();
        this.response = (ApiResult<ApiResponse>) BaseRequest.GSON.fromJson(reader, type);
    }
}
