/*
 * Request to "/user/passport/loginByPhone" that sends the phone and code both as plain parameters
 * and inside a Base64 JSON field. It parses the reply into ApiResult<MemberBean>.
 */
package userapi;

import android.util.Base64;

import app.http.BaseRequest;
import app.network.BaseNetworkRequest;
import com.google.gson.JsonObject;
import com.yixia.module.common.bean.MemberBean;
import com.google.gson.reflect.TypeToken;
import model.ApiResult;

import java.io.Reader;
import java.lang.reflect.Type;

public class LoginByPhoneRequest extends BaseNetworkRequest<MemberBean> {

    public LoginByPhoneRequest() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/user/passport/loginByPhone";
    }

    @Override
    public void parseBody(Reader reader) {
        Type type = new TypeToken<ApiResult<MemberBean>>() {
        }.getType();
        response = BaseRequest.GSON.fromJson(reader, type);
    }

    public void addParams(String phone, String code, String deviceType) {
        // Phone and code are also sent as Base64-encoded JSON in "bd".
        JsonObject jsonObject  = new JsonObject();
        jsonObject.addProperty("phone", phone);
        jsonObject.addProperty("code", code);
        // Flag 0 is Base64.DEFAULT, so the encoded text ends with a newline. For phone "123" and
        // code "45" the JSON is {"phone":"123","code":"45"}.
        final String encoded = Base64.encodeToString(jsonObject.toString().getBytes(), 0);
        addParam("phone", phone);
        addParam("code", code);
        addParam("bd", encoded);
        // deviceType is sent as given and is not part of "bd".
        addParam("deviceType", deviceType);
    }

    /**
     * The int argument is not read.
     */
    public LoginByPhoneRequest(int unused) {
        super(0);
    }

}
