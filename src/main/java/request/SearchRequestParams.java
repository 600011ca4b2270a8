package request;

import java.io.Reader;
import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;
import app.network.BaseNetworkRequest;
import model.ApiResult;
import result.ComplexSearchResult;

/** The search of all kinds for a keyword (keyWord): the first users and videos found. The int constructor is the plain one. */
public class SearchRequestParams extends BaseNetworkRequest<ComplexSearchResult> {

    public SearchRequestParams(int i) {
    }

    @Override
    public String getPath() {
        return "/search/search/complex";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        Type type = new TypeToken<ApiResult<ComplexSearchResult>>() {
        }.getType();
        response = GSON.fromJson(reader, type);
    }
}
