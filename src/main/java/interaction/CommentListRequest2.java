/*
 * Fetches one page of comments for a media item, without naming a parent comment, and decodes the
 * body into a page of comment beans. fillParams sets the query values, and parseBody writes the
 * decoded wrapper into the inherited response field.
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

public class CommentListRequest2 extends BaseNetworkRequest<PageResult<CommentBean>> {
    public CommentListRequest2() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/interaction/comment/list";
    }

    @Override
    public void parseBody(Reader reader) {
        Type type = new TypeToken<ApiResult<PageResult<CommentBean>>>() {
        }.getType();
        response = GsonHolder.gson.fromJson(reader, type);
    }

    /**
     * Unlike the reply-list request there is no cmtId, and depth alone selects the level. fillType
     * is always sent as "1".
     */
    public void fillParams(String mediaId, String depth, long page, int limit) {
        addParam("mediaId", mediaId);
        addParam("depth", depth);
        addParam("page", String.valueOf(page));
        addParam("limit", String.valueOf(limit));
        addParam("fillType", "1");
    }

    public CommentListRequest2(int ignored) {
        super(0);
    }

}
