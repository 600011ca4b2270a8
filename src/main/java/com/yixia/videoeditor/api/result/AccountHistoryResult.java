/*
 * Parses an account-history response. The DataResult base constructor reads the outer JSON first.
 * The nested "result" object then supplies the type, paging counters, a total and the entries,
 * which are appended to the inherited result list.
 */
package com.yixia.videoeditor.api.result;

import com.yixia.videoeditor.commom.net.response.DataResult;
import com.yixia.videoeditor.po.POAccountHistory;

import java.io.Serializable;

import org.json.JSONObject;

public class AccountHistoryResult extends DataResult<POAccountHistory> implements Serializable {
    public String type;
    public int recNum; // 数量
    public int curNum; // 页码
    public double sum;// 新权益

    public AccountHistoryResult(JSONObject json) {
        super(json);
        json = json.optJSONObject("result");
        // Without a "result" object the fields keep their defaults (null, 0, 0, 0.0) and no
        // entries are added.
        if (json == null) {
            return;
        }

        type = json.optString("type");
        recNum = json.optInt("recNum");
        curNum = json.optInt("curNum");
        sum = json.optDouble("sum");
        org.json.JSONArray list = json.optJSONArray("list");
        // A missing or non-array "list" adds nothing.
        for (int i = 0; list != null && i < list.length(); i++) {
            result.add(new POAccountHistory(list.optJSONObject(i)));
        }
    }

}
