package request;

import java.io.Reader;

import app.banner.BannerConfig;
import app.network.BaseNetworkRequest;
import com.google.gson.reflect.TypeToken;
import model.ApiResult;

/**
 * Request for the essence page's header: its banners and announcements (BannerConfig), parsed as
 * ApiResult of BannerConfig. No parameters.
 */
public class BannerRequest extends BaseNetworkRequest<BannerConfig> {
    public BannerRequest(int flags) {
    }

    @Override
    public String getPath() {
        return "/miaopai/index/getBanner";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        response = GSON.fromJson(reader, new TypeToken<ApiResult<BannerConfig>>() {
        }.getType());
    }
}
