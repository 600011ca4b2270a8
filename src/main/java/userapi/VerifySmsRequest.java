/*
 * Request to "/user/sms/verify" that has no parameter helper and parses its reply into
 * ApiResult<String> with the shared Gson. The int constructor ignores its argument.
 */
package userapi;

import app.http.BaseRequest;
import app.network.BaseNetworkRequest;
import com.google.gson.reflect.TypeToken;
import model.ApiResult;

import java.io.Reader;
import java.lang.reflect.Type;

public class VerifySmsRequest extends BaseNetworkRequest<String> {

    public VerifySmsRequest() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/user/sms/verify";
    }

    @Override
    public void parseBody(Reader reader) throws Exception {
        Type type = new TypeToken<ApiResult<String>>() {
        }.getType();
        response = BaseRequest.GSON.fromJson(reader, type);
    }

    public VerifySmsRequest(int unused) {
        super(0);
    }
}
