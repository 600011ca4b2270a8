/*
 * Asks the server for one page of replies under a given comment and decodes the body into a page
 * of comment beans. Callers supply the query values through fillParams, and parseBody stores the
 * decoded result in the inherited response field.
 */
package interaction;

import app.json.adapter.GsonHolder;
import model.ApiResult;
import model.PageResult;
import app.network.BaseNetworkRequest;
import com.google.gson.reflect.TypeToken;
import com.yixia.module.intercation.core.bean.CommentBean;

import java.io.Reader;
import java.lang.reflect.Type;

public class CommentListRequest extends BaseNetworkRequest<PageResult<CommentBean>> {
    public CommentListRequest() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/interaction/comment/replyList";
    }

    @Override
    public void parseBody(Reader reader) {
        // The anonymous TypeToken subclass keeps the full nested generic type, so Gson can rebuild
        // the wrapped page instead of producing untyped maps.
        Type type = new TypeToken<ApiResult<PageResult<CommentBean>>>() {
        }.getType();
        response = GsonHolder.gson.fromJson(reader, type);
    }

    /**
     * page and limit are sent as decimal strings, and fillType is always sent as the fixed value
     * "1".
     */
    public void fillParams(String mediaId,String cmtId, String depth, long page, int limit) {
        addParam("mediaId", mediaId);
        addParam("cmtId", cmtId);
        addParam("depth", depth);
        addParam("page", String.valueOf(page));
        addParam("limit", String.valueOf(limit));
        addParam("fillType", "1");
    }

    public CommentListRequest(int ignored) {
        super(0);
    }
}
