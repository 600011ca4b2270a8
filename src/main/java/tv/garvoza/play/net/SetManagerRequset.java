/*
 * Sends a control_members call for one member id in a room. When it finishes, a successful reply
 * removes that id from the manager-id set returned by PrivateChatManager. start parses the id
 * string into a long field that onFinish reads later.
 */
package tv.garvoza.play.net;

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
 * 取消管理员
 */

public class SetManagerRequset extends BaseApiRequest<Map<Long, Integer>> {
    /**
     * Parsed id; keeps its previous value, 0 on a new instance, when parsing fails.
     */
    long ids;
    @Override
    public String getPath() {
        return "/member/api/control_members";
    }

    @Override
    public void onRequestResult(String result) {
        Type type = new TypeToken<ResponseBean<Map<Long, Integer>>>(){}.getType();
        responseBean = new Gson().fromJson(result, type);
    }

    @Override
    public void onFinish(boolean result, String msg, Map<Long, Integer> bean) {
        Set<Long> managerIds = PrivateChatManager.getManagerIds();
        // Removal happens only when the set exists and the parsed reply reports success.
        if (managerIds!=null && responseBean.isSuccess()){
            managerIds.remove(ids);
        }
    }

    public void start(String ids, String scid){
        // A non-numeric id is only printed; the raw string is still sent as controlids.
        try {
            this.ids = Long.parseLong(ids);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("controlids", ids);
        params.put("scid", scid);
        startRequest(params);
    }

}
