/*
 * Pairs a row of the ORMLite videos table with the list-row view that shows its upload progress.
 * The constructor loads error and progress resources from the context. uploadView and
 * uploadViewFeed bind the row passed on the first call and cache a ViewHolder in its tag. On each
 * call they clamp percent to 0–100 and refresh the cover, texts and progress bar. Tapping the
 * status or delete icon opens a confirmation dialog that broadcasts this video's path for removal.
 * release drops the view, list and drawable references, while reset drops only the view, so the
 * next bind adopts a new row.
 */
package com.yixia.vine.po;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.yixia.camera.upload.service.UploaderService;
import com.yixia.videoeditor.R;
import com.yixia.vine.log.Logger;
import com.yixia.vine.utils.image.ImageFetcher;

import java.util.Map;

@DatabaseTable(tableName = "videos")
public class POUpload {
	/**
	 * The row this record is bound to. Once set, later binds ignore their row argument and reuse
	 * this view until reset or release clears it.
	 */
	public View convertView;
	/** 自增 */
	@DatabaseField
	public long _id;
	/** 视频地址 */
	@DatabaseField
	public String _data;
	/** 图片位置 */
	@DatabaseField
	public String thumb;
	/** 上传率 */
	@DatabaseField
	public int upload_rate;
	/** 进度 */
	@DatabaseField
	public int percent;
	/** 上传状态 */
	@DatabaseField
	public int status;

	/** 当前环境 */
	private Context context;

	/** 所在列表 */
	public ListView mListView;

	private int mProgressColor;
	private int mErrorColor;

	private Drawable mErrorDrawable;
	private Drawable mProgressDrawable;

	public POUpload(Context context, ListView mListView) {
		this.context = context;
		this.mListView = mListView;
		mErrorDrawable = context.getResources().getDrawable(
				R.drawable.progressbar_upload_error_bg);
		mProgressDrawable = context.getResources().getDrawable(
				R.drawable.progressbar_upload_bg);
		mProgressColor = context.getResources().getColor(
				R.drawable.record_camera_progress);
		mErrorColor = context.getResources().getColor(
				R.drawable.record_camera_progress_error);
	}

	public void release() {
		convertView = null;
		mListView = null;
		mProgressDrawable = null;
		mErrorDrawable = null;
	}

	public void reset() {
		convertView = null;
	}

	/**
	 * Records are equal only when both have the same non-null video path; a null _data makes a
	 * record unequal even to itself.
	 */
	@Override
	public boolean equals(Object o) {
		return o != null && this.getClass() == o.getClass() && _data != null
				&& _data.equals(((POUpload) o)._data);
	}

	/**
	 * mHeadList and mUploaderService are not read here; strings come from the context argument,
	 * while the dialog later uses the context field.
	 */
	public void uploadView(Map<String, POUpload> mHeadList,
			UploaderService mUploaderService, Context context,
			ImageFetcher mImageFetcher, View row) {
		if (context != null) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = row;
				viewHolder = new ViewHolder(convertView);
				// The listener is attached only when the holder is first created, so a reused view
				// keeps the listener from its first bind.
				viewHolder.status.setOnClickListener(removeOneListener);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// 加载封面
			if (mImageFetcher != null) {
				mImageFetcher.loadLocalImage(thumb, viewHolder.icon);
			}

			// Clamping writes back into the persisted field, so a reported 120 becomes 100 in this
			// object as well as on screen.
			if (percent > 100) {
				percent = 100;
			} else if (percent < 0) {
				percent = 0;
			}

			viewHolder.upload_file_count.setText(R.string.uploading);
			viewHolder.upload_progress_text
					.setText(context.getString(
							R.string.uploader_progress_format, percent));
			Logger.d("Vine", "percent = " + percent);
			viewHolder.upload_progress.setProgress(percent);
			convertView.invalidate();
		}
	}

	/**
	 * size is the count shown in the label. With more than one upload, the status icon shows and
	 * delete hides; with one or fewer, the reverse. Unlike uploadView, this attaches the removal
	 * listener to del on every call.
	 */
	public void uploadViewFeed(Map<String, POUpload> mHeadList,
			UploaderService mUploaderService, Context context,
			ImageFetcher mImageFetcher, View row, int size) {
		if (context != null) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = row;
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.upload_file_count.setVisibility(View.VISIBLE);
			viewHolder.upload_file_count.setText(context.getString(
					R.string.uploader_file_count, size));
			if (viewHolder.del != null) {
				viewHolder.del.setOnClickListener(removeOneListener);
			}

			// 加载封面
			if (mImageFetcher != null) {
				mImageFetcher.loadLocalImage(thumb, viewHolder.icon);
			}
			if (size > 1) {
				viewHolder.status.setVisibility(View.VISIBLE);
				viewHolder.del.setVisibility(View.GONE);
			} else {
				viewHolder.status.setVisibility(View.GONE);
				viewHolder.del.setVisibility(View.VISIBLE);
			}
			if (percent > 100) {
				percent = 100;
			} else if (percent < 0) {
				percent = 0;
			}
			// The two labels switch to white at different thresholds: above 50 for the count and
			// above 90 for the percentage, so at 60 only the count text is white.
			if (percent > 50) {
				viewHolder.upload_file_count.setTextColor(context
						.getResources().getColor(R.color.white));
			} else {
				viewHolder.upload_file_count.setTextColor(context
						.getResources().getColor(
								R.color.feed_progress_text_color));
			}
			if (percent > 90) {
				viewHolder.upload_progress_text.setTextColor(context
						.getResources().getColor(R.color.white));
			} else {
				viewHolder.upload_progress_text.setTextColor(context
						.getResources().getColor(
								R.color.feed_progress_text_color));
			}
			viewHolder.upload_progress_text
					.setText(context.getString(
							R.string.uploader_progress_format, percent));
			Logger.d("Vine", "percent = " + percent);
			viewHolder.upload_progress.setProgress(percent);
			convertView.invalidate();
		}
	}

	/**
	 * Shared by every view this record binds. It uses the context field from the constructor, not
	 * the one passed to the bind methods.
	 */
	private View.OnClickListener removeOneListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			final AlertDialog deleteDialog = new AlertDialog.Builder(context)
					.setTitle(R.string.hint)
					.setMessage(R.string.dialog_delete_confirm)
					.setPositiveButton(R.string.dialog_delete,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
									// The receiver identifies the upload by the "path" extra,
									// which carries this record's _data.
									Intent intent = new Intent(
											"com.yixia.vcamera.upload.remove.broadcast");
									intent.putExtra("path", _data);
									if (context != null) {
										context.sendBroadcast(intent);
									}
								}
							})
					.setNegativeButton(R.string.dialog_no, null).create();
			deleteDialog.setCanceledOnTouchOutside(true);
			deleteDialog.show();
		}
	};

	/**
	 * Looks up the row's child views once per bind; an id absent from the layout leaves that field
	 * null.
	 */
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
			upload_file_count = (TextView) convertView
					.findViewById(R.id.upload_file_count);
			upload_progress_text = (TextView) convertView
					.findViewById(R.id.upload_progress_text);
			upload_progress = (ProgressBar) convertView
					.findViewById(R.id.upload_progress);
			del = (ImageView) convertView.findViewById(R.id.del);
		}
	}
}
