package com.yixia.videoeditor.recorder.xkx.Theater.model;

import com.j256.ormlite.field.DatabaseField;
import com.yixia.videoeditor.po.DontObs;

import org.json.JSONObject;

/**
 * One category tab of the theater store, kept with its theme count so the next listing can tell
 * how many themes are new (newCount, not kept).
 */
public class ThemeRecord implements DontObs {
    @DatabaseField(generatedId = true)
    public long _id;
    @DatabaseField
    public int type;
    @DatabaseField
    public String name;
    @DatabaseField
    public int count;
    public int newCount;

    public ThemeRecord() {
    }

    public ThemeRecord(JSONObject json) {
        type = json.optInt("type");
        name = json.optString("name");
        count = json.optInt("cnt");
    }
}
