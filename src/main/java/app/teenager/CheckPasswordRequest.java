/*
 * A request for the teenager check-password path that adds no parameters and parses the reply as
 * an ApiResult holding a ModeInfoBean into the inherited response field. Both constructors only
 * pass 0 to BaseNetworkRequest.
 */
package app.teenager;

import com.yixia.module.teenager.core.bean.ModeInfoBean;

import java.io.Reader;
import java.lang.reflect.Type;

import model.ApiResult;
import app.http.BaseRequest;
import app.network.BaseNetworkRequest;
import com.google.gson.reflect.TypeToken;

public class CheckPasswordRequest extends BaseNetworkRequest<ModeInfoBean> {
    public CheckPasswordRequest() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/user/teenager/checkPwd";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        // The anonymous TypeToken subclass preserves the ModeInfoBean type argument so that Gson
        // can build the nested payload.
        Type type = new TypeToken<ApiResult<ModeInfoBean>>() {
        }.getType();
        this.response = (ApiResult<ModeInfoBean>) BaseRequest.GSON.fromJson(reader, type);
    }

    public CheckPasswordRequest(int i) {
        super(0);
    }
}
