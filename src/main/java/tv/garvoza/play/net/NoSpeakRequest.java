/*
 * Puts a member on the block list of a live room, sending the id as blackids plus optional
 * anchorid and scid. start saves the id and anchor in fields that onRequestResult reads when the
 * reply arrives, so one instance serves one request at a time. After parsing, a successful reply
 * can add the id to the manager-id set returned by PrivateChatManager.
 */
package tv.garvoza.play.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import tv.garvoza.base.bean.ResponseBean;
import tv.garvoza.base.network.BaseApiRequest;
import tv.garvoza.play.reflex.privatechat.PrivateChatManager;

/**
 * 禁言用户
 */

public class NoSpeakRequest extends BaseApiRequest<Map<Long, Integer>> {
    /**
     * Saved by start for onRequestResult to read.
     */
    String anchorid;
    /**
     * Id that was blocked, saved for onRequestResult.
     */
    Long ids;
    @Override
    public String getPath() {
        return "/member/api/black_members";
    }

    @Override
    public void onRequestResult(String result) {
        Type type = new TypeToken<ResponseBean<Map<Long, Integer>>>(){}.getType();
        responseBean = new Gson().fromJson(result, type);
        Set<Long> managerIds = PrivateChatManager.getManagerIds();
        if (managerIds!=null && responseBean.isSuccess()){
                // The id is added only when anchorid is exactly the empty string, not when it is
                // null or holds any other value.
                if (anchorid!=null && anchorid.equals(""))
                managerIds.add(ids);
        }
    }

    @Override
    public void onFinish(boolean result, String msg, Map<Long, Integer> bean) {

    }

    public void start(Long ids, String anchorid, String scid){
        this.ids = ids;
        this.anchorid = anchorid;
        Map<String, String> params = new HashMap<>();
        // A null or empty anchorid or scid is left out of the map rather than sent blank.
        if (!TextUtils.isEmpty(anchorid)){
            params.put("anchorid", anchorid);
        }
        if (!TextUtils.isEmpty(scid)){
            params.put("scid", scid);
        }
        // ids must not be null: toString on a null Long throws before any request starts.
        params.put("blackids", ids.toString());
        startRequest(params);
    }

}
