/*
 * Request that is built from a RequestInfo: it uses that object's URL and its parameter pairs, and
 * returns the whole response body as a string result with code 1.
 */
package request;

import app.network.BaseNetworkRequest;
import model.ApiResult;

import java.io.Reader;
import java.util.Map;

public class ParamRequest extends BaseNetworkRequest<String> {

    public final RequestInfo info;

    public ParamRequest(RequestInfo info) {
        super(0);
        this.info = info;
        // The parameters are copied once, so later edits to the map are not sent; a null map
        // throws a NullPointerException here.
        for (Map.Entry<String, String> stringStringEntry : info.getParameters().entrySet()) {
            final Map.Entry<String, String> entry = stringStringEntry;
            addParam(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public String getUrl() {
        return info.getUrl();
    }

    @Override
    public String getPath() {
        // Returns null because the full URL from getUrl addresses this request.
        return null;
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        response = new ApiResult<String>();
        response.setCode(1);
        response.setData(readAll(reader));
    }
}
