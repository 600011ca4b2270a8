/*
 * Paged request to "/user/follow/followList" that returns a PageResult of UserBean through the
 * shared Gson, with cursor and limit as its only inputs.
 */
package userapi;

import app.http.BaseRequest;
import app.network.BaseNetworkRequest;
import com.yixia.module.common.bean.UserBean;
import com.google.gson.reflect.TypeToken;
import model.ApiResult;
import model.PageResult;

import java.io.Reader;
import java.lang.reflect.Type;

public class FollowListRequest extends BaseNetworkRequest<PageResult<UserBean>> {

    public FollowListRequest() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/user/follow/followList";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        Type type = new TypeToken<ApiResult<PageResult<UserBean>>>() {
        }.getType();
        response = BaseRequest.GSON.fromJson(reader, type);
    }

    /**
     * Cursor and limit are sent as decimal text, so cursor 150 and limit 10 become "150" and "10".
     */
    public void addParams(long cursor, int limit) {
        addParam("cursor", String.valueOf(cursor));
        addParam("limit", String.valueOf(limit));
    }

    /**
     * Ignores its argument.
     */
    public FollowListRequest(int unused) {
        super(0);
    }
}
