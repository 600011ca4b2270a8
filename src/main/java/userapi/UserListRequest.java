package userapi;

import java.io.Reader;
import java.lang.reflect.Type;

import ad.paster.FeedItem;
import com.google.gson.reflect.TypeToken;
import app.network.BaseNetworkRequest;
import model.ApiResult;
import model.PageResult;

/**
 * One page (page, limit) of the videos of the users the account follows, parsed as ApiResult of a
 * FeedItem PageResult, as a user's own video list is.
 */
public class UserListRequest extends BaseNetworkRequest<PageResult<FeedItem>> {

    @Override
    public String getPath() {
        return "/media/media/followMediaList";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        Type type = new TypeToken<ApiResult<PageResult<FeedItem>>>() {
        }.getType();
        response = GSON.fromJson(reader, type);
    }
}
