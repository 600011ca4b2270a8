// Stand-in for the GrowingIO touch SDK's in-app message event (not served by any registry): the fields as JSON.
package event;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageEvent {
    public static class Builder {
        private final JSONObject json = new JSONObject();

        public static Builder create() {
            return new Builder();
        }

        private Builder put(String key, Object value) {
            try {
                json.put(key, value);
            } catch (JSONException ignored) {
            }
            return this;
        }

        public Builder setType(String type) { return put("type", type); }

        public Builder setTitle(String title) { return put("title", title); }

        public Builder setId(int id) { return put("id", id); }

        public Builder setIndex(int index) { return put("index", index); }

        public Builder setKey(String key) { return put("key", key); }

        public JSONObject build() {
            return json;
        }
    }
}
