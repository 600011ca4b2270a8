/*
 * Request to "/user/passport/passportList" with no parameter helper, whose reply is parsed with
 * the shared Gson into ApiResult<SocialAccounts>.
 */
package userapi;

import app.http.BaseRequest;
import app.network.BaseNetworkRequest;
import app.user.model.SocialAccounts;
import com.google.gson.reflect.TypeToken;
import model.ApiResult;

import java.io.Reader;
import java.lang.reflect.Type;

public class PassportListRequest extends BaseNetworkRequest<SocialAccounts> {

    public PassportListRequest() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/user/passport/passportList";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        Type type = new TypeToken<ApiResult<SocialAccounts>>() {
        }.getType();
        response = BaseRequest.GSON.fromJson(reader, type);
    }

}
