// Stand-in for the new layer's real-name verification (/miaopai/user/realname/...): the ID check
// hands out a certify id for a name and an 18-character ID card number; no face service stands
// behind it, so a certification under a handed-out id is refused as not verified.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RealNameApi {
    private final Set<String> certifyIds = ConcurrentHashMap.newKeySet();

    public Object answer(String path, Map<String, String> params) {
        switch (path) {
            case "/miaopai/user/realname/verify": {
                String name = params.get("realName");
                String id = params.get("idCard");
                if (name == null || name.isEmpty() || id == null || id.length() != 18) {
                    return result(400, "bad name or ID card number", null);
                }
                String certifyId = "cert" + (certifyIds.size() + 1);
                certifyIds.add(certifyId);
                return result(1, "", certifyId);
            }
            case "/miaopai/user/realname/certify":
                if (!certifyIds.contains(params.get("certifyId"))) {
                    return result(404, "unknown certify id", null);
                }
                return result(403, "face not verified", null);
            default:
                return null;
        }
    }

    private static Map<String, Object> result(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }
}
