/*
 * Records one user who liked a video, tied to the scid passed in alongside the JSON, and stored
 * under ORMLite's default table name for the class.
 */
package com.yixia.videoeditor.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import org.json.JSONObject;

@DatabaseTable()
public class POUserLike  implements DontObs,Serializable {


    private static final long serialVersionUID = 1L;

    @DatabaseField(generatedId = true)
    public long _id;

    /**
     * scid
     */
    @DatabaseField
    public String scid;
    /**
     * suid
     */
    @DatabaseField
    public String suid;
    /**
     * icon
     */
    @DatabaseField
    public String icon;

    @DatabaseField
    public boolean v;
    @DatabaseField
    public int org_v;

    public POUserLike(){

    }

    public POUserLike(JSONObject data,String scid) {
        this.scid = scid;
        this.suid = data.optString("suid");
        this.icon = data.optString("icon");
        this.v= data.optBoolean("v");
        this.org_v = data.optInt("org_v");
    }

    /**
     * Compares suid only, so the same user's likes on two different videos count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        return suid.equals(((POUserLike) obj).suid);
    }

}
