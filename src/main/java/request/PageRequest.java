package request;

import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.lang.reflect.Type;

import app.http.BaseRequest;
import app.network.BaseNetworkRequest;
import message.MessageGroup;
import model.ApiResult;
import model.PageResult;

/**
 * One page of the account's message groups (system, comments, follows, praise), with their unread
 * counts. The int constructor is the plain one.
 */
public class PageRequest extends BaseNetworkRequest<PageResult<MessageGroup>> {

    public PageRequest(int i) {
    }

    public void setPage(int page, int limit) {
        addParam("page", String.valueOf(page));
        addParam("limit", String.valueOf(limit));
    }

    @Override
    public String getPath() {
        return "/message/group/list";
    }

    @Override
    public void parseBody(Reader reader) {
        Type type = new TypeToken<ApiResult<PageResult<MessageGroup>>>() {
        }.getType();
        this.response = BaseRequest.GSON.fromJson(reader, type);
    }
}
