/*
 * Reads and writes Boolean values with Gson, turning string, number and boolean tokens into a
 * Boolean. Any other token is skipped and becomes false.
 */
package app.json.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

class BooleanTypeAdapter : TypeAdapter<Boolean>() {

    @Throws(IOException::class)
    override fun write(out: JsonWriter, value: Boolean?) {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Throws(IOException::class)
    override fun read(`in`: JsonReader): Boolean {
        return when (`in`.peek()) {
            // Kotlin's toBoolean gives true only for "true" in any letter case, so "yes" or "1" as
            // a string read as false.
            JsonToken.STRING -> `in`.nextString().toBoolean()
            JsonToken.NUMBER -> {
                // Any nonzero integer counts as true, e.g. 2 gives true and 0 gives false.
                `in`.nextInt() != 0;
            }
            JsonToken.BOOLEAN -> {
                `in`.nextBoolean();
            }
            else -> {
                // The value is consumed even when unused, such as null, an object or an array, so
                // the reader stays aligned for the next field.
                `in`.skipValue();
                false;
            }
        }
    }
}
