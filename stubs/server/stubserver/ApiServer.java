// Stand-in for the app's API servers: a small in-process HTTP server on 127.0.0.1 that answers the
// endpoints the app's jobs call, from the Store it keeps. The app reaches it through the system
// property api.server (see com.yixia.videoeditor.commom.api.ApiClient).
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    private final HttpServer http;
    private final Store store;
    private final LiveApi live;
    private final Gson gson = new Gson();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Map<String, String>> headers = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, String> queries = new java.util.concurrent.ConcurrentHashMap<>();
    private volatile int failStatus;
    private final Uploads uploads = new Uploads();
    private final VineApi vine;
    private final MuseApi muse;
    private final SdkAdApi sdkAds = new SdkAdApi();
    private final LegacySocialApi social;
    private final LegacyMyApi my;
    private final MyRewardApi myReward;
    private final NewLayerApi newLayer = new NewLayerApi();
    private final NewLayerPhoneApi phone = new NewLayerPhoneApi();
    private final LegacyFeedApi feed;
    private final RecordApi record = RecordApi.seeded();
    private final CameraUploadApi camera = new CameraUploadApi();
    private final WalletApi wallet = new WalletApi();
    private final RealNameApi realName = new RealNameApi();
    private final DomainApi domains = new DomainApi();

    public ApiServer(Store store, LiveApi live) throws IOException {
        this.store = store;
        this.vine = VineApi.seeded(store);
        this.muse = MuseApi.seeded();
        this.social = LegacySocialApi.seeded(store, vine);
        this.feed = LegacyFeedApi.seeded(store);
        this.my = LegacyMyApi.seeded(store, vine);
        this.myReward = MyRewardApi.seeded(store, my, vine);
        this.live = live;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        // By name: the object store client puts to a named host as is (an IP needs a Host header set).
        newLayer.ossEndpoint = "http://localhost:" + http.getAddress().getPort();
        muse.base = url();
    }

    /** Starts a server on a free port, seeded from stubs/server/seed.json and seed_live.json. */
    public static ApiServer start() throws IOException {
        ApiServer server = new ApiServer(Store.seeded(), LiveApi.seeded());
        server.http.start();
        return server;
    }

    /** The value for the api.server property, e.g. http://127.0.0.1:41234 */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public CameraUploadApi camera() {
        return camera;
    }

    public LegacyMyApi my() {
        return my;
    }

    public MyRewardApi myReward() {
        return myReward;
    }

    public VineApi vine() {
        return vine;
    }

    public Store store() {
        return store;
    }

    public SdkAdApi sdkAds() {
        return sdkAds;
    }

    public NewLayerApi newLayer() {
        return newLayer;
    }

    public NewLayerPhoneApi phone() {
        return phone;
    }

    public LiveApi live() {
        return live;
    }

    /** Every request seen so far, as "METHOD /path". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The headers (lower-case names, first values) of the last request to a path, or null. */
    public Map<String, String> headers(String path) {
        return headers.get(path);
    }

    /** The query of the last request to a path that had one, or null. */
    public String query(String path) {
        return queries.get(path);
    }

    /** From now on every request is answered with this HTTP status (0: answer normally). */
    public void failWith(int status) {
        failStatus = status;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (ex.getRequestURI().getRawQuery() != null) queries.put(path, ex.getRequestURI().getRawQuery());
        requests.add(ex.getRequestMethod() + " " + path);
        Map<String, String> seen = new LinkedHashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> seen.put(k.toLowerCase(java.util.Locale.ROOT), v.get(0)));
        headers.put(path, seen);
        if (failStatus != 0) {
            send(ex, failStatus, "{\"status\":" + failStatus + ",\"msg\":\"server error\"}");
            return;
        }
        if (feed.serveVideo(ex, path)) {
            return;
        }
        if (camera.servePart(ex, path)) return;
        if (path.startsWith("/video/") && path.endsWith(".json")) {
            Map<String, Object> a = camera.answer(path.substring(7), params(ex), "http://" + ex.getRequestHeaders().getFirst("Host"));
            send(ex, a == null ? 404 : 200, a == null ? "{\"error_code\":404}" : gson.toJson(a));
            return;
        }
        if (path.endsWith("/upload.json")) {
            Map<String, Object> up = uploads.upload(ex, store, feed::suidOf);
            send(ex, up == null ? 400 : 200, gson.toJson(up == null ? Map.of("status", 400) : ok(up)));
            return;
        }
        if (path.startsWith("/record/") && path.endsWith(".zip")) {
            byte[] zip = record.zip(path.substring(8, path.length() - 4));
            ex.sendResponseHeaders(zip == null ? 404 : 200, zip == null ? -1 : zip.length);
            try (OutputStream out = ex.getResponseBody()) {
                if (zip != null) out.write(zip);
            }
            return;
        }
        if (path.startsWith("/upload/") && uploads.file(path.substring(8)) != null) {
            byte[] file = uploads.file(path.substring(8));
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        if (path.endsWith("/publish/upload/file")) {
            String query = ex.getRequestURI().getQuery();
            String token = query != null && query.startsWith("token=") ? query.substring(6) : null;
            byte[] bytes;
            try (InputStream in = ex.getRequestBody()) {
                bytes = in.readAllBytes();
            }
            boolean kept = newLayer.keepUpload(token, bytes);
            send(ex, kept ? 200 : 400, gson.toJson(kept ? ok(null) : Map.of("status", 400)));
            return;
        }
        if ("PUT".equals(ex.getRequestMethod()) && (path.startsWith("/media/oss/") || path.startsWith("/oss/"))) {
            byte[] object;
            try (InputStream in = ex.getRequestBody()) {
                object = in.readAllBytes();
            }
            newLayer.putObject(path, object);
            ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(object)) + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", "stand-in");
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        if (path.startsWith("/apk/") && newLayer.apks.containsKey(path.substring(5))) {
            byte[] apk = newLayer.apks.get(path.substring(5));
            ex.sendResponseHeaders(200, apk.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(apk);
            }
            return;
        }
        if (path.startsWith("/sdkad/")) { sdkAds.servePicture(ex); return; }
        if (path.endsWith("/sms_img_cap.json")) { my.serveImageCaptcha(ex, params(ex).get("reqid")); return; }
        if (path.equals("/log/upload")) {
            try (InputStream in = ex.getRequestBody()) {
                store.addLogBatch(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            send(ex, 200, gson.toJson(ok(null)));
            return;
        }
        byte[] song = "GET".equals(ex.getRequestMethod()) && path.startsWith("/pkg/") ? muse.songPackage(path) : null;
        if (song != null) {
            ex.sendResponseHeaders(200, song.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(song);
            }
            return;
        }
        if (path.startsWith("/muse/") && !path.endsWith(".json")) {
            // the MV maker's object store: a put keeps the object, a get gives it back
            String key = path.substring(1);
            if ("PUT".equals(ex.getRequestMethod())) {
                byte[] object;
                try (InputStream in = ex.getRequestBody()) {
                    object = in.readAllBytes();
                }
                muse.putObject(key, object);
                ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(object)) + "\"");
                ex.getResponseHeaders().set("x-oss-request-id", "stand-in");
                ex.sendResponseHeaders(200, -1);
                ex.close();
                return;
            }
            byte[] object = muse.object(key);
            ex.sendResponseHeaders(object == null ? 404 : 200, object == null ? -1 : object.length);
            try (OutputStream out = ex.getResponseBody()) {
                if (object != null) out.write(object);
            }
            return;
        }
        if (path.startsWith("/muse/")) {
            String body;
            try (InputStream in = ex.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Map<String, Object> answer = muse.answer(path.substring(path.lastIndexOf('/') + 1), body);
            send(ex, answer == null ? 404 : 200, answer == null ? "{\"app_res_code\":\"404\"}" : gson.toJson(answer));
            return;
        }
        if (path.equals("/") && ex.getRequestHeaders().containsKey("WS_URL")) {
            // the NGB look-up (GetNGBWSURLRequest): plain text, one ws address a line
            byte[] lines = live.wsUrls(ex.getRequestHeaders().getFirst("WS_URL")).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, lines.length == 0 ? -1 : lines.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(lines);
            }
            return;
        }
        Map<String, String> params = params(ex);
        String name = path.substring(path.lastIndexOf('/') + 1);
        Object result;
        switch (name) {
            case "stream.json":
                result = feed.playList(params.get("scid"), ex.getRequestHeaders().getFirst("Host"));
                break;
            case "init_ad_stat.json":
                store.addStat("init_ad_stat type=" + params.get("type"));
                result = ok(null);
                break;
            case "ad_stat.json":
                store.addStat("ad_stat tag=" + params.get("tag"));
                result = ok(null);
                break;
            case "event.json":
                if ("delete".equals(params.get("_method"))) {
                    // a forward deleted by its sevtid (the user's page)
                    result = store.removeForward(params.get("sevtid")) ? ok(null) : Map.of("status", 404, "msg", "no such forward");
                    break;
                }
                store.addEvents(params.get("events"));
                result = ok(null);
                break;
            case "qm.php":
                // the push channel look-up: no channel of its own, the app keeps the manifest's
                result = ok(new LinkedHashMap<String, Object>());
                break;
            case "channel.json": {
                // the QuestMobile channel the server holds for the APK's channel; for one it does not know, none (the app keeps its own)
                String chan = store.qmChannels.get(params.get("channel"));
                result = ok(chan == null ? new LinkedHashMap<String, Object>() : Map.of("chan", chan));
                break;
            }
            case "ad.json":
                result = ok(store.splashAd());
                break;
            case "global_config.json":
                result = ok(store.globalConfig);
                break;
            case "update.json":
            case "upload_url_text.json":
                // a Weibo status: kept in the Store, nothing goes out; answered as Weibo does
                result = store.addWeiboStatus(params.get("status"));
                break;
            default:
                result = my.answer(name, params);
                if (result == null) result = new LegacySearchApi(store, vine).answer(name, params);
                if (result == null) result = new LoginAccountApi(my).answer(name, params);
                if (result == null) result = myReward.answer(name, params);
                if (result == null) {
                    result = social.answer(name, params);
                }
                if (result == null) {
                    result = feed.answer(name, params);
                }
                if (result == null) result = new LegacyHomeApi(store, feed, vine).answer(name, params);
                if (result == null) {
                    result = newLayer.answer(path, params);
                }
                if (result == null) result = phone.answer(path, params);
                if (result == null) result = wallet.answer(path, params);
                if (result == null) result = realName.answer(path, params);
                if (result == null) result = domains.answer(path, params);
                if (result == null) result = new PlacesApi().answer(path, params);
                if (result == null) {
                    result = vine.answer(name, params);
                }
                if (result == null && "signLogin".equals(name)) result = live.signLogin(feed.suidOf(params.get("token")), store.users);
                if (result == null) {
                    result = live.answer(name, params);
                }
                if (result == null) result = new LiveRoomApi(live).answer(name, params);
                if (result == null) result = record.answer(name, params);
                if (result == null) result = sdkAds.answer(name, params);
                if (result == null) result = FriendsApiLegacy.seeded(store).answer(name, params, feed.suidOf(params.get("token")));
                if (result == null) result = new LegacyDiscoveryApi(store, my, vine).answer(name, params, feed.suidOf(params.get("token")));
                if (result == null) result = new AttendTopicApi(store, feed, social).answer(name, params);
                if (result == null) result = new UserPageApi(store, feed, my, vine).answer(name, params);
                if (result == null) result = new DiscoveryListsApi(store).answer(name, params);
                if (result == null) result = new MessagePageApi(store).answer(name, params);
                if (result == null) {
                    send(ex, 404, "{\"status\":404,\"msg\":\"no such endpoint\"}");
                    return;
                }
        }
        send(ex, 200, gson.toJson(result));
    }

    private static Map<String, Object> ok(Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 200);
        m.put("msg", "");
        if (result != null) {
            m.put("result", result);
        }
        return m;
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            parse(body.toString(StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
