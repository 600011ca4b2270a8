// Stand-in for the record module's endpoints (paths under /m/record/): the background music and the
// filters the edit screen offers, and the recorder's music groups, their sub-groups and the theater
// categories, the theme store's titles and themes (by category) and the caption screen's caption
// types and captions, from stubs/server/seed_record.json, and the zips their downurls name. Answers use the form
// {"status":200,"msg":"","result":[...]}.
package stubserver;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class RecordApi {

    public static class Seed {
        public List<Map<String, Object>> music = new ArrayList<>();
        public List<Map<String, Object>> filters = new ArrayList<>();
        public List<Map<String, Object>> music_groups = new ArrayList<>();
        public List<Map<String, Object>> music_subgroups = new ArrayList<>();
        public List<Map<String, Object>> theater_categories = new ArrayList<>();
        public List<Map<String, Object>> theme_titles = new ArrayList<>();
        public List<Map<String, Object>> caption_types = new ArrayList<>();
        public List<Map<String, Object>> captions = new ArrayList<>();
        public List<Map<String, Object>> themes = new ArrayList<>();
    }

    private final Seed seed;

    public RecordApi(Seed seed) {
        this.seed = seed;
    }

    public static RecordApi seeded() throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/seed_record.json"), StandardCharsets.UTF_8)) {
            return new RecordApi(new Gson().fromJson(in, Seed.class));
        }
    }

    /** null for a name this API does not answer. */
    public Map<String, Object> answer(String name, Map<String, String> params) {
        switch (name) {
            case "music_list.json":
                return ok(seed.music);
            case "filter_list.json":
                int per = Integer.parseInt(params.getOrDefault("per", "20"));
                int page = Integer.parseInt(params.getOrDefault("page", "1"));
                int from = Math.min(seed.filters.size(), Math.max(0, (page - 1) * per));
                return ok(seed.filters.subList(from, Math.min(seed.filters.size(), from + per)));
            case "music_groups.json":
                return ok(seed.music_groups);
            case "music_titles.json": {
                // each music group with how many tunes it has that are newer than the version the app
                // holds of it (key: "type,update_at|type,update_at"; a group not held: all its tunes)
                Map<String, Long> held = new LinkedHashMap<>();
                for (String version : params.getOrDefault("key", "").split("\\|")) {
                    String[] typeAndTime = version.split(",");
                    if (typeAndTime.length == 2) {
                        held.put(typeAndTime[0], Long.parseLong(typeAndTime[1]));
                    }
                }
                List<Map<String, Object>> titles = new ArrayList<>();
                for (Map<String, Object> group : seed.music_groups) {
                    String type = String.valueOf(((Number) group.get("type")).intValue());
                    long updated = ((Number) group.get("update_at")).longValue();
                    int tunes = 0;
                    for (Map<String, Object> sub : seed.music_subgroups) {
                        if (type.equals(String.valueOf(((Number) sub.get("type")).intValue()))) {
                            tunes += ((List<?>) sub.get("music")).size();
                        }
                    }
                    int fresh = held.getOrDefault(type, 0L) < updated ? tunes : 0;
                    titles.add(Map.of("type", type, "cnt", fresh, "update_at", String.valueOf(updated), "is_music", true));
                }
                return ok(titles);
            }
            case "music_subgroups.json":
                return ok(seed.music_subgroups);
            case "theater_categories.json":
                return ok(seed.theater_categories);
            case "theme_titles.json":
            case "theme_title_updates.json":
                return ok(seed.theme_titles);
            case "theme_list.json": {
                List<Map<String, Object>> of = new ArrayList<>();
                for (Map<String, Object> t : seed.themes) {
                    if (String.valueOf(t.get("category")).equals(params.get("category"))) {
                        of.add(t);
                    }
                }
                int n = Integer.parseInt(params.getOrDefault("per", "20"));
                int start = Math.min(of.size(), Math.max(0, (Integer.parseInt(params.getOrDefault("page", "1")) - 1) * n));
                return ok(of.subList(start, Math.min(of.size(), start + n)));
            }
            case "caption_types.json":
                return ok(seed.caption_types);
            case "caption_list.json": {
                List<Map<String, Object>> of = new ArrayList<>();
                for (Map<String, Object> c : seed.captions) {
                    if (String.valueOf(c.get("categoryId")).equals(params.get("categoryId"))) {
                        of.add(c);
                    }
                }
                int n = Integer.parseInt(params.getOrDefault("per", "20"));
                int start = Math.min(of.size(), Math.max(0, (Integer.parseInt(params.getOrDefault("page", "1")) - 1) * n));
                return ok(of.subList(start, Math.min(of.size(), start + n)));
            }
            default:
                return null;
        }
    }

    /**
     * The zip a theme's, caption's or music's downurl names (/record/folder.zip): folder/folder.json
     * with its name, for a song folder/folder.mp3 (a second of silent MPEG audio frames); null for none.
     */
    public byte[] zip(String folder) throws IOException {
        for (List<Map<String, Object>> list : List.of(seed.themes, seed.captions, seed.music)) {
            for (Map<String, Object> t : list) {
                if (String.valueOf(t.get("downurl")).endsWith("/record/" + folder + ".zip")) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                        if (list == seed.music) {
                            zip.putNextEntry(new ZipEntry(folder + "/" + folder + ".mp3"));
                            byte[] silence = new byte[417]; // an MPEG-1 layer III frame, 128 kbit/s, 44.1 kHz, mono
                            silence[0] = (byte) 0xFF;
                            silence[1] = (byte) 0xFB;
                            silence[2] = (byte) 0x90;
                            silence[3] = (byte) 0xC4;
                            for (int frame = 0; frame < 38; frame++) {
                                zip.write(silence);
                            }
                        } else {
                            zip.putNextEntry(new ZipEntry(folder + "/" + folder + ".json"));
                            zip.write(new Gson().toJson(Map.of("themeDisplayName", String.valueOf(t.get("name")))).getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    return bytes.toByteArray();
                }
            }
        }
        return null;
    }

    private static Map<String, Object> ok(Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 200);
        m.put("msg", "");
        m.put("result", result);
        return m;
    }
}
