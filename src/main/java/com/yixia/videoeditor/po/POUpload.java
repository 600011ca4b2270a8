/*
 * Describes one video being published, stored in the ORMLite table "videos" through its annotated
 * fields, with extra in-memory fields for sharing targets and theme data. A caller passes a feed
 * row to uploadViewFeed, which adopts that view once, caches a ViewHolder in its tag and redraws
 * count, cover and progress on every call. The row's delete button opens a confirm dialog that
 * broadcasts this upload's _data path. toPOChannel turns the upload into a POChannel, rebuilding
 * its topic string.
 */
package com.yixia.videoeditor.po;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;

import java.util.Map;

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
		// The delete dialog is built from this context, not from the one passed to uploadViewFeed.
		this.context = context;
		this.mListView = mListView;
	}

	/** The vine row view first bound to this upload; reused until reset or release clears it. */
	public View convertView;

	/**
	 * Drops both the row view and the list reference; the context field stays set.
	 */
	public void release() {
		convertView = null;
		mListView = null;
	}

	/**
	 * Forgets only the adopted row, so the next uploadViewFeed call adopts whichever row it is
	 * given.
	 */
	public void reset() {
		convertView = null;
	}

	/**
	 * Shows this upload in a vine feed row (row is adopted on the first call): the queue size,
	 * the cover, the percent (clamped to 0..100) on the bar; with several queued the status
	 * shows instead of the delete button, whose press (confirmed) broadcasts the path for
	 * removal. From the vine copy.
	 */
	public void uploadViewFeed(Map<String, POUpload> mHeadList, com.yixia.camera.upload.service.UploaderService mUploaderService,
			Context context, com.yixia.vine.utils.image.ImageFetcher mImageFetcher, View row, int size) {
		// The context parameter supplies the strings and colors below; without it nothing is
		// drawn.
		if (context == null) {
			return;
		}
		// Later calls ignore the row argument, so a different row passed in afterwards is not
		// drawn.
		if (convertView == null) {
			convertView = row;
			convertView.setTag(new ViewHolder(convertView));
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.upload_file_count.setVisibility(View.VISIBLE);
		viewHolder.upload_file_count.setText(context.getString(R.string.uploader_file_count, size));
		viewHolder.del.setOnClickListener(removeOneListener);
		if (mImageFetcher != null) {
			mImageFetcher.loadLocalImage(thumb, viewHolder.icon);
		}
		// With size 3 the status icon shows and delete hides; with size 1 or 0 only delete shows.
		viewHolder.status.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
		viewHolder.del.setVisibility(size > 1 ? View.GONE : View.VISIBLE);
		// The clamped value is written back into the field, so 130 becomes 100 and -5 becomes 0,
		// both for the drawing below and for later reads.
		percent = Math.max(0, Math.min(100, percent));
		int white = context.getResources().getColor(R.color.white);
		int text = context.getResources().getColor(R.color.feed_progress_text_color);
		// At percent 70 the count text is white while the progress text keeps the feed color; both
		// turn white from 91.
		viewHolder.upload_file_count.setTextColor(percent > 50 ? white : text);
		viewHolder.upload_progress_text.setTextColor(percent > 90 ? white : text);
		viewHolder.upload_progress_text.setText(context.getString(R.string.uploader_progress_format, percent));
		viewHolder.upload_progress.setProgress(percent);
		convertView.invalidate();
	}

	/**
	 * Created as a field initializer, so it reads _data at click time and sends the path current
	 * when the user confirms.
	 */
	private View.OnClickListener removeOneListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AlertDialog deleteDialog = new AlertDialog.Builder(context).setTitle(R.string.hint).setMessage(R.string.dialog_delete_confirm)
					.setPositiveButton(R.string.dialog_delete, new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(android.content.DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							if (context != null) {
								// Only the path is sent here; the removal is done by whatever
								// receives this action.
								context.sendBroadcast(new Intent("com.yixia.vcamera.upload.remove.broadcast").putExtra("path", _data));
							}
						}
					}).setNegativeButton(R.string.dialog_no, null).create();
			// A tap outside closes the dialog like the negative button, with no broadcast.
			deleteDialog.setCanceledOnTouchOutside(true);
			deleteDialog.show();
		}
	};

	/** The views of a vine upload row; those the layout lacks stay null. */
	public static class ViewHolder {
		public ImageView icon;
		public ImageView status;
		public TextView upload_file_count;
		public TextView upload_progress_text;
		public ProgressBar upload_progress;
		public ImageView del;

		public ViewHolder(View convertView) {
			icon = (ImageView) convertView.findViewById(R.id.icon);
			status = (ImageView) convertView.findViewById(R.id.status);
			upload_file_count = (TextView) convertView.findViewById(R.id.upload_file_count);
			upload_progress_text = (TextView) convertView.findViewById(R.id.upload_progress_text);
			upload_progress = (ProgressBar) convertView.findViewById(R.id.upload_progress);
			del = (ImageView) convertView.findViewById(R.id.del);
		}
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

	/**
	 * Uploads are equal only when they share the same non-null _data path; an upload with a null
	 * path is unequal even to itself.
	 */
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
		// Any exception while copying is swallowed, and the partly filled channel is still
		// returned.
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
				// Each piece is wrapped in #, so topic "a#b" splits into a and b and becomes
				// "#a##b#".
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
				// Removes every "null" substring, including one inside a topic word; an empty or
				// null topic yields an empty topicStr.
				po.topicStr = topicBuffer.toString().replaceAll("null", "");
			}

		} catch (Exception e) {
		
		}
		return po;
	}

}
