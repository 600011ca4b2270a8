package api;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

import com.google.gson.reflect.TypeToken;
import app.network.BaseNetworkRequest;
import model.ApiResult;

/** The search suggestions for the typed text (keyWord): a list of words. */
public class SuggestRequest extends BaseNetworkRequest<List<String>> {

    @Override
    public String getPath() {
        return "/search/search/suggest";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        Type type = new TypeToken<ApiResult<List<String>>>() {
        }.getType();
        response = GSON.fromJson(reader, type);
    }
}
