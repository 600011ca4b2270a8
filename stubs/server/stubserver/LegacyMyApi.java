// Stand-in for the main app's account endpoints (paths under /m/): sign-in by phone and password
// (login.json), the SMS captcha and its check (sms_captcha.json, sms_auth.json; mod_phone.json
// binds the checked phone to the signed-in account), the blacklist
// (shield.json), the profile edits (modify-info.json) and the picture codes asked before an SMS
// (sms_img_cap.json draws the code it issues for a request id, chk_img_cap.json checks it). Accounts and blacklists are seeded from stubs/server/seed_my.json; users' names
// come from the main Store. A captcha sent by one request is what the next one checks; a phone
// that passes it without an account gets a new one (its token known to VineApi for follows). Third-party sign-in is refused: the SDK
// stand-ins sign no one in. Answers use the form {"status":200,"msg":"","result":...}.
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class LegacyMyApi {

    public static class Account {
        public String phone;
        public String password;
        public String suid;
        public String token;
    }

    public static class Seed {
        public List<Account> accounts = new ArrayList<>();
        public Map<String, List<String>> blacklist = new LinkedHashMap<>();
        public Map<String, String> desc = new LinkedHashMap<>();
        /** each account's gender, area and birthday as last edited (suid to fields) */
        public Map<String, Map<String, String>> info = new LinkedHashMap<>();
    }

    private final Store store;
    private final Seed seed;
    private final VineApi vine;
    private final Map<String, String> captchas = new LinkedHashMap<>();
    private int nextCaptcha = 4821;
    private final Map<String, String> imageCodes = new LinkedHashMap<>();
    private final Random random = new Random();

    public LegacyMyApi(Store store, Seed seed, VineApi vine) {
        this.store = store;
        this.seed = seed;
        this.vine = vine;
    }

    public static LegacyMyApi seeded(Store store, VineApi vine) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/seed_my.json"), StandardCharsets.UTF_8)) {
            return new LegacyMyApi(store, new Gson().fromJson(in, Seed.class), vine);
        }
    }

    /** The captcha last sent to a phone (what the SMS would carry). */
    public synchronized String captchaFor(String phone) {
        return captchas.get(phone);
    }

    /** The picture code issued for a request id (what its image shows). */
    public synchronized String imageCaptchaFor(String reqid) {
        return imageCodes.get(reqid);
    }

    /** The phone bound to the account of this token, or null. */
    public synchronized String phoneOf(String token) {
        Account a = byToken(token);
        return a == null ? null : a.phone;
    }

    /** Issues a new four-digit code for reqid and answers its picture (seven-segment digits). */
    public void serveImageCaptcha(HttpExchange ex, String reqid) throws IOException {
        String code = String.format("%04d", random.nextInt(10000));
        synchronized (this) {
            imageCodes.put(String.valueOf(reqid), code);
        }
        int[] segments = {63, 6, 91, 79, 102, 109, 125, 7, 127, 111};
        BufferedImage img = new BufferedImage(80, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 32);
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < 4; i++) {
            int x = 6 + i * 18, y = 5, on = segments[code.charAt(i) - '0'];
            int[][] rects = {{x, y, 12, 3}, {x + 9, y, 3, 11}, {x + 9, y + 11, 3, 11}, {x, y + 19, 12, 3},
                    {x, y + 11, 3, 11}, {x, y, 3, 11}, {x, y + 10, 12, 3}};
            for (int k = 0; k < 7; k++) {
                if ((on & (1 << k)) != 0) g.fillRect(rects[k][0], rects[k][1], rects[k][2], rects[k][3]);
            }
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) {
            out.write(png.toByteArray());
        }
    }

    /** The answer for one endpoint (the last part of the path), or null when it is not one of these. */
    public synchronized Map<String, Object> answer(String name, Map<String, String> params) {
        switch (name) {
            case "login.json":
                return login(params);
            case "sms_captcha.json":
                if (params.get("phone") == null || !params.get("phone").matches("1\\d{10}")) {
                    return status(400, "wrong phone number");
                }
                captchas.put(params.get("phone"), String.valueOf(nextCaptcha++));
                return status(200, "");
            case "sms_auth.json":
                return smsAuth(params);
            case "chk_img_cap.json": {
                String code = imageCodes.get(params.get("reqid"));
                if (code == null || !code.equals(params.get("cap"))) {
                    return status(400, "wrong picture code");
                }
                imageCodes.remove(params.get("reqid"));
                return status(200, "");
            }
            case "mod_phone.json":
                params.put("type", "2");
                return smsAuth(params);
            case "shield.json":
                return shield(params);
            case "modify-info.json":
                return modifyInfo(params);
            case "bind_weibo.json":
            case "qqsso.json":
            case "wxsso.json":
                return status(403, "sign-in with this service is not available");
            default:
                return null;
        }
    }

    private Map<String, Object> login(Map<String, String> params) {
        String phone = params.get("phone");
        if (phone == null) {
            return status(403, "sign-in with this service is not available");
        }
        Account account = byPhone(phone);
        if (account == null) {
            return status(404, "no account with this phone number");
        }
        String pwd = String.valueOf(params.get("pwd"));
        if (!pwd.equals(account.password) && !pwd.equalsIgnoreCase(md5(account.password))) {
            return status(403, "wrong password");
        }
        Map<String, Object> r = status(200, "");
        r.put("result", user(account, false));
        return r;
    }

    private Map<String, Object> smsAuth(Map<String, String> params) {
        String phone = params.get("phone");
        String sent = captchas.get(phone);
        if (sent == null || !sent.equals(params.get("captcha"))) {
            return status(403, "wrong captcha");
        }
        captchas.remove(phone);
        if ("2".equals(params.get("type"))) {
            Account me = byToken(params.get("token"));
            if (me == null) {
                return status(401, "not signed in");
            }
            me.phone = phone;
            Map<String, Object> r = status(200, "");
            r.put("result", user(me, false));
            return r;
        }
        Account account = byPhone(phone);
        boolean created = account == null;
        if (created) {
            account = new Account();
            account.phone = phone;
            account.suid = "u" + (2000 + seed.accounts.size());
            account.token = "tk-" + account.suid;
            seed.accounts.add(account);
            Store.User u = new Store.User();
            u.suid = account.suid;
            u.nick = "user" + phone.substring(phone.length() - 4);
            u.icon = "";
            store.users.add(u);
            vine.signIn(account.token, account.suid);
        }
        if (params.get("pwd") != null) {
            account.password = params.get("pwd");
        }
        Map<String, Object> r = status(200, "");
        r.put("result", user(account, created));
        // the older vine app (com.yixia.vine) reads the user from the top level
        r.putAll(user(account, created));
        return r;
    }

    private Map<String, Object> shield(Map<String, String> params) {
        Account me = byToken(params.get("token"));
        if (me == null) {
            return status(401, "not signed in");
        }
        List<String> list = seed.blacklist.computeIfAbsent(me.suid, k -> new ArrayList<>());
        String action = String.valueOf(params.get("action"));
        if (action.equals("list")) {
            List<Map<String, Object>> users = new ArrayList<>();
            for (String suid : list) {
                users.add(userOf(suid));
            }
            Map<String, Object> r = status(200, "");
            r.put("total", users.size());
            r.put("result", users);
            return r;
        }
        String suid = params.get("suid");
        if (suid == null) {
            return status(400, "no user");
        }
        list.remove(suid);
        if (action.equals("add") || action.equals("post")) {
            list.add(suid);
        }
        return status(200, "");
    }

    /** The profile edits (nick, desc, gender, area, birthday) of the signed-in account; an empty nick is refused. Other
     *  tokens, and a cover choice, are left to the vine app's API. */
    private Map<String, Object> modifyInfo(Map<String, String> params) {
        Account me = byToken(params.get("token"));
        if (me == null || params.containsKey("coverid")) {
            return null;
        }
        String nick = params.get("nick");
        if (nick != null && nick.trim().isEmpty()) {
            return status(400, "empty nick");
        }
        for (Store.User su : store.users) {
            if (su.suid.equals(me.suid) && nick != null) {
                su.nick = nick;
            }
        }
        if (params.get("desc") != null) {
            seed.desc.put(me.suid, params.get("desc"));
        }
        for (String key : new String[] {"gender", "area", "birthday"}) {
            if (params.get(key) != null) {
                seed.info.computeIfAbsent(me.suid, k -> new LinkedHashMap<>()).put(key, params.get(key));
            }
        }
        Map<String, Object> r = status(200, "");
        r.put("result", userOf(me.suid));
        return r;
    }

    private Map<String, Object> user(Account account, boolean firstLogin) {
        Map<String, Object> u = userOf(account.suid);
        u.put("token", account.token);
        u.put("phone", account.phone);
        u.put("status", 200);
        u.put("isFirstLogin", firstLogin);
        u.put("loginFromCn", true);
        return u;
    }

    synchronized Map<String, Object> userOf(String suid) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("suid", suid);
        for (Store.User su : store.users) {
            if (su.suid.equals(suid)) {
                u.put("nick", su.nick);
                u.put("icon", su.icon);
            }
        }
        Map<String, Object> ext = new LinkedHashMap<>();
        ext.put("desc", seed.desc.getOrDefault(suid, ""));
        ext.putAll(seed.info.getOrDefault(suid, Map.of()));
        u.put("ext", ext);
        return u;
    }

    private Account byPhone(String phone) {
        for (Account a : seed.accounts) {
            if (a.phone != null && a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    private Account byToken(String token) {
        for (Account a : seed.accounts) {
            if (a.token.equals(token)) {
                return a;
            }
        }
        return null;
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            return s;
        }
    }

    private static Map<String, Object> status(int status, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        return m;
    }
}
