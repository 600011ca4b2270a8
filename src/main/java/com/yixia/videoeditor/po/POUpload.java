package com.yixia.videoeditor.po;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ListView;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.yixia.videoeditor.commom.UserManager;

/**
 * <p>
 * 发布的视频<br>
 * </p>
 */
@DatabaseTable(tableName = "videos")
public class POUpload implements DontObs {

	/** 当前环境 (vine upload rows) */
	private Context context;

	/** 所在列表 (vine upload rows) */
	public ListView mListView;

	public POUpload() {
	}

	/** A vine upload row shown in the given list; from the vine copy. */
	public POUpload(Context context, ListView mListView) {
		this.context = context;
		this.mListView = mListView;
	}

	@DatabaseField
	public long _id;

	@DatabaseField
	public String _data;

	@DatabaseField
	public String title;

	@DatabaseField
	public String thumb;

	@DatabaseField
	public String upload_thumb;

	@DatabaseField
	public int duration;

	/** 上传百分比 */
	@DatabaseField
	public int percent;

	/** 上传状态码 */
	@DatabaseField
	public int status;

	@DatabaseField
	public int upload_rate;

	@DatabaseField
	public String upload_scid;

	@DatabaseField
	public int upload_media_type;


	/**当前处于正在上传的状态*/
	public int uploadStauts;
	/**当前要改变成的状态*/
	public int targetStauts;

	/** 内容见描述内容 */
	public String content;
	/** 位置 */
	public String location;
	/** 位置，文本信息 */
	public String locationText;
	/** 同步到微博 */
	public boolean sendWeibo;
	/** 同步到微信 */
	public boolean sendWeixin;
	/** 同步到QQ空间 */
	public boolean sendQQ_Zone;
	/**同步到陌陌*/
	public boolean sendMomo;
	
	public boolean showComplateDialog;

	/**type 1短视频，3快拍  */
	public int type;

	/**主题ID*/
	public String themeId;
	/**主题icon*/
	public String themeInfo;
	/**主题标题*/
	public String themeTitle;
	/*主题TOPIC*/
	public String themeTopic;

	/*短视频开关*/
	@DatabaseField
	public boolean isVoiceChange;
	@DatabaseField
	public boolean isFastVideo;
	@DatabaseField
	public boolean isShade;
	@DatabaseField
	public boolean isMv;
	@DatabaseField
	public boolean isCamerMusic;//是否自己拍摄的配乐视频
	@DatabaseField
	public boolean isFilter;
	@DatabaseField
	public boolean isPaster;
	@DatabaseField
	public boolean isMusic;

	public String topic;

    /*发布Feed的key值*/
	public String key;

	public String desc;

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		if (_data != null) {
			if (_data.equals(((POUpload) obj)._data))
				return true;
		}
		return false;
	}

	@Override
	public String toString() {
		return String.format("[POUpload]thumb:%s duration:%d title:%s key:%s", thumb, duration, title, key);
	}

	/**
	 * 转换为POChannel
	 */
	public POChannel toPOChannel() {
		POChannel po = new POChannel();
		try {

			po.scid = upload_scid;
			po.ext_finish_time = System.currentTimeMillis();
			po.title = title;
			po.ext_length = duration;
			po.nick = UserManager.getInstance().getNick("");
			po.setPicMiddle(upload_thumb);
			po.localPic = thumb;
			// topic
			StringBuffer topicBuffer = new StringBuffer();
			if(!TextUtils.isEmpty(topic)){
				// Splitting "a#b" gives ["a","b"] and the result is "#a##b#"; a leading "#" gives
				// an empty first piece and so a "##" pair.
				String[] tops = topic.split("#");
				if (tops != null && tops.length > 0) {
					for (String t : tops) {
						topicBuffer.append("#" + t + "#");
					}
				}
			}else{
				po.topicStr="";
			}


			if (topicBuffer != null) {
				// Any literal "null" text is removed, which also strips it from inside real topic
				// names. topicStr ends up "" when topic is empty.
				po.topicStr = topicBuffer.toString().replaceAll("null", "");
			}

		} catch (Exception e) {
		
		}
		return po;
	}

}
