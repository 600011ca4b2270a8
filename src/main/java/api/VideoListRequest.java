package api;

import java.io.Reader;
import java.lang.reflect.Type;

import ad.paster.FeedItem;
import com.google.gson.reflect.TypeToken;
import app.network.BaseNetworkRequest;
import model.ApiResult;
import model.PageResult;

/**
 * Request for one page (page, limit) of the plain video list the basic mode shows, parsed as
 * ApiResult of a FeedItem PageResult, as the category's media list is.
 */
public class VideoListRequest extends BaseNetworkRequest<PageResult<FeedItem>> {
    public VideoListRequest(int flags) {
    }

    @Override
    public String getPath() {
        return "/miaopai/basemode/getMediaList";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        Type type = new TypeToken<ApiResult<PageResult<FeedItem>>>() {
        }.getType();
        response = GSON.fromJson(reader, type);
    }
}
