package request;

import java.io.Reader;
import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;
import com.yixia.module.common.bean.UserBean;
import app.network.BaseNetworkRequest;
import model.ApiResult;
import model.PageResult;

/** One page of the users whose name holds the keyword (keyWord, page). */
public class UserListRequestParams extends BaseNetworkRequest<PageResult<UserBean>> {

    @Override
    public String getPath() {
        return "/search/search/user";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        Type type = new TypeToken<ApiResult<PageResult<UserBean>>>() {
        }.getType();
        response = GSON.fromJson(reader, type);
    }
}
