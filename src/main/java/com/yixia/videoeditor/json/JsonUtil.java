package com.yixia.videoeditor.json;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/** Reads a JSON file (UTF-8) into an object of the given class with Gson; the stream is closed. */
public class JsonUtil {

    public static Object fromJson(InputStream in, Class<?> type) throws IOException {
        try (Reader reader = new InputStreamReader(in, "UTF-8")) {
            return new Gson().fromJson(reader, type);
        }
    }
}
