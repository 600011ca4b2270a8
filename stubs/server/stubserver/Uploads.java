// Stand-in for the app's upload server: takes a recorded video and its cover as one multipart
// POST (upload.json), keeps both files, adds the video to the Store (owned by the token's user) and
// serves the files back.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Uploads {
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private int next = 1;

    /** Stores the upload; answers the new video's scid, cover and video URLs, or null when a part is missing. */
    public synchronized Map<String, Object> upload(HttpExchange ex, Store store, java.util.function.UnaryOperator<String> suidOf) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        Map<String, byte[]> parts = parts(readAll(ex.getRequestBody()), type.substring(b + 9).replace("\"", ""));
        byte[] video = parts.get("video");
        byte[] cover = parts.get("cover");
        if (video == null || cover == null) {
            return null;
        }
        String scid = "up" + next++;
        files.put(scid + ".mp4", video);
        files.put(scid + ".jpg", cover);
        Store.Video v = new Store.Video();
        v.scid = scid;
        String token = text(parts.get("token"));
        v.suid = suidOf.apply(token) != null ? suidOf.apply(token) : token;
        v.title = text(parts.get("title"));
        v.url = "/upload/" + scid + ".mp4";
        v.pic = "/upload/" + scid + ".jpg";
        synchronized (store) {
            store.videos.add(v);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("scid", scid);
        result.put("thumb", v.pic);
        result.put("url", v.url);
        return result;
    }

    /** A stored file by name (e.g. "up1.mp4"), or null. */
    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    private static String text(byte[] b) {
        return b == null ? "" : new String(b, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            i.transferTo(out);
            return out.toByteArray();
        }
    }

    /** The parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> parts(byte[] body, String boundary) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int end = indexOf(body, delim, start);
            if (end < 0 || start >= body.length) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < end) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int n = head.indexOf("name=\"");
                if (n >= 0) {
                    String name = head.substring(n + 6, head.indexOf('"', n + 6));
                    int from = headEnd + 4;
                    int to = Math.max(from, end - 2);
                    byte[] data = new byte[to - from];
                    System.arraycopy(body, from, data, 0, data.length);
                    parts.put(name, data);
                }
            }
            pos = end;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
