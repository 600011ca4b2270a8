/*
 * Converts JSON tokens to Long for Gson. Strings, booleans and other tokens become numbers, with 0
 * as the fallback.
 */
package app.json.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

class LongTypeAdapter : TypeAdapter<Long>() {


    /**
     * With a null writer, the safe calls mean nothing is written.
     */
    override fun write(writer: JsonWriter?, value: Long?) {
        if (value == null) {
            writer?.nullValue();
        } else {
            writer?.value(value);
        }
    }

    @Throws(IOException::class)
    override fun read(reader: JsonReader): Long {
        return when (reader.peek()) {
            // "42" gives 42, and text that is not a whole number gives 0.
            JsonToken.STRING -> reader.nextString().toLongOrNull() ?: 0;
            JsonToken.NUMBER -> reader.nextLong();
            JsonToken.BOOLEAN -> if (reader.nextBoolean()) 1L else 0;
            else -> {
                // This branch also handles JSON null, which skipValue consumes, and the result is
                // 0.
                reader.skipValue();
                0L
            }
        };
    }

}
