// Stand-in for the main app's wallet and reward endpoints: the balance and its history
// (myBalance.json, with the phone the account has bound, account_history.json), withdrawals (alipay_transfer.json, with the
// SMS code LegacyMyApi last sent to that phone), the reward lists, a reward's detail (its status from its start and end,
// the asking user's videos in it, what its cover links to) and videos, whether the
// signed-in user joined it (reward_list.json, reward_detail.json, reward_videos.json,
// reward_is_joined.json), the signed-in user's profile (user_info.json: LegacyMyApi's icon and signature, follow and fan counts from
// VineApi's follow graph, his videos and forwards counted in the Store), the pushes sent to the signed-in user (push_list.json) and the order
// of a new reward (reward_order.json,
// reward_order_status.json: kept unpaid, as no payment service stands behind it).
// Rewards, balances and history are seeded from stubs/server/seed_myreward.json; users and videos
// come from the main Store. Answers use the form {"status":200,"msg":"","result":...}.
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyRewardApi {

    public static class Reward {
        public String srwid;
        public String suid;
        public String desc;
        public String totalBonus;
        /** its start and end, in seconds from the server's start (negative: before it) */
        public long start;
        public long end;
        /** what its cover opens (type "category" or "stpid", data that id) and the cover's picture */
        public String type;
        public String data;
        public String cover;
        public List<String> scids = new ArrayList<>();
    }

    public static class Entry {
        public String type;
        public String title;
        public String time;
        public double money;
        public String symbol;
        public String from;
        public int status;
    }

    public static class Order {
        public String id;
        public String token;
        public String title;
        public String totalFee;
        public String days;
        public String topic;
        public String channel;
        public boolean paid;
    }

    public static class Seed {
        public List<Reward> rewards = new ArrayList<>();
        public Map<String, Double> balances = new LinkedHashMap<>();
        public Map<String, List<Entry>> history = new LinkedHashMap<>();
        /** the pushes sent to each signed-in user (token to pushes: id, content, push_time, action, data) */
        public Map<String, List<Map<String, Object>>> pushes = new LinkedHashMap<>();
    }

    private final Store store;
    private final Seed seed;
    private final List<Order> orders = new ArrayList<>();
    private final LegacyMyApi accounts;
    private final VineApi follows;
    private final long started = System.currentTimeMillis() / 1000;

    public MyRewardApi(Store store, Seed seed, LegacyMyApi accounts, VineApi follows) {
        this.store = store;
        this.seed = seed;
        this.accounts = accounts;
        this.follows = follows;
    }

    /** With the accounts' phones of LegacyMyApi and the follow graph of VineApi. */
    public static MyRewardApi seeded(Store store, LegacyMyApi accounts, VineApi follows) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/seed_myreward.json"), StandardCharsets.UTF_8)) {
            return new MyRewardApi(store, new Gson().fromJson(in, Seed.class), accounts, follows);
        }
    }

    /** The answer for one endpoint (the last part of the path), or null when it is not one of these. */
    public synchronized Map<String, Object> answer(String name, Map<String, String> params) {
        switch (name) {
            case "myBalance.json":
                return balance(params.get("token"));
            case "alipay_transfer.json":
                return withdraw(params);
            case "account_history.json":
                return history(params);
            case "reward_list.json":
                return rewardList(params);
            case "reward_detail.json":
                return rewardDetail(params.get("rewardid"), suid(params.get("token")));
            case "reward_videos.json":
                return rewardVideos(params);
            case "reward_is_joined.json":
                return byId(params.get("srwid")) == null ? status(404, "no such reward")
                        : ok(map("is_participated", joined(byId(params.get("srwid")), suid(params.get("token"))) ? 1 : 0));
            case "user_info.json":
                return userInfo(params.get("token"));
            case "push_list.json":
                if (params.get("token") == null || !params.get("token").startsWith("tk-")) {
                    return status(401, "not signed in");
                }
                return ok(map("pushList", seed.pushes.getOrDefault(params.get("token"), new ArrayList<>())));
            case "reward_order.json":
                return order(params);
            case "reward_order_status.json":
                return orderStatus(params.get("orderId"));
            default:
                return null;
        }
    }

    private Map<String, Object> balance(String token) {
        if (token == null || !token.startsWith("tk-")) {
            return status(401, "not signed in");
        }
        String phone = accounts.phoneOf(token);
        return ok(map("balance", seed.balances.getOrDefault(token, 0d), "isBindMobile", phone == null ? 0 : 1,
                "bindMobile", phone == null ? "" : phone, "freezed", 0, "rootState", 1, "withDrawRec", 0));
    }

    /** A withdrawal to an Alipay account: the amount leaves the balance; more than the balance, or a code other than the
     *  SMS code last sent to the account's phone, is refused. */
    private Map<String, Object> withdraw(Map<String, String> params) {
        String token = params.get("token");
        if (token == null || !token.startsWith("tk-")) {
            return status(401, "not signed in");
        }
        if (!String.valueOf(params.get("captcha")).equals(accounts.issuedTo(accounts.phoneOf(token)))) {
            return status(403, "wrong SMS code");
        }
        double fee;
        try {
            fee = Double.parseDouble(String.valueOf(params.get("total_fee")));
        } catch (NumberFormatException e) {
            return status(400, "no amount");
        }
        double balance = seed.balances.getOrDefault(token, 0d);
        if (fee <= 0 || fee > balance) {
            return status(403, "not enough balance");
        }
        seed.balances.put(token, balance - fee);
        return ok(map("balance", balance - fee));
    }

    /** The orders of new rewards, in the order they came. */
    public synchronized List<Order> orders() {
        return new ArrayList<>(orders);
    }

    /** A new reward's order (channel 10 WeChat, 11 Alipay): kept unpaid, answered with what the pay SDK takes. */
    private Map<String, Object> order(Map<String, String> params) {
        String token = params.get("token");
        if (token == null || !token.startsWith("tk-")) {
            return status(401, "not signed in");
        }
        Order o = null;
        for (Order known : orders) {
            if (known.id.equals(params.get("orderId")) && token.equals(known.token)) {
                o = known;
            }
        }
        if (o == null) {
            o = new Order();
            o.id = "ord" + (orders.size() + 1);
            o.token = token;
            orders.add(o);
        }
        o.title = params.get("title");
        o.totalFee = params.get("total_fee");
        o.days = params.get("days");
        o.topic = params.get("topic");
        o.channel = params.get("channel");
        String rewardId = "rw-" + o.id;
        if ("10".equals(o.channel)) {
            return ok(map("partnerid", "stand-in", "prepayid", o.id, "noncestr", o.id, "timestamp", "0",
                    "package", "Sign=WXPay", "sign", "unsigned", "rewardId", rewardId, "out_trade_no", o.id));
        }
        return ok(map("sign_str", "out_trade_no=\"" + o.id + "\"&total_fee=\"" + o.totalFee + "\"", "sign", "unsigned",
                "sign_type", "RSA", "rewardId", rewardId, "out_trade_no", o.id));
    }

    private Map<String, Object> orderStatus(String orderId) {
        for (Order o : orders) {
            if (o.id.equals(orderId)) {
                return o.paid ? ok(map("out_trade_no", o.id)) : status(400, "order not paid");
            }
        }
        return status(404, "no such order");
    }

    /** The signed-in user's profile (LegacyMyApi's: icon, signature) with the counts the "me" tab shows (token "tk-" + suid). */
    private Map<String, Object> userInfo(String token) {
        if (token == null || !token.startsWith("tk-")) {
            return status(401, "not signed in");
        }
        String suid = token.substring(3);
        int videos = 0;
        for (Store.Video v : store.videos) {
            if (suid.equals(v.suid)) {
                videos++;
            }
        }
        Map<String, Object> user = accounts.userOf(suid);
        user.put("eventCnt", map("fans", follows.count(suid, false), "follow", follows.count(suid, true)));
        user.put("mediaCnt", map("total", videos, "public", videos, "forward", store.forwards.stream().filter(f -> suid.equals(f.suid)).count()));
        return ok(user);
    }

    private Map<String, Object> history(Map<String, String> params) {
        String type = params.getOrDefault("type", "income");
        List<Entry> list = new ArrayList<>();
        double sum = 0;
        for (Entry e : seed.history.getOrDefault(params.get("token"), new ArrayList<>())) {
            if (type.equals(e.type)) {
                list.add(e);
                sum += e.money;
            }
        }
        return ok(map("type", type, "recNum", list.size(), "curNum", intParam(params, "page", 1), "sum", sum,
                "list", list));
    }

    private Map<String, Object> rewardList(Map<String, String> params) {
        boolean participated = "1".equals(params.get("participated"));
        boolean sponsored = "1".equals(params.get("sponsored"));
        String me = params.get("user") == null ? "" : params.get("user").replace("tk-", "");
        List<Object> list = new ArrayList<>();
        for (Reward r : seed.rewards) {
            if ((!participated || joined(r, me)) && (!sponsored || me.equals(r.suid))) {
                list.add(reward(r));
            }
        }
        return ok(map("rewardList", list, "total", list.size(), "listSize", list.size()));
    }

    private boolean joined(Reward r, String suid) {
        for (String scid : r.scids) {
            Store.Video v = video(scid);
            if (v != null && suid.equals(v.suid)) {
                return true;
            }
        }
        return false;
    }

    /** Its status now (1001 before its start, 1002 running, 1004 ended) and the seconds to the next one. */
    private Map<String, Object> reward(Reward r) {
        long now = System.currentTimeMillis() / 1000 - started;
        return map("srwid", r.srwid, "desc", r.desc, "totalBonus", r.totalBonus, "timeRemain", Math.max(0, (now < r.start ? r.start : r.end) - now),
                "videoSum", String.valueOf(r.scids.size()), "displayStatus", now < r.start ? 1001 : now < r.end ? 1002 : 1004,
                "startTime", String.valueOf(started + r.start), "endTime", String.valueOf(started + r.end), "raiserInfo", raiser(r.suid));
    }

    private Map<String, Object> raiser(String suid) {
        for (Store.User u : store.users) {
            if (u.suid.equals(suid)) {
                return map("suid", u.suid, "nick", u.nick, "icon", u.icon);
            }
        }
        return map("suid", suid);
    }

    /** With the count of the asking user's videos in it, the time left in milliseconds (the detail counts it down by 1000
     *  a second) and what its cover opens. */
    private Map<String, Object> rewardDetail(String srwid, String me) {
        Reward r = byId(srwid);
        if (r == null) {
            return status(404, "no such reward");
        }
        Map<String, Object> detail = reward(r);
        detail.put("totalVideoCnt", r.scids.size());
        detail.put("myVideoCnt", r.scids.stream().map(this::video).filter(v -> v != null && v.suid.equals(me)).count());
        detail.put("timeRemains", (Long) detail.get("timeRemain") * 1000);
        detail.put("type", r.type);
        detail.put("data", r.data);
        detail.put("coverMedium", r.cover);
        return ok(detail);
    }

    private Map<String, Object> rewardVideos(Map<String, String> params) {
        Reward r = byId(params.get("rewardid"));
        if (r == null) {
            return status(404, "no such reward");
        }
        String mine = params.get("token") != null ? params.get("suid") : null;
        List<Object> list = new ArrayList<>();
        for (String scid : r.scids) {
            Store.Video v = video(scid);
            if (v != null && (mine == null || mine.equals(v.suid))) {
                list.add(map("scid", v.scid, "suid", v.suid, "nick", nick(v.suid), "pic", v.pic, "title", v.title,
                        "like_count", v.likes));
            }
        }
        return ok(map("list", list, "listSize", list.size()));
    }

    /** The user of a token ("tk-" + suid), or "". */
    private static String suid(String token) {
        return token == null || !token.startsWith("tk-") ? "" : token.substring(3);
    }

    private Reward byId(String srwid) {
        for (Reward r : seed.rewards) {
            if (r.srwid.equals(srwid)) {
                return r;
            }
        }
        return null;
    }

    private Store.Video video(String scid) {
        for (Store.Video v : store.videos) {
            if (v.scid.equals(scid)) {
                return v;
            }
        }
        return null;
    }

    private String nick(String suid) {
        for (Store.User u : store.users) {
            if (u.suid.equals(suid)) {
                return u.nick;
            }
        }
        return "";
    }

    private static int intParam(Map<String, String> params, String key, int def) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (Exception e) {
            return def;
        }
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(Object result) {
        Map<String, Object> m = status(200, "");
        m.put("result", result);
        return m;
    }

    private static Map<String, Object> status(int status, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        return m;
    }
}
