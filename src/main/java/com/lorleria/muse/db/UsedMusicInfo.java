/*
 * Holds one row of used-music data: a Long id, a music id string and a JSON string for the music.
 * GreenDaoUtils.insertMusicNewData replaces any row with the same music id and sets the id to the
 * current time in milliseconds, so ordering by id gives recency.
 */
package com.lorleria.muse.db;

public class UsedMusicInfo {
   private Long Id;
    private String musicid;
    private String musicjson;



    public UsedMusicInfo(Long Id, String musicid, String musicjson) {
        this.Id = Id;
        this.musicid = musicid;
        this.musicjson = musicjson;
    }



    public UsedMusicInfo() {
    }



    public Long getId() {
        return this.Id;
    }



    public void setId(Long Id) {
        this.Id = Id;
    }



    public String getMusicid() {
        return this.musicid;
    }



    public void setMusicid(String musicid) {
        this.musicid = musicid;
    }



    public String getMusicjson() {
        return this.musicjson;
    }



    public void setMusicjson(String musicjson) {
        this.musicjson = musicjson;
    }

   

}
