/*
 * Describes one entry in a music list: an integer id plus strings for the background icon, name,
 * author and the resource, lyric and splice addresses. It is Serializable through BaseDataEntity.
 */
package com.lorleria.muse.data;

/**
 *
 * @ClassName: MusicListItemInfo
 * @Description: 音乐列表数据对象
 *
 *
 */

public class MusicListItemInfo extends BaseDataEntity{

	/**
	 * Primitive, so an unset id reads as 0. Its accessors are named getMusicId and setMusicId, so
	 * code that maps by field name sees musicid while bean introspection sees musicId.
	 */
	private int musicid;
	
	private String musicbgiconurl;
	
	private String musicname;
	
	private String musicauthor;
	
	private String musicresurl;
	
	private String musiclrcurl;
	
	private String musicspliceurl;

	public int getMusicId() {
		return musicid;
	}

	public void setMusicId(int id) {
		this.musicid = id;
	}

	public String getMusicbgiconurl() {
		return musicbgiconurl;
	}

	public void setMusicbgiconurl(String musicbgiconurl) {
		this.musicbgiconurl = musicbgiconurl;
	}


	public String getMusicname() {
		return musicname;
	}

	public void setMusicname(String musicname) {
		this.musicname = musicname;
	}

	public String getMusicauthor() {
		return musicauthor;
	}

	public void setMusicauthor(String musicauthor) {
		this.musicauthor = musicauthor;
	}


	public String getMusicresurl() {
		return musicresurl;
	}

	public void setMusicresurl(String musicresurl) {
		this.musicresurl = musicresurl;
	}

	public String getMusiclrcurl() {
		return musiclrcurl;
	}

	public void setMusiclrcurl(String musiclrcurl) {
		this.musiclrcurl = musiclrcurl;
	}

	public String getMusicspliceurl() {
		return musicspliceurl;
	}

	public void setMusicspliceurl(String musicspliceurl) {
		this.musicspliceurl = musicspliceurl;
	}
	
}
