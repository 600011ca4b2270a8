/*
 * A request for the teenager-mode status path with no parameters; the reply is parsed as an
 * ApiResult holding a ModeInfoBean. Both constructors only pass 0 to the base class.
 */
package app.teenager;

import com.yixia.module.teenager.core.bean.ModeInfoBean;

import java.io.Reader;
import java.lang.reflect.Type;

import model.ApiResult;
import app.http.BaseRequest;
import app.network.BaseNetworkRequest;
import com.google.gson.reflect.TypeToken;

public class GetTeenagerModeRequest extends BaseNetworkRequest<ModeInfoBean> {
    public GetTeenagerModeRequest() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/user/teenager/get";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        // The anonymous subclass keeps the ApiResult<ModeInfoBean> type at runtime for Gson.
        Type type = new TypeToken<ApiResult<ModeInfoBean>>() {
        }.getType();
        this.response = (ApiResult<ModeInfoBean>) BaseRequest.GSON.fromJson(reader, type);
    }

    public GetTeenagerModeRequest(int i) {
        super(0);
    }
}
