// Stand-in for the legacy live room look-up (live_info.json): the room of the live service's seed
// (seed_live.json) with that scid, status 10 meaning live (liveStatus 1), others a replay (2).
// Answers use the form {"status":200,"msg":"","result":{...}}.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public class LiveRoomApi {

    private final LiveApi live;

    public LiveRoomApi(LiveApi live) {
        this.live = live;
    }

    /** The answer for one endpoint (the last part of the path), or null when it is not this one. */
    public Map<String, Object> answer(String name, Map<String, String> params) {
        if (!"live_info.json".equals(name)) return null;
        for (Map<String, Object> room : live.rooms()) {
            if (!room.get("scid").equals(params.get("scid"))) continue;
            Map<String, Object> owner = Map.of("nick", room.get("nickname"), "icon", room.get("avatar"),
                    "suid", String.valueOf(room.get("memberid")));
            Map<String, Object> channel = Map.of("scid", room.get("scid"),
                    "ext", Map.of("ft", room.get("title"), "owner", owner));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("liveStatus", ((Number) room.get("status")).intValue() == 10 ? 1 : 2);
            result.put("chatroomId", ((Number) room.get("memberid")).longValue());
            result.put("stream", room.get("playurl"));
            result.put("cover", ((Map<?, ?>) room.get("covers")).get("b"));
            result.put("imShow", true);
            result.put("channel", channel);
            return Map.of("status", 200, "msg", "", "result", result);
        }
        return Map.of("status", 404, "msg", "no such room");
    }
}
