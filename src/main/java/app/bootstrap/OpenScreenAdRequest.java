/*
 * Describes the open-screen ad request: getPath supplies its endpoint, and parseBody has Gson read
 * the body into response as an ApiResult carrying one BannerInfo.
 */
package app.bootstrap;

import java.io.Reader;
import java.lang.reflect.Type;

import app.model.BannerInfo;
import com.google.gson.reflect.TypeToken;
import app.network.BaseNetworkRequest;
import model.ApiResult;

public class OpenScreenAdRequest extends BaseNetworkRequest<BannerInfo> {

    @Override
    public String getPath() {
        return "/ad/ad/openScreenAd";
    }

    @Override
    public void parseBody(Reader reader) {
        Type type = new TypeToken<ApiResult<BannerInfo>>() {
        }.getType();
        response = GSON.fromJson(reader, type);
    }
}
