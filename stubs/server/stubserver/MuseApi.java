// Stand-in for the MV maker's music server (paths under /muse/, JSON bodies): the music groups,
// one group's music page by page (the answer's "context" is the next page's offset), the hot
// search words and the keyword search, from stubs/server/seed_muse.json; uploaded track logs are
// kept. Themes and stickers are empty lists; the upload token gives no upload path. Answers use the form {"app_res_code":"200","data":...} with URL-encoded texts.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MuseApi {

    public static class Seed {
        public List<Map<String, Object>> groups = new ArrayList<>();
        public List<Map<String, Object>> music = new ArrayList<>();
        public List<Map<String, Object>> hotwords = new ArrayList<>();
    }

    private final Seed seed;
    private final List<String> trackLogs = new ArrayList<>();

    public MuseApi(Seed seed) {
        this.seed = seed;
    }

    public static MuseApi seeded() throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/seed_muse.json"), StandardCharsets.UTF_8)) {
            return new MuseApi(new Gson().fromJson(in, Seed.class));
        }
    }

    public synchronized List<String> trackLogs() {
        return new ArrayList<>(trackLogs);
    }

    /** The answer for one endpoint (the last part of the path) and its JSON body, or null. */
    public synchronized Map<String, Object> answer(String name, String body) {
        JsonObject req = body == null || body.isEmpty() ? new JsonObject() : new Gson().fromJson(body, JsonObject.class);
        switch (name) {
            case "musicgrouplist.json":
                return ok(encoded(seed.groups));
            case "musiclist.json": {
                int group = req.has("musicgroupid") ? req.get("musicgroupid").getAsInt() : 0;
                int size = req.has("pagesize") && req.get("pagesize").getAsInt() > 0 ? req.get("pagesize").getAsInt() : 20;
                int from = req.has("context") ? Integer.parseInt(req.get("context").getAsString()) : 0;
                List<Map<String, Object>> all = new ArrayList<>();
                for (Map<String, Object> m : seed.music) {
                    if (((Number) m.get("musicgroupid")).intValue() == group) {
                        all.add(m);
                    }
                }
                int to = Math.min(all.size(), from + size);
                Map<String, Object> r = ok(encoded(all.subList(Math.min(from, to), to)));
                r.put("context", to < all.size() ? String.valueOf(to) : "");
                return r;
            }
            case "hotwordlist.json":
                return ok(encoded(seed.hotwords));
            case "search.json": {
                String key = req.has("keyword") ? URLDecoder.decode(req.get("keyword").getAsString(), StandardCharsets.UTF_8).toLowerCase() : "";
                List<Map<String, Object>> byName = new ArrayList<>();
                List<Map<String, Object>> bySinger = new ArrayList<>();
                for (Map<String, Object> m : seed.music) {
                    if (key.isEmpty()) {
                        continue;
                    }
                    if (String.valueOf(m.get("musicname")).toLowerCase().contains(key)) {
                        byName.add(m);
                    } else if (String.valueOf(m.get("singername")).toLowerCase().contains(key)) {
                        bySinger.add(m);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("keywordlist", encoded(byName));
                data.put("relevantlist", encoded(bySinger));
                return ok(data);
            }
            case "themelist.json":
                return ok(new ArrayList<>());
            case "costumelist.json": {
                Map<String, Object> r = ok(new ArrayList<>());
                r.put("context", "");
                return r;
            }
            case "aliyuntoken.json": {
                // no upload path is given, so the app uploads nothing to the storage vendor
                Map<String, Object> r = ok(null);
                r.put("groupid", "0");
                r.put("list_path", new ArrayList<>());
                return r;
            }
            case "notification.json": {
                Map<String, Object> r = ok(null);
                r.put("list_path", new ArrayList<>());
                return r;
            }
            case "tracklog.json":
                trackLogs.add(body);
                return ok(null);
            default:
                return null;
        }
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("app_res_code", "200");
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    private static List<Map<String, Object>> encoded(List<Map<String, Object>> items) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> item : items) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : item.entrySet()) {
                Object v = e.getValue();
                copy.put(e.getKey(), v instanceof String ? URLEncoder.encode((String) v, StandardCharsets.UTF_8) : v);
            }
            out.add(copy);
        }
        return out;
    }
}
