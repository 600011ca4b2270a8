/*
 * A request for the teenager reset-password path that sends the old and new passwords and parses
 * the reply as an ApiResult holding a ModeInfoBean.
 */
package app.teenager;

import com.yixia.module.teenager.core.bean.ModeInfoBean;

import java.io.Reader;
import java.lang.reflect.Type;

import model.ApiResult;
import app.http.BaseRequest;
import app.network.BaseNetworkRequest;
import com.google.gson.reflect.TypeToken;

public class ResetTeenagerPasswordRequest extends BaseNetworkRequest<ModeInfoBean> {

    public ResetTeenagerPasswordRequest(String oldPassword, String newPassword) {
        super(0);
        // The new password goes under the same "password" key that the open and close requests
        // use, while the old one has its own key.
        addParam("oldPassword", oldPassword);
        addParam("password", newPassword);
    }

    @Override
    public String getPath() {
        return "/user/teenager/resetPwd";
    }

    @Override
    public void parseBody(Reader reader) {
        Type type = new TypeToken<ApiResult<ModeInfoBean>>() {
        }.getType();
        this.response = (ApiResult<ModeInfoBean>) BaseRequest.GSON.fromJson(reader, type);
    }
}
