package api;

import app.network.BaseNetworkRequest;
import com.google.gson.reflect.TypeToken;
import com.yixia.videoeditor.bean.DomainBean;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;
import model.ApiResult;

/**
 * The server lines the user may choose between: the answer's data is the list of domains (name and
 * domain) that the domain list shows.
 */
public class DomainListRequest extends BaseNetworkRequest<List<DomainBean>> {
    @Override
    public String getPath() {
        return "/miaopai/domain/list";
    }

    @Override
    public void parseBody(Reader source) {
        Type type = new TypeToken<ApiResult<List<DomainBean>>>() {
        }.getType();
        response = GSON.fromJson(source, type);
    }
}
