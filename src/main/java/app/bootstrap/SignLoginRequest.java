/*
 * Describes the sign-login request: getPath names its endpoint, and parseBody has Gson deserialize
 * the body into response as an ApiResult wrapping a SignResult.
 */
package app.bootstrap;

import java.io.Reader;
import java.lang.reflect.Type;

import app.model.SignResult;
import com.google.gson.reflect.TypeToken;
import app.network.BaseNetworkRequest;
import model.ApiResult;

/**
 * 签名登录管理。
 */
public class SignLoginRequest extends BaseNetworkRequest<SignResult> {

    @Override
    public String getPath() {
        return "/miaopai/yzb/signLogin";
    }

    @Override
    public void parseBody(Reader reader) {
        Type type = new TypeToken<ApiResult<SignResult>>() {
        }.getType();
        response = GSON.fromJson(reader, type);
    }

}
