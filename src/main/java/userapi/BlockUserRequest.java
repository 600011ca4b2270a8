/*
 * Request to "/user/blacklist/block" with a user id and a type string. The response is parsed into
 * ApiResult<Boolean> through the shared Gson.
 */
package userapi;

import app.http.BaseRequest;
import app.network.BaseNetworkRequest;
import com.google.gson.reflect.TypeToken;
import model.ApiResult;

import java.io.Reader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;

public class BlockUserRequest extends BaseNetworkRequest<Boolean> {

    public BlockUserRequest() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/user/blacklist/block";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        Type type = new TypeToken<ApiResult<Boolean>>() {
        }.getType();
        response = BaseRequest.GSON.fromJson(reader, type);
    }

    /**
     * Both values are sent as given; type is one of the BlockType strings.
     */
    public void addParams(String userId, String type) {
        addParam("userId", userId);
        addParam("type", type);
    }

    public BlockUserRequest(int unused) {
        super(0);
    }

    /**
     * Source-only constants for the block type parameter, the strings "1" and "2".
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BlockType {
        String TYPE_ONE = "1";
        String TYPE_TWO = "2";
    }
}
