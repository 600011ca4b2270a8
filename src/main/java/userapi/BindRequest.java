/*
 * Request to "/user/passport/bind", parsed with the shared Gson into a raw ApiResult. The two
 * parameter helpers differ in one field only.
 */
package userapi;

import app.http.BaseRequest;
import app.network.BaseNetworkRequest;
import com.google.gson.reflect.TypeToken;
import model.ApiResult;

import java.io.Reader;
import java.lang.reflect.Type;

public class BindRequest extends BaseNetworkRequest {

    public BindRequest() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/user/passport/bind";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        Type type = new TypeToken<ApiResult>() {
        }.getType();
        response = BaseRequest.GSON.fromJson(reader, type);
    }

    /**
     * Sends deviceType fixed to "4" along with the caller's values, including smsType.
     */
    public void addParams(String type, String code, String accessToken, String openId, String smsType) {
        addParam("type", type);
        addParam("code", code);
        addParam("deviceType", "4");
        addParam("accessToken", accessToken);
        addParam("openId", openId);
        addParam("smsType", smsType);
    }

    /**
     * Same as addParams except that it sends isTask as "1" or "0"; the smsType argument is not
     * read here.
     */
    public void addTaskParams(String type, String code, String accessToken, String openId, String smsType, boolean
            isTask) {
        addParam("type", type);
        addParam("code", code);
        addParam("deviceType", "4");
        addParam("accessToken", accessToken);
        addParam("openId", openId);
        addParam("isTask", isTask ? "1" : "0");
    }

    /**
     * The int argument is not read.
     */
    public BindRequest(int unused) {
        super(0);
    }

}
