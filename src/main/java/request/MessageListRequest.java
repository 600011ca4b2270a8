package request;

import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.lang.reflect.Type;

import app.http.BaseRequest;
import app.network.BaseNetworkRequest;
import message.ChatMessage;
import model.ApiResult;
import model.PageResult;

/**
 * One page of the messages of a message group (system, comments, follows, praise), from cursor on,
 * limit rows.
 */
public class MessageListRequest extends BaseNetworkRequest<PageResult<ChatMessage>> {

    public void setParams(String groupId, long cursor, int limit) {
        addParam("groupId", groupId);
        addParam("cursor", String.valueOf(cursor));
        addParam("limit", String.valueOf(limit));
    }

    @Override
    public String getPath() {
        return "/message/list";
    }

    @Override
    public void parseBody(Reader reader) {
        Type type = new TypeToken<ApiResult<PageResult<ChatMessage>>>() {
        }.getType();
        this.response = BaseRequest.GSON.fromJson(reader, type);
    }
}
