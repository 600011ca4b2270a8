// Stand-in for the account service of the newer login screens (user.login.api.LoginApi): phone
// sign-in by password or SMS captcha, phone sign-up and its captchas, answered from LegacyMyApi's
// accounts and captchas; the user comes in the newer screens' form (isFirstLogin 0/1, avatar).
// Sign-in with another service is refused: the SDK stand-ins sign no one in.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public class LoginAccountApi {

    private final LegacyMyApi my;

    public LoginAccountApi(LegacyMyApi my) {
        this.my = my;
    }

    /** The answer for one endpoint (the last part of the path), or null when it is not one of these. */
    public Map<String, Object> answer(String name, Map<String, String> params) {
        switch (name) {
            case "phone_pwd_login.json":
                return user(my.answer("login.json", params));
            case "phone_captcha_login.json":
            case "phone_register.json":
                return user(my.answer("sms_auth.json", params));
            case "send_captcha.json":
            case "send_login_captcha.json":
                return my.answer("sms_captcha.json", params);
            case "third_login.json":
                Map<String, Object> refused = new LinkedHashMap<>();
                refused.put("status", 403);
                refused.put("msg", "sign-in with this service is not available");
                return refused;
            default:
                return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> user(Map<String, Object> answer) {
        Object result = answer.get("result");
        if (result instanceof Map) {
            Map<String, Object> u = new LinkedHashMap<>((Map<String, Object>) result);
            u.put("isFirstLogin", Boolean.TRUE.equals(u.get("isFirstLogin")) ? 1 : 0);
            u.put("avatar", u.remove("icon"));
            answer.put("result", u);
        }
        return answer;
    }
}
