package request;

import java.io.Reader;
import java.lang.reflect.Type;

import ad.paster.FeedItem;
import com.google.gson.reflect.TypeToken;
import app.network.BaseNetworkRequest;
import model.ApiResult;
import model.PageResult;

/**
 * One page of the recommended feed (page, limit; isYoung=1 for the teenager mode's feed), parsed
 * as ApiResult of a FeedItem PageResult, as the category and topic lists are. The int constructor
 * is the plain one.
 */
public class FeedRequest extends BaseNetworkRequest<PageResult<FeedItem>> {
    public FeedRequest(int flags) {
    }

    @Override
    public String getPath() {
        return "/miaopai/feed/getMediaList";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        Type type = new TypeToken<ApiResult<PageResult<FeedItem>>>() {
        }.getType();
        response = GSON.fromJson(reader, type);
    }
}
