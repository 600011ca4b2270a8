package api;

import app.network.BaseNetworkRequest;

import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.lang.reflect.Type;

import model.ApiResult;

/**
 * Submits the face verification done under a certify id, with the name and ID card number it
 * was started for; a success marks the account as verified by its real name.
 */
public class CertifyParams extends BaseNetworkRequest<Object> {

    @Override
    public String getPath() {
        return "/miaopai/user/realname/certify";
    }

    @Override
    public void parseBody(Reader source) {
        Type type = new TypeToken<ApiResult<Object>>() {
        }.getType();
        response = GSON.fromJson(source, type);
    }
}
