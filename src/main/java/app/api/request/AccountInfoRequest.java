/*
 * Describes the account-info call with no parameters. parseBody decodes the JSON reply with the
 * base class's GSON into an ApiResult wrapping AccountIncome, and keeps it in response.
 */
package app.api.request;

import app.model.AccountIncome;
import app.network.BaseNetworkRequest;

import java.io.Reader;
import java.lang.reflect.Type;


import com.google.gson.reflect.TypeToken;

import model.ApiResult;

public class AccountInfoRequest extends BaseNetworkRequest<AccountIncome> {
    public AccountInfoRequest() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/miaopai/account/getAccountInfo";
    }

    @Override
    public void parseBody(Reader source) {
        // The anonymous TypeToken keeps the generic type past erasure, so Gson builds the inner
        // data as AccountIncome.
        Type type = new TypeToken<ApiResult<AccountIncome>>() {
        }.getType();
        response = GSON.fromJson(source, type);
    }

    public AccountInfoRequest(int i) {
        super(0);
    }
}
