/*
 * A request for the teenager open path that sends the chosen password as "password" and parses the
 * reply into an ApiResult holding a ModeInfoBean.
 */
package app.teenager;

import com.yixia.module.teenager.core.bean.ModeInfoBean;

import java.io.Reader;
import java.lang.reflect.Type;

import model.ApiResult;
import app.http.BaseRequest;
import app.network.BaseNetworkRequest;
import com.google.gson.reflect.TypeToken;

public class OpenTeenagerModeRequest extends BaseNetworkRequest<ModeInfoBean> {
    public OpenTeenagerModeRequest(String password) {
        super(0);
        addParam("password", password);
    }

    @Override
    public String getPath() {
        return "/user/teenager/open";
    }

    @Override
    public void parseBody(Reader reader) {
        // The captured generic type lets Gson fill the ModeInfoBean inside the ApiResult stored in
        // response.
        Type type = new TypeToken<ApiResult<ModeInfoBean>>() {
        }.getType();
        this.response = (ApiResult<ModeInfoBean>) BaseRequest.GSON.fromJson(reader, type);
    }
}
