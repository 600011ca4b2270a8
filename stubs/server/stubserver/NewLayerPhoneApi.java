// Stand-in for the new layer's phone-binding API (answers {"code":1,"msg":"","data":...}): the SMS
// codes it sends, by SMS type and phone, and the phone bound to the signed-in account, so that a
// code sent by one request is the one the next request checks; a phone login signs in with such a code.
// The account's profile: /user/user/space shows it with the bound phone, /user/user/updateUser
// keeps the fields sent and answers the user as kept.
package stubserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class NewLayerPhoneApi {
    private final Random random = new Random();
    /** The last code sent, by "smsType:phone". */
    private final Map<String, String> codes = new HashMap<>();
    private String boundPhone = "13900000001";
    private String changeToken;
    /** The signed-in account's profile fields as last updated (nickName, account, sex, ...). */
    private final Map<String, Object> profile = new LinkedHashMap<>();

    public synchronized Map<String, Object> answer(String path, Map<String, String> params) {
        switch (path) {
            case "/user/sms/sendPhoneCode": {
                // type 3 checks the phone already bound, whatever number is given
                String type = params.get("smsType");
                String phone = "3".equals(type) ? boundPhone : params.get("phone");
                if (phone == null || phone.isEmpty()) return fail(0, "手机号不能为空");
                codes.put(type + ":" + phone, String.valueOf(100000 + random.nextInt(900000)));
                return ok(null);
            }
            case "/user/passport/bind":
                // a phone bind (type 4) carries the phone as openId and the code sent with type 2
                if (!checks("2", params.get("openId"), params.get("code"))) return fail(0, "验证码错误");
                boundPhone = params.get("openId");
                return ok(null);
            case "/user/sms/verify":
                if (!checks(params.get("smsType"), boundPhone, params.get("code"))) return fail(0, "验证码错误");
                changeToken = UUID.randomUUID().toString();
                return ok(changeToken);
            case "/user/passport/loginByPhone": {
                // a phone login checks the code sent with type 1; the member is the phone's account
                String phone = params.get("phone");
                if (!checks("1", phone, params.get("code"))) return fail(0, "验证码错误");
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("userId", "u" + phone);
                user.put("nickName", phone);
                Map<String, Object> token = new LinkedHashMap<>();
                token.put("token", "t-" + phone);
                token.put("isBindPhone", true);
                Map<String, Object> member = new LinkedHashMap<>();
                member.put("user", user);
                member.put("tokenInfo", token);
                return ok(member);
            }
            case "/user/passport/changeBind":
                if (changeToken == null || !changeToken.equals(params.get("changeToken"))) return fail(0, "请先验证原手机号");
                if (!checks(params.get("smsType"), params.get("phone"), params.get("code"))) return fail(0, "验证码错误");
                boundPhone = params.get("phone");
                changeToken = null;
                return ok(null);
            case "/user/user/space": {
                Map<String, Object> user = new LinkedHashMap<>(profile);
                user.remove("avatar");
                user.put("userId", params.get("userId"));
                Map<String, Object> space = new LinkedHashMap<>();
                space.put("user", user);
                space.put("phone", boundPhone);
                space.put("authStatus", 0);
                return ok(space);
            }
            case "/user/user/updateUser": {
                for (String key : new String[]{"nickName", "account", "summary", "avatar"}) {
                    if (params.containsKey(key)) profile.put(key, params.get(key));
                }
                if (params.containsKey("sex")) profile.put("sex", Integer.parseInt(params.get("sex")));
                if (params.containsKey("birthday")) profile.put("birthday", Long.parseLong(params.get("birthday")));
                Map<String, Object> user = new LinkedHashMap<>(profile);
                if (profile.get("avatar") != null) user.put("avatar", Map.of("b", profile.get("avatar")));
                return ok(user);
            }
            default:
                return null;
        }
    }

    private boolean checks(String type, String phone, String code) {
        return code != null && code.equals(codes.get(type + ":" + phone));
    }

    /** The last code sent with this SMS type to this phone (what the phone would receive). */
    public synchronized String codeSent(String smsType, String phone) {
        return codes.get(smsType + ":" + phone);
    }

    /** The profile fields the account last updated. */
    public synchronized Map<String, Object> profile() {
        return new LinkedHashMap<>(profile);
    }

    public synchronized String boundPhone() {
        return boundPhone;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 1);
        m.put("msg", "");
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }
}
