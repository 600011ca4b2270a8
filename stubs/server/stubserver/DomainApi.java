// Stand-in for the new layer's server lines (/miaopai/domain/list): the lines a user may pick,
// each a name and its domain, all on this machine.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DomainApi {
    private final List<Map<String, Object>> lines = new ArrayList<>();

    public DomainApi() {
        lines.add(line("Line 1", "127.0.0.1"));
        lines.add(line("Line 2", "localhost"));
    }

    public Object answer(String path, Map<String, String> params) {
        if (!"/miaopai/domain/list".equals(path)) {
            return null;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 1);
        m.put("msg", "");
        m.put("data", lines);
        return m;
    }

    private static Map<String, Object> line(String name, String domain) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("domain", domain);
        return m;
    }
}
