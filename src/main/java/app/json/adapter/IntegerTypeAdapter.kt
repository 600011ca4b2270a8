/*
 * Converts JSON tokens to Int for Gson. Strings, booleans, null and other tokens get fallback
 * values, so reading never yields null.
 */
package app.json.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

class IntegerTypeAdapter : TypeAdapter<Int>() {


    /**
     * With a null writer, the safe calls mean nothing is written.
     */
    override fun write(writer: JsonWriter?, value: Int?) {
        if (value == null) {
            writer?.nullValue();
        } else {
            writer?.value(value);
        }
    }

    @Throws(IOException::class)
    override fun read(reader: JsonReader): Int {
        return when (reader.peek()) {
            // toIntOrNull accepts only whole numbers, so "12" gives 12 but "1.5" or "abc" gives 0.
            JsonToken.STRING -> reader.nextString().toIntOrNull() ?: 0;
            JsonToken.NUMBER -> reader.nextInt();
            JsonToken.NULL -> {
                reader.nextNull();
                0;
            }
            // true maps to 1 and false to 0.
            JsonToken.BOOLEAN -> if (reader.nextBoolean()) 1 else 0;
            else -> {
                // Objects and arrays are consumed whole and read as 0.
                reader.skipValue();
                0;
            }
        };
    }

}
