// Stand-in for the live service's API (rooms, gifts, contribution lists, wallet, follows, the app
// server's sign of its users for the live service, and the pay
// server's products and orders), answered from its own store seeded from
// stubs/server/seed_live.json. Orders are made but never paid: the pay SDK stand-in answers
// unpaid, so no balance changes. Answers use the live service's form
// {"result":1,"msg":"","data":...}.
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

public class LiveApi {

    public static class Seed {
        public List<Map<String, Object>> rooms = new ArrayList<>();
        public List<Map<String, Object>> products = new ArrayList<>();
        public Map<String, Long> wallets = new LinkedHashMap<>();
        public Map<String, List<Map<String, Object>>> contributions = new LinkedHashMap<>();
        public List<Map<String, Object>> gifts = new ArrayList<>();
        public Map<String, Object> share = new LinkedHashMap<>();
        public Map<String, Object> config = new LinkedHashMap<>();
        public Map<String, String> im = new LinkedHashMap<>();
        public List<Map<String, Object>> coupons = new ArrayList<>();
        public Map<String, Map<String, Object>> members = new LinkedHashMap<>();
        public Map<String, Object> ads = new LinkedHashMap<>();
        public List<Map<String, Object>> video_ads = new ArrayList<>();
        public List<Map<String, Object>> full_views = new ArrayList<>();
        public Map<String, List<String>> ngb = new LinkedHashMap<>();
    }

    private final Seed seed;
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    /** The live member of each app user (suid) the service signed in, made at his first sign-in. */
    private final Map<String, Long> signed = new LinkedHashMap<>();
    /** The members followed through follow_friends. */
    private final java.util.Set<String> follows = new java.util.LinkedHashSet<>();

    public LiveApi(Seed seed) {
        this.seed = seed;
    }

