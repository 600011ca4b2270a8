/*
 * Reads Float values leniently with Gson and never returns null. Null, unreadable strings and
 * unknown tokens become 0f, and booleans become 1f or 0f.
 */
package app.json.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

class FloatTypeAdapter : TypeAdapter<Float>() {

    @Throws(IOException::class)
    override fun write(writer: JsonWriter, value: Float?) {
        writer.value(value);
    }

    @Throws(IOException::class)
    override fun read(reader: JsonReader): Float {
        // JSON null is consumed before the when runs and gives 0f.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return 0f;
        }
        return when (reader.peek()) {
            JsonToken.BOOLEAN -> if (reader.nextBoolean()) 1f else 0f;
            JsonToken.NULL -> {
                reader.nextNull();
                0f;
            }
            // Strings such as "3.5" parse to 3.5f, and unparseable text gives 0f.
            JsonToken.STRING -> reader.nextString().toFloatOrNull() ?: 0f;
            // The number is read as a double and then narrowed, so digits beyond Float precision
            // are lost.
            JsonToken.NUMBER -> reader.nextDouble().toFloat();
            else -> {
                reader.skipValue();
                0f;
            }
        }
    }
}
