/*
 * A request for the teenager continue-use path that sends the given password as "password" and
 * reads back an ApiResult holding a UserCredential.
 */
package app.teenager;

import java.io.Reader;
import java.lang.reflect.Type;

import app.account.UserCredential;
import model.ApiResult;
import app.http.BaseRequest;
import app.network.BaseNetworkRequest;
import com.google.gson.reflect.TypeToken;

public class ContinueUseRequest extends BaseNetworkRequest<UserCredential> {

    public ContinueUseRequest(String password) {
        super(0);
        addParam("password", password);
    }

    @Override
    public String getPath() {
        return "/miaopai/teenager/continueUse";
    }

    @Override
    public void parseBody(Reader reader) {
        // Gson needs this captured generic type to build the UserCredential payload inside the
        // ApiResult.
        Type type = new TypeToken<ApiResult<UserCredential>>() {
        }.getType();
        this.response = (ApiResult<UserCredential>) BaseRequest.GSON.fromJson(reader, type);
    }
}
