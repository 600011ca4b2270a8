/*
 * Holds one song as an id plus the MusicListItem parsed from its JSON text. Two instances count as
 * equal, and hash alike, whenever their ids match, whatever music they carry.
 */
package com.lorleria.muse.data;

import com.lorleria.muse.net.GsonUtil;
import com.lorleria.muse.net.data.MusicListItem;

/***
 * 用于存储某一首歌曲
 */

public class DbMusicItem{

	private String strMusicId;
	
	private MusicListItem musicitem;
	
	public DbMusicItem(String id,String strmusicjson){
		strMusicId = id;
		// Parsing happens once, at construction; after that the item changes only through
		// setMusicitem.
		musicitem = GsonUtil.createGson().fromJson(strmusicjson, MusicListItem.class);
	}

	public String getStrMusicId() {
		return strMusicId;
	}

	public void setStrMusicId(String strMusicId) {
		this.strMusicId = strMusicId;
	}

	public MusicListItem getMusicitem() {
		return musicitem;
	}

	public void setMusicitem(MusicListItem musicitem) {
		this.musicitem = musicitem;
	}
	
	@Override 
	public boolean equals(Object obj) {
		DbMusicItem item = (DbMusicItem) obj;
		return strMusicId.equals(item.strMusicId);
	}

	@Override
	public int hashCode() {
		return strMusicId.hashCode();
	}

}
