/*
 * Paged request to "/user/follow/fansList" that yields a PageResult of UserBean entries
 * deserialized with the shared Gson.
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

public class FansListRequest extends BaseNetworkRequest<PageResult<UserBean>> {

    public FansListRequest() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/user/follow/fansList";
    }

    @Override
    public void parseBody(Reader reader) {
        Type type = new TypeToken<ApiResult<PageResult<UserBean>>>() {
        }.getType();
        response = BaseRequest.GSON.fromJson(reader, type);
    }

    /**
     * Both values are sent as decimal strings; cursor 0 and limit 20 become "0" and "20".
     */
    public void addParams(long cursor, int limit) {
        addParam("cursor", String.valueOf(cursor));
        addParam("limit", String.valueOf(limit));
    }

    /**
     * The int argument is not read.
     */
    public FansListRequest(int unused) {
        super(0);
    }
}
