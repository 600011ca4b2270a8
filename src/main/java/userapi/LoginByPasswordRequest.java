/*
 * Request to "/user/login/loginByPasswd" that sends a phone number and password and parses the
 * reply into ApiResult<UserBean> with the shared Gson.
 */
package userapi;

import app.http.BaseRequest;
import app.network.BaseNetworkRequest;
import com.yixia.module.common.bean.UserBean;
import com.google.gson.reflect.TypeToken;
import model.ApiResult;

import java.io.Reader;
import java.lang.reflect.Type;

public class LoginByPasswordRequest extends BaseNetworkRequest<UserBean> {

    public LoginByPasswordRequest() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/user/login/loginByPasswd";
    }

    @Override
    public void parseBody(Reader reader) {
        Type type = new TypeToken<ApiResult<UserBean>>() {
        }.getType();
        response = BaseRequest.GSON.fromJson(reader, type);
    }

    /**
     * Both values are added exactly as passed.
     */
    public void addParams(String phone, String passwd) {
        addParam("phone", phone);
        addParam("passwd", passwd);
    }
}
