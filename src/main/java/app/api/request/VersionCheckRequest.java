/*
 * Asks the checkAppVersion endpoint for version data, with no parameters. parseBody decodes the
 * JSON reply into an ApiResult of VersionBean and stores it in response.
 */
package app.api.request;

import app.network.BaseNetworkRequest;

import com.yixia.videoeditor.bean.VersionBean;

import java.io.Reader;
import java.lang.reflect.Type;


import com.google.gson.reflect.TypeToken;

import model.ApiResult;

public class VersionCheckRequest extends BaseNetworkRequest<VersionBean> {

    public VersionCheckRequest() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/cloudconfig/checkAppVersion";
    }

    @Override
    public void parseBody(Reader source) {
        // The anonymous TypeToken carries the full generic type to Gson.
        Type type = new TypeToken<ApiResult<VersionBean>>() {
        }.getType();
        response = GSON.fromJson(source, type);
    }

    public VersionCheckRequest(int i) {
        super(0);
    }

}
