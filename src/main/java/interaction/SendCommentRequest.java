/*
 * Creates a comment on a media item and decodes the reply as a wrapped comment bean. The
 * CommentType constants name the strings expected for the type argument of fillParams.
 */
package interaction;

import app.json.adapter.GsonHolder;
import model.ApiResult;
import app.network.BaseNetworkRequest;
import com.google.gson.reflect.TypeToken;
import com.yixia.module.intercation.core.bean.CommentBean;

import java.io.Reader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;

public class SendCommentRequest extends BaseNetworkRequest<CommentBean> {

    /**
     * The retention is SOURCE, so the annotation is discarded at compile time and gives tooling
     * hints only. Any string still passes at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CommentType {
        String TYPE_1 = "1";
        String TYPE_2 = "2";
        String TYPE_3 = "3";
        String TYPE_4 = "4";
    }

    public SendCommentRequest() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/interaction/comment/create";
    }

    @Override
    public void parseBody(Reader reader) {
        Type type = new TypeToken<ApiResult<CommentBean>>() {
        }.getType();
        response = GsonHolder.gson.fromJson(reader, type);
    }

    /**
     * cmtId is sent alongside mediaId, and url and text are both passed through, so the caller
     * decides which of them carry content for the chosen type.
     */
    public void fillParams(String mediaId, String cmtId, @CommentType String type, String url, String text) {
        addParam("mediaId", mediaId);
        addParam("cmtId", cmtId);
        addParam("type", type);
        addParam("url", url);
        addParam("text", text);
    }

    public SendCommentRequest(int ignored) {
        super(0);
    }

}
