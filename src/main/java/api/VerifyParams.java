package api;

import app.network.BaseNetworkRequest;

import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.lang.reflect.Type;

import model.ApiResult;

/**
 * Checks a name and ID card number (with the face SDK's meta info); the answer's data is the
 * certify id the face verification runs under.
 */
public class VerifyParams extends BaseNetworkRequest<String> {

    @Override
    public String getPath() {
        return "/miaopai/user/realname/verify";
    }

    @Override
    public void parseBody(Reader source) {
        Type type = new TypeToken<ApiResult<String>>() {
        }.getType();
        response = GSON.fromJson(source, type);
    }
}
