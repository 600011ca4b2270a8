/*
 * Gson adapter that turns a cover JSON object into a CoverBean. Each of the keys w, b, m and s is
 * taken either as a plain string or as an object whose "url" member holds the string, and any
 * other key is skipped. write emits only the flat string form, so a nested cover that is read in
 * comes back out as plain strings.
 */
package ad.paster;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.yixia.module.common.bean.CoverBean;

import java.io.IOException;

public class CoverBeanAdapter extends TypeAdapter<CoverBean> {
    public CoverBeanAdapter() {
        super();
    }

    @Override
    public CoverBean read(JsonReader in) throws IOException {
        // A JSON null still yields an empty CoverBean, so read does not return null for a null
        // cover.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return new CoverBean(0);
        }
        final CoverBean cover = new CoverBean(0);
        in.beginObject();
        while (in.hasNext()) {
            switch (in.nextName()) {
                case "w":
                    cover.w = readStringOrUrl(in);
                    break;
                case "b":
                    cover.b = readStringOrUrl(in);
                    break;
                case "m":
                    cover.m = readStringOrUrl(in);
                    break;
                case "s":
                    cover.s = readStringOrUrl(in);
                    break;
                default:
                    in.skipValue();
                    break;
            }
        }
        in.endObject();
        return cover;
    }

    /** Reads a plain string, or the "url" member when the value is an object. */
    public final String readStringOrUrl(JsonReader in) throws IOException {
        String url = null;
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        if (in.peek() == JsonToken.STRING) {
            return in.nextString();
        }

        // An object such as {"url":"a.jpg","w":1} returns "a.jpg". When several url keys appear
        // the last one wins, and when there is none the result is null.
        if (in.peek() == JsonToken.BEGIN_OBJECT) {
            in.beginObject();
            while (in.hasNext()) {
                if ("url".equals(in.nextName())) {
                    url = in.nextString();
                } else {
                    in.skipValue();
                }
            }
            in.endObject();
        } else {
            // Numbers, booleans and arrays are consumed and give null, so one odd value does not
            // stop the rest of the cover object from parsing.
            in.skipValue();
        }
        return url;
    }

    @Override
    public void write(JsonWriter out, CoverBean value) throws IOException {
        // A null bean writes no tokens at all.
        if (value == null) {
            return;
        }

        out.beginObject();
        out.name("b").value(value.getB());
        out.name("m").value(value.getM());
        out.name("s").value(value.getS());
        out.name("w").value(value.getW());
        out.endObject();
    }
}
