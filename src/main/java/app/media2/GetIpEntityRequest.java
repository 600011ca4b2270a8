/*
 * A request for the IP-entity path with no parameters; its reply body is parsed as an ApiResult
 * wrapping an AreaBean. Both constructors only pass 0 to the base class.
 */
package app.media2;

import java.io.Reader;
import java.lang.reflect.Type;

import model.ApiResult;
import location.area.AreaBean;
import app.http.BaseRequest;
import app.network.BaseNetworkRequest;
import com.google.gson.reflect.TypeToken;

public class GetIpEntityRequest extends BaseNetworkRequest<AreaBean> {
    public GetIpEntityRequest() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/media/media/getIpEntity";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        // Capturing the full generic type lets Gson build the AreaBean inside the ApiResult
        // wrapper.
        Type type = new TypeToken<ApiResult<AreaBean>>() {
        }.getType();
        this.response = (ApiResult<AreaBean>) BaseRequest.GSON.fromJson(reader, type);
    }

    public GetIpEntityRequest(int i) {
        super(0);
    }
}
