/*
 * Describes the topic media-list request. parseBody passes Gson a TypeToken for the nested
 * ApiResult<PageResult<FeedItem>>, because generic arguments are erased at run time, and stores
 * the parsed page in response.
 */
package app.bootstrap;

import java.io.Reader;
import java.lang.reflect.Type;

import ad.paster.FeedItem;
import com.google.gson.reflect.TypeToken;
import app.network.BaseNetworkRequest;
import model.ApiResult;
import model.PageResult;

public class TopicMediaListRequest extends BaseNetworkRequest<PageResult<FeedItem>> {
    @Override
    public String getPath() {
        return "/miaopai/topic/getMediaList";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        Type type = new TypeToken<ApiResult<PageResult<FeedItem>>>() {
        }.getType();
        response = GSON.fromJson(reader, type);
    }
}
