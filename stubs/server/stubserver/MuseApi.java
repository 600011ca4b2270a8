// Stand-in for the MV maker's music server (paths under /muse/, JSON bodies): the music groups,
// one group's music page by page (the answer's "context" is the next page's offset), the hot
// search words and the keyword search, from stubs/server/seed_muse.json; a song's package (its
// packageurl: music.aac, the lyrics music.lrc and the clip cuts music.cmb, a song being four clips
// of cliplen seconds; packagemd5 is the package's MD5); uploaded track logs are kept. Themes and
// stickers are empty lists. The upload token gives a batch a group and one object key per file
// (muse/<group>/<file name>); the object store's puts of those keys are kept and served back under
// /<key>, and the batch's notification answers the kept objects' URLs. Answers use the form
// {"app_res_code":"200","data":...} with URL-encoded texts.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MuseApi {

    public static class Seed {
        public List<Map<String, Object>> groups = new ArrayList<>();
        public List<Map<String, Object>> music = new ArrayList<>();
        public List<Map<String, Object>> hotwords = new ArrayList<>();
    }

    private final Seed seed;
    private final List<String> trackLogs = new ArrayList<>();
    /** The object store's objects, by key. */
    private final Map<String, byte[]> objects = new LinkedHashMap<>();
    private int nextGroup = 1;
    /** This server's address, for the URLs of the kept objects. */
    public String base = "";

    public MuseApi(Seed seed) {
        this.seed = seed;
    }

    public static MuseApi seeded() throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/seed_muse.json"), StandardCharsets.UTF_8)) {
            MuseApi api = new MuseApi(new Gson().fromJson(in, Seed.class));
            for (Map<String, Object> m : api.seed.music) {
                StringBuilder md5 = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(songPackage(m))) {
                    md5.append(String.format("%02x", b));
                }
                m.put("packagemd5", md5.toString());
            }
            return api;
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    /** The package of the song whose packageurl ends with this path, or null. */
    public synchronized byte[] songPackage(String path) throws IOException {
        for (Map<String, Object> m : seed.music) {
            if (String.valueOf(m.get("packageurl")).endsWith(path)) {
                return songPackage(m);
            }
        }
        return null;
    }

    private static byte[] songPackage(Map<String, Object> m) throws IOException {
        int clip = ((Number) m.get("cliplen")).intValue();
        StringBuilder lrc = new StringBuilder("[ti:" + m.get("musicname") + "]\n[ar:" + m.get("singername") + "]\n");
        StringBuilder cmb = new StringBuilder("[cut]\n");
        for (int i = 0; i < 4; i++) {
            lrc.append(String.format("[00:%02d.00]%s %d\n", i * clip, m.get("musicname"), i + 1));
            if (i > 0) {
                cmb.append(String.format("00:%02d.000\n", i * clip));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // a placeholder of silence, one byte per millisecond of the song
            Object[][] files = {{"music.aac", new byte[4 * clip * 1000]}, {"music.lrc", lrc.toString().getBytes(StandardCharsets.UTF_8)},
                    {"music.cmb", cmb.toString().getBytes(StandardCharsets.UTF_8)}};
            for (Object[] file : files) {
                ZipEntry entry = new ZipEntry((String) file[0]);
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write((byte[]) file[1]);
            }
        }
        return bytes.toByteArray();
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
                String group = String.valueOf(nextGroup++);
                List<Map<String, Object>> paths = new ArrayList<>();
                for (JsonElement e : req.has("list_file") ? req.getAsJsonArray("list_file") : new com.google.gson.JsonArray()) {
                    JsonObject file = e.getAsJsonObject();
                    Map<String, Object> path = new LinkedHashMap<>();
                    path.put("filetype", decoded(file, "filetype"));
                    path.put("pathurl", "muse/" + group + "/" + decoded(file, "filename"));
                    path.put("domainurl", base);
                    path.put("contextid", group + "-" + paths.size());
                    paths.add(path);
                }
                Map<String, Object> r = ok(null);
                r.put("accesskeyid", "stand-in-key");
                r.put("accesskeysecret", "stand-in-secret");
                r.put("securitytoken", "stand-in-token");
                r.put("groupid", group);
                r.put("list_path", encoded(paths));
                return r;
            }
            case "notification.json": {
                // the batch's files that landed in the object store, with their URLs
                List<Map<String, Object>> urls = new ArrayList<>();
                for (JsonElement e : req.has("list_path") ? req.getAsJsonArray("list_path") : new com.google.gson.JsonArray()) {
                    String key = decoded(e.getAsJsonObject(), "pathurl");
                    if (key.startsWith("muse/" + decoded(req, "groupid") + "/") && objects.containsKey(key)) {
                        urls.add(new LinkedHashMap<>(Map.of("filetype", decoded(e.getAsJsonObject(), "filetype"), "url", base + "/" + key)));
                    }
                }
                Map<String, Object> r = ok(null);
                r.put("list_path", encoded(urls));
                return r;
            }
            case "tracklog.json":
                trackLogs.add(body);
                return ok(null);
            default:
                return null;
        }
    }

    /** Keeps an object put into the object store under its key. */
    public synchronized void putObject(String key, byte[] bytes) {
        objects.put(key, bytes);
    }

    /** A kept object, or null. */
    public synchronized byte[] object(String key) {
        return objects.get(key);
    }

    private static String decoded(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? URLDecoder.decode(o.get(name).getAsString(), StandardCharsets.UTF_8) : "";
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
