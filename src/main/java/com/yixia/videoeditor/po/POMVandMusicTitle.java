/*
 * Holds ORMLite-mapped fields for a type, a count, an update-time string and a music flag; the
 * empty constructor is the one ORMLite needs, and the other sets all four fields.
 */
package com.yixia.videoeditor.po;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class POMVandMusicTitle implements DontObs, Serializable {


    private static final long serialVersionUID = 6344898161555655130L;
    @DatabaseField(generatedId = true)
    public long _id;
    @DatabaseField
    public String type;
    @DatabaseField
    public int cnt;
    @DatabaseField
    public String update_at;
    @DatabaseField
    public boolean isMusic;
    
    
    public POMVandMusicTitle(){
        
    }
    public POMVandMusicTitle(String type,int cnt,String update_at,boolean isMusic){
        this.type = type;
        this.cnt = cnt;
        this.update_at = update_at;
        this.isMusic = isMusic;
    }
    
    
    @Override
    public String toString() {
        // Formats the four data fields, for example "[POMVandMusicTitle]type:a cnt:3 update_at:x
        // isMusic:true"; _id is not included.
        return String.format("[POMVandMusicTitle]type:%s cnt:%d update_at:%s isMusic:%s", type, cnt, update_at, isMusic);
    }
    
    
   
}
