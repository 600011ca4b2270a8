/*
 * Requests a withdrawal. The constructor sends amount and type as parameters of those names, and
 * parseBody decodes the JSON reply into an ApiResult holding WithdrawInfo, stored in response.
 */
package app.api.request;

import java.io.Reader;
import java.lang.reflect.Type;

import app.model.WithdrawInfo;
import app.network.BaseNetworkRequest;


import com.google.gson.reflect.TypeToken;

import model.ApiResult;

public class ApplyDrawCashRequest extends BaseNetworkRequest<WithdrawInfo> {
    public ApplyDrawCashRequest(String amount, String type) {
        super(0);
        addParam("amount", amount);
        addParam("type", type);
    }

    @Override
    public String getPath() {
        return "/miaopai/account/applyDrawCash";
    }

    @Override
    public void parseBody(Reader source) {
        // The TypeToken subclass lets Gson see the nested generic type despite erasure.
        Type type = new TypeToken<ApiResult<WithdrawInfo>>() {
        }.getType();
        response = GSON.fromJson(source, type);
    }
}
