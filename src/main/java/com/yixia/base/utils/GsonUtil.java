/*
 * Provides one shared Gson, built lazily, that writes java.util.Date as epoch milliseconds and
 * reads such numbers back into Date. The two nested adapters are registered separately for Date on
 * the same builder. Each adapter passes its work to a public helper method of its own.
 */
package com.yixia.base.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

public class GsonUtil {

    private static Gson gson = null;
    public static Gson get(){
        // Built on the first call and reused afterwards.
        if(gson == null){
            gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new UtilDateSerialization())
                    .registerTypeAdapter(Date.class, new UtilDateDeserialization())
                    .create();
        }
        return gson;
    }

    public static class UtilDateSerialization implements JsonSerializer<Date>{

        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            return serializeDate(src, typeOfSrc, context);
        }

        public JsonElement serializeDate(Date src, Type typeOfSrc, JsonSerializationContext context){
            // Writes the millisecond count, so a Date one second after the epoch becomes 1000.
            return new JsonPrimitive(src.getTime());
        }
    }

    public static class UtilDateDeserialization implements JsonDeserializer<Date>{

        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return deserializeDate(json, typeOfT, context);
        }

        public Date deserializeDate(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Expects a JSON number, or a numeric string, holding epoch milliseconds; getAsLong
            // throws on any other input.
            return new Date(json.getAsLong());
        }
    }
}
