/*
 * Holds one song or voice entry, combining fields parsed from a server JSON object with local
 * playback state, a lyrics list and an optional theme. initWithDataDic builds an instance from
 * JSON, derives voiceFileName from the audio URL and splits searchlyric into Lyrics objects
 * through getLyricsListBySearch. Two instances are equal when their musicid values match.
 */
package com.yixia.videoeditor.recorder.xkx;

import com.yixia.videoeditor.po.POThemeSingle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VoiceModel implements Serializable {
	private static final long serialVersionUID = -7492523650542424627L;

	public String musicid;
	public String cover;

	public String eventBusType;
	/**
	 * Filled only through setPoThemeSingle; the JSON parser does not set it.
	 */
	public POThemeSingle mPoThemeSingle;
	public void setPoThemeSingle(POThemeSingle mPoThemeSingle) {
		this.mPoThemeSingle = mPoThemeSingle;
	}

	/**
	 * 是否已经点赞
	 */
	public int isdig;
	public int getIsdig() {
		return isdig;
	}
	public void setIsdig(int isdig) {
		this.isdig = isdig;
	}
	/**
	 * lyricsAll is not set by initWithDataDic; only its setter fills it.
	 */
	public String getLyricsAll() {
		return lyricsAll;
	}
	public void setLyricsAll(String lyricsAll) {
		this.lyricsAll = lyricsAll;
	}

	/**
	 * 歌曲标题
	 */
	public String title;
	/**
	 * 歌曲短标题
	 */
	public String shortTitle;
	/**
	 * 歌曲URL
	 */
	public String audio;
	/**
	 * 视频URL
	 */
	public String video;
	/**
	 * 歌曲时间长度
	 */
	public long duration;
	/**
	 * 歌曲类型
	 */
	public int mood;
	/**
	 * 歌曲词 eg:准备好了吗\n if you ready\n一二三四五 以换行符终结为一句
	 */
	public String searchlyric;
	/**
	 * 分值
	 */
	public int score;
	/**
	 * 级别(喜欢等级)
	 */
	public int level;
	/**
	 * 人气
	 */
	public int num;
	/**
	 * 图片路径
	 */
	public String figure;
	/**
	 * 创建者
	 */
	public String actor;
	/**
	 * PARENT ID
	 */
	public String parentid;
	/**
	 * class ID
	 */
	public String classid;
	/**
	 * 喜欢(点赞)
	 */
	public int dig;
	/**
	 * 背景视频或图片
	 */
	public String record;
	/**
	 * 使用此歌曲的MV个数
	 */
	public int opusnum;
	/**
	 * 状态
	 */
	public int status;
	/**
	 * 创建时间
	 */
	public long createtime;

	// 本地变量
	/**
	 * 是否正在播放
	 */
	public boolean isPlaying;
	/**
	 * 播放的状态
	 */
	public int playState;
	/**
	 * 保存lyrics文本信息
	 */
	public List<Lyrics> lyrics;
	
	/**
	 * Holds the full lyrics text apart from the lyrics list, which is built from searchlyric.
	 */
	public String lyricsAll;

	/**
	 * theme voices
	 */
	public String voiceFileName;

	/**
	 * 获取state
	 * 
	 * @return state state
	 */
	public int getPlayState() {
		return playState;
	}

	/**
	 * 设置state
	 * 
	 * @param playState
	 *            state
	 */
	public void setPlayState(int playState) {
		this.playState = playState;
	}

	/**
	 * 获取isPlaying
	 * 
	 * @return isPlaying isPlaying
	 */
	public boolean isPlaying() {
		return isPlaying;
	}

	/**
	 * 设置isPlaying
	 * 
	 * @param isPlaying
	 *            isPlaying
	 */
	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	public String getMusicid() {
		return musicid;
	}

	public void setMusicid(String musicid) {
		this.musicid = musicid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}

	public String getVoiceFileName() {
		return voiceFileName;
	}

	public void setVoiceFileName(String voiceFileName) {
		this.voiceFileName = voiceFileName;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public int getMood() {
		return mood;
	}

	public void setMood(int mood) {
		this.mood = mood;
	}

	public String getSearchlyric() {
		return searchlyric;
	}

	public void setSearchlyric(String searchlyric) {
		this.searchlyric = searchlyric;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public int getSocre() {
		return score;
	}

	public void setSocre(int score) {
		this.score = score;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getFigure() {
		return figure;
	}

	public void setFigure(String figure) {
		this.figure = figure;
	}

	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public int getDig() {
		return dig;
	}

	public void setDig(int dig) {
		this.dig = dig;
	}

	public String getRecord() {
		return record;
	}

	public void setRecord(String record) {
		this.record = record;
	}

	public int getOpusnum() {
		return opusnum;
	}

	public void setOpusnum(int opusnum) {
		this.opusnum = opusnum;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public List<Lyrics> getLyrics() {
		return lyrics;
	}

	public void setLyrics(List<Lyrics> lyrics) {
		this.lyrics = lyrics;
	}

	/**
	 * 数据解析
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static VoiceModel initWithDataDic(JSONObject jsonObject) {

		// A null object gives null rather than an empty model.
		if (jsonObject == null) {
			return null;
		}
		VoiceModel model = new VoiceModel();
		try {
			// Missing keys take the default values of org.json's opt methods instead of throwing.
			model.musicid = jsonObject.optString("musicid");
			model.title = jsonObject.optString("title");
			model.shortTitle = jsonObject.optString("shorttitle");
			model.cover = jsonObject.optString("smallcover");
			model.audio = jsonObject.optString("audio");
			// Keeps the text from the last slash onward, slash included, so an audio value of
			// a/b/c.mp3 gives /c.mp3. An audio value with no slash gives an empty name.
			model.voiceFileName = model.audio
					.contains("/") ? model.audio.substring(model.audio
					.lastIndexOf("/")) : "";
			model.video = jsonObject.optString("video");
			model.duration = jsonObject.optLong("duration");
			model.mood = jsonObject.optInt("mood");
			model.searchlyric = jsonObject.optString("searchlyric");
			// The lyrics are derived right after searchlyric is read, so the two always match.
			model.lyrics = getLyricsListBySearch(model.searchlyric);
			model.score = jsonObject.optInt("score");
			model.level = jsonObject.optInt("level");
			model.num = jsonObject.optInt("num");
			model.figure = jsonObject.optString("figure");
			model.actor = jsonObject.optString("actor");
			model.parentid = jsonObject.optString("parentid");
			model.classid = jsonObject.optString("classid");
			model.dig = jsonObject.optInt("dig");
			model.record = jsonObject.optString("record");
			model.opusnum = jsonObject.optInt("opusnum");
			model.status = jsonObject.optInt("status");
			model.createtime = jsonObject.optLong("createtime");
			model.isdig = jsonObject.optInt("isdig");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return model;
	}

	/**
	 * 按照 \n 或者 \r 截取歌词
	 * 
	 * @param searchLyric
	 * @return
	 */
	public static List<Lyrics> getLyricsListBySearch(String searchLyric) {

		List<Lyrics> list = new ArrayList<Lyrics>();
		// Null or empty input returns an empty list, never null.
		if (searchLyric == null || searchLyric.equals("")) {
			return list;
		}

		// 记录每行歌词
		String[] lines;
		if (searchLyric != null && !searchLyric.equals("")) {
			// Newline is used when present; carriage return is used only otherwise. Text with one
			// newline between two phrases gives two entries, and since String.split drops trailing
			// empty pieces, a final newline adds none.
			if (searchLyric.contains("\n")) {
				lines = searchLyric.split("\n");
			} else {
				lines = searchLyric.split("\r");
			}

			for (int i = 0; i < lines.length; i++) {
				Lyrics lyrics = new Lyrics();
				// Each line becomes one Lyrics with only its lyric text set.
				lyrics.setItemRealLyricsName(lines[i]);
				list.add(lyrics);
			}
		}
		return list;
	}
	@Override
	public boolean equals(Object o) {
		if(o instanceof VoiceModel){
			VoiceModel b = (VoiceModel) o;
			// Equality rests on musicid alone; no other field is compared.
			return this.musicid.equals(b.musicid) ;
		}
		// An argument that is not a VoiceModel falls back to identity comparison.
		return super.equals(o);
	}
	public static final String VOICE_MODEL = "voice_model";
}
