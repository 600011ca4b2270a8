/*
 * Sends access_code as the accessCode parameter to the bindWxAccount endpoint. parseBody decodes
 * the JSON reply into an ApiResult of AccountIncome, and getResult hands that back as a raw
 * ApiResult.
 */
package app.api.request;

import app.model.AccountIncome;
import app.network.BaseNetworkRequest;

import java.io.Reader;
import java.lang.reflect.Type;


import com.google.gson.reflect.TypeToken;

import model.ApiResult;

public class BindWxAccountRequest extends BaseNetworkRequest<AccountIncome> {
    public BindWxAccountRequest(String access_code) {
        super(0);
        addParam("accessCode", access_code);
    }

    @Override
    public String getPath() {
        return "/miaopai/account/bindWxAccount";
    }

    @Override
    public void parseBody(Reader source) {
        Type type = new TypeToken<ApiResult<AccountIncome>>() {
        }.getType();
        response = GSON.fromJson(source, type);
    }

    /**
     * Returns whatever parseBody last stored in response.
     */
    public ApiResult getResult() {
        return response;
    }
}
