/*
 * Request to "/user/follow/followOrCancel" that sends a target user id and an action code. The
 * outcome comes back as ApiResult<Boolean> parsed by the shared Gson.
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

public class FollowRequest extends BaseNetworkRequest<Boolean> {

    public FollowRequest() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/user/follow/followOrCancel";
    }

    @Override
    public void parseBody(Reader reader) {
        Type type = new TypeToken<ApiResult<Boolean>>() {
        }.getType();
        response = BaseRequest.GSON.fromJson(reader, type);
    }

    /**
     * The action is sent as decimal text, so FollowAction.ACTION_CANCEL (2) becomes "2".
     */
    public void addParams(String userId, int type) {
        addParam("userId", userId);
        addParam("type", String.valueOf(type));
    }

    public FollowRequest(int unused) {
        super(0);
    }

    /**
     * Source-only int constants for the action parameter: 1 to follow and 2 to cancel.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FollowAction {
        int ACTION_FOLLOW = 1;
        int ACTION_CANCEL = 2;
    }
}
