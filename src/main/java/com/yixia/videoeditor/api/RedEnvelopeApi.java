package com.yixia.videoeditor.api;

import com.yixia.videoeditor.api.result.AccountHistoryResult;

import org.json.JSONObject;

/**
 * 钱包接口：零钱收支与提现记录
 */
public class RedEnvelopeApi {

    /** 钱包记录，type 为 income（收入）、disburse（支出）或 withdraw（提现）；失败为 null */
    public static AccountHistoryResult getAccountHistory(String token, String type, int page, int pageSize) {
        JSONObject json = ChannelApi2.call("account_history.json", ChannelApi2.params("token", token, "type", type,
                "page", page, "per", pageSize), false);
        return json == null || json.optInt("status") != 200 ? null : new AccountHistoryResult(json);
    }
}
