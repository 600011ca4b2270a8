/*
 * Request to "/user/passport/guestLogin" that parses ApiResult<MemberBean> and, when the call
 * succeeds, stores the returned token in the member store.
 */
package userapi;

import app.http.BaseRequest;
import app.network.BaseNetworkRequest;
import app.store.SettingsHub;
import com.yixia.module.common.bean.MemberBean;
import com.google.gson.reflect.TypeToken;
import model.ApiResult;

import java.io.Reader;
import java.lang.reflect.Type;

public class GuestLoginRequest extends BaseNetworkRequest<MemberBean> {

    public GuestLoginRequest() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/user/passport/guestLogin";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        Type type = new TypeToken<ApiResult<MemberBean>>() {
        }.getType();
        response = BaseRequest.GSON.fromJson(reader, type);
        // Each guard returns early, so a code other than 1, missing data or missing tokenInfo
        // leaves the stored token unchanged.
        if (response.getCode() != 1) {
            return;
        }
        if (response.getData() == null) {
            return;
        }
        if (response.getData().tokenInfo == null) {
            return;
        }
        SettingsHub.getMemberStore().setToken(response.getData().tokenInfo.getToken());
    }

    /**
     * Sends the caller's deviceType string as given.
     */
    public void addParams(String deviceType) {
        addParam("deviceType", deviceType);
    }

}
