package com.yixia.videoeditor.recorder.xkx;

import com.j256.ormlite.field.DatabaseField;
import com.yixia.videoeditor.po.DontObs;

import org.json.JSONObject;

/**
 * One tab of the music store: a music group (type 1 has sub-groups, else a plain list), kept so
 * the tabs show without the network; newCount is the badge of music added since last seen.
 */
public class MusicGroupItem implements DontObs {
    @DatabaseField(generatedId = true)
    public long _id;
    @DatabaseField
    public int id;
    @DatabaseField
    public int type;
    @DatabaseField
    public String name;
    @DatabaseField
    public int updateAt;
    public int newCount;

    public MusicGroupItem() {
    }

    public MusicGroupItem(JSONObject json) {
        id = json.optInt("id");
        type = json.optInt("type");
        name = json.optString("name");
        updateAt = json.optInt("update_at");
    }
}
