/*
 * Describes the block-list request: getPath supplies its endpoint path, and parseBody has Gson
 * read the body into response as an ApiResult holding a list of TypedContent.
 */
package app.bootstrap;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

import app.model.TypedContent;
import com.google.gson.reflect.TypeToken;
import app.network.BaseNetworkRequest;
import model.ApiResult;

public class BlockListRequest extends BaseNetworkRequest<List<TypedContent>> {
    @Override
    public String getPath() {
        return "/miaopai/block/getList";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        Type type = new TypeToken<ApiResult<List<TypedContent>>>() {
        }.getType();
        response = GSON.fromJson(reader, type);
    }
}
