// Stand-in for the app's own ad server, which the ad SDK (com.yixia.sdk) asks: one placement's
// ideas (/v2/ad/getad for images, /v2/ad/filmad for videos, by "cid"; ideas from
// stubs/server/seed_sdkad.json, a placement "feed" answering every cid it does not name), the
// show/click reports (/v2/ad/impclick, kept in order), the ideas' pictures under /sdkad/, the
// SDK config (/v2/yxt_conf: its id and version) and an app's ad config (/v2/load_conf, by app_id).
// A batch (/v2/ads, its "p" plain JSON with "cids") answers each cid's ideas the same way.
// Answers use the SDK's form {"code":0,"data":{"list":{cid:[ideas]}}}.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class SdkAdApi {

    private final Map<String, List<Map<String, Object>>> ideas;
    private final List<String> reports = new ArrayList<>();
    private final Map<String, Object> config = new LinkedHashMap<>(Map.of("yxt_id", "yxt-1", "yxt_ver", "1"));

    public SdkAdApi() throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/seed_sdkad.json"), StandardCharsets.UTF_8)) {
            ideas = new Gson().fromJson(in, new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
        }
    }

    /** The reports received, as "type=... data=...". */
    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    /** The answer for an endpoint (last part of the path), or null when it is not the ad server's. */
    public synchronized Object answer(String name, Map<String, String> params) {
        switch (name) {
            case "getad":
            case "filmad": {
                String cid = params.getOrDefault("cid", "");
                List<Map<String, Object>> list = ideas.containsKey(cid) ? ideas.get(cid) : ideas.get("feed");
                Map<String, Object> byCid = new LinkedHashMap<>();
                byCid.put(cid, list);
                return Map.of("code", 0, "data", Map.of("list", byCid));
            }
            case "ads": {
                Map<String, Object> byCid = new LinkedHashMap<>();
                for (String cid : new Gson().fromJson(params.getOrDefault("p", "{}"), BatchRequest.class).cids) {
                    byCid.put(cid, ideas.containsKey(cid) ? ideas.get(cid) : ideas.get("feed"));
                }
                return Map.of("code", 0, "data", Map.of("list", byCid));
            }
            case "impclick":
                reports.add("uid=" + params.getOrDefault("uid", "") + " data=" + params.getOrDefault("data", ""));
                return Map.of("code", 0);
            case "yxt_conf":
                return Map.of("code", 0, "data", config);
            case "load_conf": {
                Map<String, Object> data = new LinkedHashMap<>(config);
                data.put("app_id", params.getOrDefault("app_id", ""));
                return Map.of("code", 0, "data", data);
            }
            default:
                return null;
        }
    }

    private static class BatchRequest {
        List<String> cids = new ArrayList<>();
    }

    /** A picture for /sdkad/<name>.png: a plain 64x36 image. */
    public void servePicture(HttpExchange ex) throws IOException {
        BufferedImage img = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x3366CC));
        g.fillRect(0, 0, 64, 36);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        byte[] bytes = png.toByteArray();
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
