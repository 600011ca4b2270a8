/*
 * Reads Double values leniently with Gson and never returns null. Null, unreadable strings and
 * unknown tokens all become 0.0, and booleans become 1.0 or 0.0.
 */
package app.json.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

class DoubleTypeAdapter : TypeAdapter<Double>() {

    @Throws(IOException::class)
    override fun read(reader: JsonReader): Double {
        // JSON null is consumed here before the when runs, so a null field maps to 0.0.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return 0.0;
        }
        return when (reader.peek()) {
            JsonToken.BOOLEAN -> if (reader.nextBoolean()) 1.0 else 0.0;
            JsonToken.NULL -> {
                reader.nextNull();
                0.0;
            }
            // A string that does not parse as a number, e.g. "abc", falls back to 0.0, while "2.5"
            // gives 2.5.
            JsonToken.STRING -> reader.nextString().toDoubleOrNull() ?: 0.0;
            JsonToken.NUMBER -> reader.nextDouble();
            else -> {
                // The skipped token, such as an object or array, is consumed whole, so the
                // following fields still parse.
                reader.skipValue();
                0.0;
            }
        }
    }

    @Throws(IOException::class)
    override fun write(writer: JsonWriter, value: Double?) {
        writer.value(value);
    }
}
