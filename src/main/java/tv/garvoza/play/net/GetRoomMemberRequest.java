/*
 * Asks the server for one member's standing towards an anchor, sending both ids through
 * startRequest and parsing the reply into a RoomMemberBean; completion handling is left to
 * subclasses.
 */
package tv.garvoza.play.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import tv.garvoza.base.bean.ResponseBean;
import tv.garvoza.base.network.BaseApiRequest;
import tv.garvoza.play.bean.RoomMemberBean;

/**
 * 某人对某个主播的身份
 */

public abstract class GetRoomMemberRequest extends BaseApiRequest<RoomMemberBean> {
    @Override
    public String getPath() {
        return "/member/api/get_member_info_for_live";
    }

    @Override
    public void onRequestResult(String result) {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds a
        // ResponseBean of RoomMemberBean rather than leaving data as a generic map.
        Type type = new TypeToken<ResponseBean<RoomMemberBean>>(){}.getType();
        responseBean = new Gson().fromJson(result, type);
    }


    /**
     * Both ids are sent as decimal strings, and whomemberid goes out under the key memberid.
     */
    public void start(long whomemberid, long anchormemberid){
        Map<String, String> params = new HashMap<>();
        params.put("memberid", String.valueOf(whomemberid));
        params.put("anchormemberid", String.valueOf(anchormemberid));
        startRequest(params);
    }
}