    public static LiveApi seeded() throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/seed_live.json"), StandardCharsets.UTF_8)) {
            return new LiveApi(new Gson().fromJson(in, Seed.class));
        }
    }

    /** The rooms the service lists, live ones first as seeded. */
    public synchronized List<Map<String, Object>> rooms() {
        return new ArrayList<>(seed.rooms);
    }

    public synchronized List<Map<String, Object>> orders() {
        return new ArrayList<>(orders);
    }

    /** The reports sent to the feedback endpoint, in order. */
    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    /** Sets one app setting that the config endpoint answers (ws_ngb_enable is seeded off). */
    public synchronized void setConfig(String key, Object value) {
        seed.config.put(key, value);
    }

    /** The NGB look-up: the ws addresses kept for a play url (its WS_URL header), one a line. */
    public synchronized String wsUrls(String url) {
        List<String> found = seed.ngb.get(url);
        return found == null ? "" : String.join("\n", found);
    }

    /**
     * The app server's sign of its user for the live service (signLogin): the user the token names
     * (suid null: unknown token, refused) gets his live member, the same one at every sign-in.
     */
    public synchronized Map<String, Object> signLogin(String suid, List<Store.User> users) {
        if (suid == null) {
            return fail("token无效");
        }
        Map<String, Object> sign = new LinkedHashMap<>();
        sign.put("mid", String.valueOf(signed.computeIfAbsent(suid, k -> 20001L + signed.size())));
        sign.put("openid", suid);
        for (Store.User user : users) {
            if (suid.equals(user.suid)) {
                sign.put("nickname", user.nick);
                sign.put("avatar", user.icon);
            }
        }
        return ok(Map.of("yizhibo_sign", sign));
    }

    /**
     * The answer for the endpoint named by the last path segment, or null when it is not a live
     * endpoint.
     */
    public synchronized Map<String, Object> answer(String name, Map<String, String> params) {
        switch (name) {
            case "get_live_list": {
                // A page of the rooms, live ones first as seeded; page counts from 1.
                int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
                int count = Integer.parseInt(params.getOrDefault("count", "20"));
                List<Map<String, Object>> all = rooms();
                int from = Math.min(all.size(), (page - 1) * count);
                return ok(all.subList(from, Math.min(all.size(), from + count)));
            }
            case "live_channels.json": {
                // The rooms as videos of the old live tab (liveStatus 1 live, 2 ended), after "since".
                List<Map<String, Object>> list = new ArrayList<>();
                boolean after = params.getOrDefault("since", "").isEmpty();
                for (Map<String, Object> room : seed.rooms) {
                    if (after) {
                        boolean live = ((Number) room.get("status")).intValue() == 10;
                        list.add(Map.of("scid", room.get("scid"), "liveStatus", live ? 1 : 2, "type", "channel",
                                "ext", Map.of("t", room.get("title"), "owner", Map.of("nick", room.get("nickname"))),
                                "stat", Map.of("ucnt", room.get("online"), "mcnt", room.get("praise_count"))));
                    }
                    after = after || room.get("scid").equals(params.get("since"));
                }
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("status", 200);
                answer.put("result", list);
                return answer;
            }
            case "get_full_view_list": {
                // A page of the 360° videos as seeded; page counts from 1.
                int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
                int count = Integer.parseInt(params.getOrDefault("count", "20"));
                int from = Math.min(seed.full_views.size(), (page - 1) * count);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", seed.full_views.subList(from, Math.min(seed.full_views.size(), from + count)));
                return ok(data);
            }
            case "get_live_video": {
                Map<String, Object> room = room(params.get("scid"));
                return room == null ? fail("直播不存在") : ok(room);
            }
            case "get_product_list":
            case "get_product_list_by_third": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("goldcoin", balance(params.get("memberid")));
                data.put("list", seed.products);
                return ok(data);
            }
            case "create_inpour_order":
            case "create_inpour_order_by_third": {
                Map<String, Object> product = product(params.get("productid"));
                if (product == null) {
                    return fail("商品不存在");
                }
                Map<String, Object> order = new LinkedHashMap<>();
                String orderId = "order-" + (orders.size() + 1);
                order.put("orderInfo", "out_trade_no=\"" + orderId + "\"&total_fee=\"" + product.get("price") + "\"");
                order.put("sign", "unsigned");
                orders.add(order);
                return ok(order);
            }
            case "get_wallet": {
                Map<String, Object> wallet = new LinkedHashMap<>();
                wallet.put("goldcoin", balance(params.get("memberid")));
                wallet.put("diamond", 0);
                wallet.put("totalcash", 0);
                return ok(wallet);
            }
            case "get_watch_members": {
                List<Map<String, Object>> all = seed.contributions.getOrDefault(params.get("memberid"), new ArrayList<>());
                int limit = parse(params.get("limit"), 50);
                int page = Math.max(1, parse(params.get("page"), 1));
                int from = Math.min(all.size(), (page - 1) * limit);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("total", all.size());
                data.put("limit", limit);
                data.put("list", all.subList(from, Math.min(all.size(), from + limit)));
                return ok(data);
            }
            case "get_gift_list": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", seed.gifts);
                return ok(data);
            }
            case "finish_live_video": {
                // The ended room's totals, as seeded with the room; views are its hits.
                Map<String, Object> room = room(params.get("scid"));
                if (room == null) {
                    return fail("直播不存在");
                }
                Map<String, Object> data = new LinkedHashMap<>();
                for (String key : new String[]{"memberid", "nickname", "avatar", "goldcoins", "incr_fans", "comments", "max_online"}) {
                    data.put(key, room.get(key));
                }
                data.put("hits", room.get("views"));
                return ok(data);
            }
            case "get_member_info_for_live": {
                // A member's card in a room: level, counts and their standing there, as seeded.
                Map<String, Object> member = seed.members.get(params.get("memberid"));
                if (member == null) return fail("用户不存在");
                Map<String, Object> card = new LinkedHashMap<>(member);
                if (follows.contains(params.get("memberid"))) card.put("isfocus", 1);
                return ok(card);
            }
            case "follow_friends": {
                // Each member of friendids is followed (1), as the member card reads back.
                Map<String, Object> followed = new LinkedHashMap<>();
                for (String id : params.getOrDefault("friendids", "").split(",")) {
                    if (!id.isEmpty()) {
                        follows.add(id);
                        followed.put(id, 1);
                    }
                }
                return followed.isEmpty() ? fail("参数错误") : ok(followed);
            }
            case "get_live_adv": {
                // The ads over a room: the seeded ones for any room the service lists.
                if (room(params.get("scid")) == null) {
                    return fail("直播不存在");
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("jb", seed.ads);
                return ok(data);
            }
            case "get_live_tp_adv": {
                // The video ads played as a room opens.
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", room(params.get("scid")) == null ? new ArrayList<>() : seed.video_ads);
                return ok(data);
            }
            case "feedback":
                reports.add(new LinkedHashMap<>(params));
                return ok("");
            case "get_shareinfo":
                // The room's share texts; "{nickname}" stands for the anchor's name.
                return room(params.get("scid")) == null ? fail("直播不存在") : ok(seed.share);
            case "get_replay_wallet":
                // The pay server reads the anchor's takings request from its encrypted payparams;
                // the pay key is in no file here, so none can be read and every one is refused.
                return fail("支付参数无效");
            case "get_gift_custom": {
                // The gifts that can be sent in the room, as id strings: all seeded gifts.
                if (room(params.get("scid")) == null) return fail("直播不存在");
                List<String> ids = new ArrayList<>();
                for (Map<String, Object> gift : seed.gifts) {
                    ids.add(String.valueOf(((Number) gift.get("giftid")).intValue()));
                }
                return ok(ids);
            }
            case "list_of_coupon": {
                // The coupons the member holds for a coupon red packet gift.
                List<Map<String, Object>> held = new ArrayList<>();
                for (Map<String, Object> coupon : seed.coupons) {
                    if (String.valueOf(((Number) coupon.get("giftid")).intValue()).equals(params.get("giftid"))) {
                        held.add(coupon);
                    }
                }
                return ok(held);
            }
            case "buy":
                // The pay server's red packet purchase, from encrypted payparams: refused alike.
                return fail("支付参数无效");
            case "bind":
                // The pay server's coupon packet binding to a phone, from encrypted payparams: refused alike.
                return fail("支付参数无效");
            case "open":
                // The pay server's red packet opening, also from encrypted payparams: refused alike.
                return fail("支付参数无效");
            case "get_live_room_config":
                // Where the chat service finds the IM server: "host:port", read timeout, SDK code.
                return ok(seed.im);
            case "config":
                // The app settings: the room's page ("{scid}" stands for the room) and the download page.
                return ok(seed.config);
            default:
                return null;
        }
    }

    private Map<String, Object> room(String scid) {
        for (Map<String, Object> room : seed.rooms) {
            if (String.valueOf(room.get("scid")).equals(scid)) {
                return room;
            }
        }
        return null;
    }

    private Map<String, Object> product(String productid) {
        for (Map<String, Object> product : seed.products) {
            if (String.valueOf(((Number) product.get("productid")).intValue()).equals(productid)) {
                return product;
            }
        }
        return null;
    }

    private long balance(String memberid) {
        Long coins = seed.wallets.get(memberid);
        return coins == null ? 0 : coins;
    }

    private static int parse(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", 1);
        m.put("msg", "");
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> fail(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", 0);
        m.put("msg", msg);
        return m;
    }
}
