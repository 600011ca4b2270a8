/*
 * Request to "/user/user/space" for one user's profile, keyed by user id and parsed into
 * ApiResult<UserProfile> with the shared Gson.
 */
package userapi;

import app.http.BaseRequest;
import app.network.BaseNetworkRequest;
import app.user.model.UserProfile;
import com.google.gson.reflect.TypeToken;
import model.ApiResult;

import java.io.Reader;
import java.lang.reflect.Type;

public class UserSpaceRequest extends BaseNetworkRequest<UserProfile> {

    public UserSpaceRequest() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/user/user/space";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        Type type = new TypeToken<ApiResult<UserProfile>>() {
        }.getType();
        response = BaseRequest.GSON.fromJson(reader, type);
    }

    /**
     * The id is sent as given under "userId".
     */
    public void addParams(String userId) {
        addParam("userId", userId);
    }

    /**
     * Ignores its argument.
     */
    public UserSpaceRequest(int unused) {
        super(0);
    }

}
