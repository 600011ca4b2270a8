/*
 * Deletes one comment, identified by media id and comment id, and decodes the server's answer as a
 * wrapped Boolean. parseBody puts that wrapper into the inherited response field.
 */
package interaction;

import app.json.adapter.GsonHolder;
import model.ApiResult;
import app.network.BaseNetworkRequest;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.lang.reflect.Type;

public class DeleteCommentRequest extends BaseNetworkRequest<Boolean> {
    public DeleteCommentRequest() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/interaction/comment/delete";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        Type type = new TypeToken<ApiResult<Boolean>>() {
        }.getType();
        response = GsonHolder.gson.fromJson(reader, type);
    }

    public void fillParams(String mediaId, String cmtId) {
        addParam("mediaId", mediaId);
        addParam("cmtId", cmtId);
    }

    /**
     * The argument is not read, and this constructor passes the same value to the superclass as
     * the no-argument one.
     */
    public DeleteCommentRequest(int ignored) {
        super(0);
    }

}
