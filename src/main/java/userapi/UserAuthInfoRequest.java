/*
 * Request to "/user/user/userAuthInfo" with no parameter helper, whose reply is parsed with the
 * shared Gson into ApiResult<Identity>.
 */
package userapi;

import app.http.BaseRequest;
import app.network.BaseNetworkRequest;
import app.user.model.Identity;
import com.google.gson.reflect.TypeToken;
import model.ApiResult;

import java.io.Reader;
import java.lang.reflect.Type;

public class UserAuthInfoRequest extends BaseNetworkRequest<Identity> {

    public UserAuthInfoRequest() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/user/user/userAuthInfo";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        Type type = new TypeToken<ApiResult<Identity>>() {
        }.getType();
        response = BaseRequest.GSON.fromJson(reader, type);
    }

}
