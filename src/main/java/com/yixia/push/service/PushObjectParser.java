package com.yixia.push.service;

import com.google.gson.Gson;
import com.yixia.videoeditor.po.POPushObject;

/** Reads a push message's custom JSON into its push object; null when it is not such JSON. */
public final class PushObjectParser {
    private PushObjectParser() {
    }

    public static POPushObject parse(String custom) {
        try {
            return new Gson().fromJson(custom, POPushObject.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
