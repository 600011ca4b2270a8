// Stand-in for the camera SDK's upload server (com.yixia.camera.upload.YixiaS3Client): create.json
// opens an upload, block_url.json names where each part goes (PUT /camera_part/<scid>/<n>, answered
// with an ETag), finish_upload.json joins the video parts in order; delete.json drops the upload.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class CameraUploadApi {

    private final Map<String, TreeMap<Integer, byte[]>> parts = new LinkedHashMap<>();
    private final Map<String, byte[]> videos = new LinkedHashMap<>();
    private int next = 1;

    /** The joined video of a finished upload, null before. */
    public synchronized byte[] video(String scid) {
        return videos.get(scid);
    }

    /** Takes a part's PUT; false for any other request. */
    public synchronized boolean servePart(HttpExchange ex, String path) throws IOException {
        String[] p = path.split("/");
        if (!"PUT".equals(ex.getRequestMethod()) || p.length != 4 || !"camera_part".equals(p[1]) || !parts.containsKey(p[2])) {
            return false;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(body);
        parts.get(p[2]).put(Integer.parseInt(p[3]), body.toByteArray());
        ex.getResponseHeaders().add("ETag", "\"" + p[2] + "-" + p[3] + "\"");
        ex.sendResponseHeaders(200, -1);
        ex.close();
        return true;
    }

    /** null for a name this API does not answer; base is the server's own address. */
    public synchronized Map<String, Object> answer(String name, Map<String, String> params, String base) {
        Map<String, Object> m = new LinkedHashMap<>();
        String scid = params.get("scid");
        switch (name) {
            case "create.json":
                scid = "cam" + next++;
                parts.put(scid, new TreeMap<>());
                m.put("scid", scid);
                m.put("uploadId", "up-" + scid);
                m.put("server", base);
                return m;
            case "block_url.json":
                if (!parts.containsKey(scid)) {
                    return error("no such upload");
                }
                m.put("uploadId", "up-" + scid);
                m.put("host", base);
                m.put("url", "/camera_part/" + scid + "/" + params.get("number"));
                m.put("restart", 0);
                return m;
            case "finish_upload.json": {
                TreeMap<Integer, byte[]> got = parts.get(scid);
                if (got == null || got.tailMap(1).isEmpty()) {
                    return error("no parts");
                }
                ByteArrayOutputStream video = new ByteArrayOutputStream();
                got.tailMap(1).values().forEach(video::writeBytes);
                videos.put(scid, video.toByteArray());
                m.put("scid", scid);
                m.put("status", 200);
                return m;
            }
            case "delete.json":
                parts.remove(scid);
                m.put("status", 200);
                return m;
            default:
                return null;
        }
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error_code", 404);
        m.put("error", message);
        return m;
    }
}
