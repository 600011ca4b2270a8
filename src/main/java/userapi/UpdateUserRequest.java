/*
 * Request to "/user/user/updateUser" that forwards a caller-built field map as parameters and
 * parses the updated user into ApiResult<UserBean>.
 */
package userapi;

import app.http.BaseRequest;
import app.network.BaseNetworkRequest;
import com.yixia.module.common.bean.UserBean;
import com.google.gson.reflect.TypeToken;
import model.ApiResult;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.Map;

public class UpdateUserRequest extends BaseNetworkRequest<UserBean> {

    public UpdateUserRequest() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/user/user/updateUser";
    }

    @Override
    public void parseBody(Reader reader) {
        Type type = new TypeToken<ApiResult<UserBean>>() {
        }.getType();
        response = BaseRequest.GSON.fromJson(reader, type);
    }

    public void addParams(Map<String, String> parameters) {
        // A null or empty map adds nothing, so the request carries only what was added elsewhere.
        if (parameters != null && parameters.size() > 0) {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                addParam(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * The int argument is not read.
     */
    public UpdateUserRequest(int unused) {
        super(0);
    }
}
