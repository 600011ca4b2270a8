package api;

import java.io.Reader;
import java.lang.reflect.Type;

import ad.paster.FeedItem;
import com.google.gson.reflect.TypeToken;
import app.network.BaseNetworkRequest;
import model.ApiResult;
import model.PageResult;

/**
 * Request for one page of a category's videos (cateId, page, limit), parsed as ApiResult of a
 * FeedItem PageResult, as the topic's media list is.
 */
public class CategoryVideoRequest extends BaseNetworkRequest<PageResult<FeedItem>> {
    public CategoryVideoRequest(int flags) {
    }

    @Override
    public String getPath() {
        return "/miaopai/category/getMediaList";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        Type type = new TypeToken<ApiResult<PageResult<FeedItem>>>() {
        }.getType();
        response = GSON.fromJson(reader, type);
    }
}
