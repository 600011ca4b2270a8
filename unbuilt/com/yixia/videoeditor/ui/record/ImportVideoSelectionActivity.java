/*
 * Lists readable MP4 and 3GP clips that sit directly in one folder, three thumbnails per row, and
 * on tap either opens the import editor or, in fast-upload mode, transcodes the clip and opens the
 * share screen. loadVideos queries MediaStore newest first, filters each row and groups the kept
 * clips into VideoRow objects of up to three, which getView binds to a VideoItemHolder while
 * starting thumbnail loads. onVideoClicked reads the clip's duration and size, builds or reuses
 * one MediaObject, runs VideoTranscoder with progress shown in a dialog, and then openShareVideo
 * forwards the activity's extras plus the output paths. Extras read in onCreate decide whether the
 * editor is started for result with request 200, whose OK result is passed back up.
 */
package com.yixia.videoeditor.ui.record;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.camera.StorageDirs;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.logging.Logger;
import com.yixia.videoeditor.logging.EventReporter;
import com.yixia.videoeditor.po.PORecorderStatistics;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.base.fragment.BaseListFragment2;
import com.yixia.videoeditor.ui.record.helper.RecordDefaults;
import com.yixia.videoeditor.ui.record.helper.ThumbnailLoader;
import com.yixia.videoeditor.ui.record.helper.VideoTranscoder;
import com.yixia.videoeditor.ui.view.ProgressWheel;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.TimeUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.utils.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 视频导入选择页面
 * 
 */
public class ImportVideoSelectionActivity extends SingleFragmentActivity {

	/**
	 * Returns a new ImportVideoFragment on each call.
	 */
	@Override
	protected Fragment a() {
		return new ImportVideoFragment();
	}

	/**
	 * Video list fragment
	 * 
	 */
	public static final class ImportVideoFragment extends BaseListFragment2<VideoRow> implements View.OnClickListener {

		private static final String[] VIDEO_PROJECTION_SIZE = {
				MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DATE_MODIFIED,
				MediaStore.Video.Media.SIZE,
				MediaStore.Video.Media.DATA };

		/**
		 * The Images DATE_MODIFIED constant names the same column as the Video one, so the later
		 * lookup by the Video name still finds it.
		 */
		private static final String[] VIDEO_PROJECTION = {
				MediaStore.Video.Media._ID,
				MediaStore.Images.Media.DATE_MODIFIED,
				MediaStore.Video.Media.DURATION,
				MediaStore.Video.Media.DATA };

		// 视频文件所在目录
		private String folder;

		/**
		 * Oldest DATE_MODIFIED seen so far among files that passed the checks, or -1 before any;
		 * once set, every later query asks only for rows strictly older than it.
		 */
		private long lastDateModified = -1;
		private long previousPageDate = -1;
		/**
		 * Side in pixels of each square cell, set in onViewCreated and applied in getView.
		 */
		private int thumbnailSize;

		/**
		 * Cancelled when the view is destroyed and on every thumbnail tap, so pending loads stop.
		 */
		private ThumbnailLoader thumbnailLoader = new ThumbnailLoader();
		/**
		 * Directory handed to thumbnailLoader.load; it is created here if missing.
		 */
		private File outputDir;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			this.outputDir = VideoApplication.getTempDir();
			if (outputDir != null && !outputDir.exists())
				outputDir.mkdirs();
			// The extras read here decide the click path: fastUpload chooses transcoding,
			// fromMulti chooses start-for-result, and statistics is passed on to the next screen.
			if (getActivity() != null) {
				fromMultiRecord = getActivity().getIntent().getBooleanExtra("fromMulti", false);
				fastUpload = getActivity().getIntent().getBooleanExtra("fastUpload", false);// 直接上传
				statistics = (PORecorderStatistics) getActivity().getIntent().getSerializableExtra("RECORDER_STATISTICS");
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.activity_video_import_video_selection, container, false);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);

			// 初始化空ListView内容
			if (emptyView != null) {
				emptyView.setText(R.string.record_camera_import_video_nothing);
			}

			// Compared case-insensitively with each file's parent directory in loadVideos.
			if (getArguments() != null) {
				folder = getArguments().getString("folder");
			}

			// 禁用ListView分隔线
			((ListView) listView).setDividerHeight(0);

			// 图片宽度
			int screenWidth = ScreenUtils.getScreenWidth((Context) getActivity());
			// Three columns with four 5dp gaps; for example a 1080 px screen at density 3 gives
			// (1080 - 15 * 4) / 3 = 340 px.
			thumbnailSize = (screenWidth - DensityUtils.dp2px(getActivity(), 5) * 4) / 3;

			titleView.setText(R.string.record_camera_import_video_title);
			view.findViewById(R.id.titleLeft).setOnClickListener(this);
			// Called after folder and thumbnailSize are assigned, because loadVideos and getView
			// read them.
			refresh();
		}

		@Override
		public void onDestroyView() {
			// Stops pending thumbnail loads before the views they target are released.
			thumbnailLoader.cancel();
			super.onDestroyView();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.titleLeft:
				if (getActivity() != null)
					getActivity().onBackPressed();
				break;
			// Opens the recorder and then leaves this screen.
			case R.id.titleRight:
				if (getActivity() != null) {
					openActivity(VideoRecorderActivity.class);
					getActivity().onBackPressed();
				}
				break;
			default:
				break;
			}
		}

		/**
		 * Counts rows of three in every list, rounding up; lists of 7 and 3 give 3 + 1 = 4.
		 */
		private static int countPages(HashMap<String, ArrayList<VideoItem>> map) {
			int count = 0;
			for (ArrayList<?> items : map.values()) {
				if (items != null) {
					count += items.size() / 3;
					if ((items.size() % 3) != 0)
						count++;
				}
			}
			return count;
		}

		@Override
		protected List<VideoRow> loadVideos(int page, int pageSize) throws Exception {
			// Example: with lastDateModified 1500 and folder /sdcard/DCIM the selection becomes
			// "date_modified < 1500 AND _data like ?" with the argument "/sdcard/DCIM%"; the
			// prefix also matches subfolders, which the parent check below then drops.
			String whereClause = "";
			String[] selectionArgs = null;
			if (lastDateModified > -1) {
				whereClause = MediaStore.Video.Media.DATE_MODIFIED + " < " + lastDateModified;
			}
			if (StringUtils.isNotEmpty(folder)) {
				if (StringUtils.isNotEmpty(whereClause)) {
					whereClause += " AND ";
				}
				whereClause += MediaStore.Video.Media.DATA + " like ?";
				selectionArgs = new String[] { folder + "%" };
			}
			final String orderBy = MediaStore.Video.Media.DATE_MODIFIED + " DESC";
			final Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION, whereClause, selectionArgs, orderBy);
			HashMap<String, ArrayList<VideoItem>> albumItemsMap = new HashMap<String, ArrayList<VideoItem>>();
			ArrayList<VideoItem> items = new ArrayList<VideoItem>();
			if (cursor != null) {
				final int idFieldNo = cursor.getColumnIndex(MediaStore.Video.Media._ID);
				final int dateModifiedFieldNo = cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED);
				final int keyIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
				final int pathColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
				while (cursor.moveToNext()) {
					String path = cursor.getString(pathColumnIndex);
					// Keeps only paths ending in .MP4 or .3GP, in any letter case.
					if (!StringUtils.isNotEmpty(path) || (!path.toUpperCase().endsWith(".MP4") && !path.toUpperCase().endsWith(".3GP"))) {
						continue;
					}
					File file = new File(path);
					// Keeps only files whose parent directory equals folder after lowercasing, so
					// nested folders are skipped.
					if (file == null || !file.canRead() || !file.getParent().toLowerCase(Locale.CHINESE).equals(folder.toLowerCase(Locale.CHINESE))) {
						continue;
					}
					long videoId = cursor.getLong(idFieldNo);
					long dateModified = cursor.getLong(dateModifiedFieldNo);
					int duration = cursor.getInt(keyIndex);
					int orientation = 0;
					// Paths containing this theme directory are never listed.
					if (path.contains("miaopai/theme")) {
						// 跳过主题视频
					} else {
						// Rotation metadata is read only on high-end devices; otherwise, or when
						// reading fails, orientation stays 0.
						if (ScreenUtils.isHighEnd()) {
							MediaMetadataRetriever retriever = new MediaMetadataRetriever();
							try {
								retriever.setDataSource(path);
								String orientationString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
								orientation = DensityUtils.parseIntOrDefault(orientationString, 0);
							} catch (Exception e) {
								Logger.logError("path = " + path);
							} finally {
								try {
									// Release runs on every path, and a failure during release is
									// ignored.
									retriever.release();
								} catch (Exception e) {
								}
							}
						}
						// The paging cursor moves for every file that passes checkFile, including
						// clips later rejected for being short, so the next query starts below
						// them too.
						if (FileUtils.checkFile(path)) {
							if (lastDateModified == -1 || dateModified < lastDateModified) {
								lastDateModified = dateModified;
							}
							// Clips shorter than 3000 ms are not listed.
							if (duration >= 3000) {
								VideoItem item = new VideoItem(path, dateModified, duration);
								item.id = videoId;
								item.orientation = orientation;
								items.add(item);
							}
						}
					}
				}
				cursor.close();
			}
			countPages(albumItemsMap);
			// Sorts newest first: when b is newer, compareByDate returns 1 and b goes ahead, so
			// dates 100 and 200 end up as 200, 100.
			Collections.sort(items, new Comparator<VideoItem>() {
				@Override
				public int compare(VideoItem left, VideoItem right) {
					return compareByDate(left, right);
				}

				public int compareByDate(VideoItem a, VideoItem b) {
					return a.dateModified == b.dateModified ? 0 : b.dateModified > a.dateModified ? 1 : -1;
				}
			});
			ArrayList<VideoRow> rows = new ArrayList<VideoRow>();
			VideoRow row = null;
			// Starts a new row at every third item, so 7 items become rows of 3, 3 and 1.
			for (int i = 0; i < items.size(); i++) {
				if (i % 3 == 0) {
					row = new VideoRow();
					row.items = new ArrayList<VideoItem>();
					rows.add(row);
				}
				if (row != null && row.items != null) {
					row.items.add(items.get(i));
				}
			}
			return rows;
		}

		@Override
		protected void onLoadFinished(List<VideoRow> result, String message) {
			super.onLoadFinished(result, message);
		}

		private PORecorderStatistics statistics;
		private boolean fromMultiRecord;// 是否多段拍摄
		private boolean fastUpload;

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Request 200 is used only when fromMultiRecord is set; an OK result is handed up with
			// its data and this screen closes.
			if (resultCode == Activity.RESULT_OK && requestCode == 200) {
				getActivity().setResult(Activity.RESULT_OK, data);
				finishActivity();
			}
		}

		private void openImportVideo(VideoItem item) {
			Intent intent = new Intent(getActivity(), ImportVideoActivity.class);
			// Pass current activity's extras to edit screen
			Bundle extras = getActivity().getIntent().getExtras();
			if (extras == null) {
				extras = new Bundle();
			}
			extras.putString("source", item.path);
			if (StringUtils.isNotEmpty(item.path) && item.path.endsWith(".gif")) {
				extras.putBoolean("gif", true);
			}
			extras.putInt("orientation", item.orientation);
			extras.putSerializable("RECORDER_STATISTICS", statistics);
			// EXTRA_FROM is forced to false only outside fast upload; otherwise any incoming value
			// is kept.
			if (!fastUpload) {
				extras.putBoolean("EXTRA_FROM", false);
			}
			intent.putExtras(extras);
			// Started for result here so that onActivityResult can relay the editor's result.
			if (fromMultiRecord) {// 来自多段拍摄
				startActivityForResult(intent, 200);
			} else {
				startActivity(intent);
			}
			if (getActivity() != null)
				getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
		}

		private void onVideoClicked(final VideoItem item) {
			if (getActivity().getIntent().getBooleanExtra("fastUpload", false)) {
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				try {
					retriever.setDataSource(item.path);
					String durationString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
					String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
					String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
					// A missing or non-numeric duration throws here and ends in the toast below.
					videoDuration = Integer.parseInt(durationString);
					int videoWidth = 0, videoHeight = 0;
					// Size comes from the first decoded frame when one is available, and from the
					// width and height metadata otherwise.
					Bitmap videoFrame = retriever.getFrameAtTime();
					if (videoFrame != null) {
						videoWidth = videoFrame.getWidth();
						videoHeight = videoFrame.getHeight();
					} else {
						videoWidth = Integer.parseInt(width);
						videoHeight = Integer.parseInt(height);
					}
					// Clips over 900000 ms (15 minutes) go to the regular import editor instead of
					// being transcoded.
					if (videoDuration > 900000) {
						openImportVideo(item);
					} else {
						// 视频时长不超过15分钟
						if (mediaObject == null) {
							// The MediaObject, screenshot path and render mode are built once and
							// reused on later taps, with only the source size updated; for example
							// an output path ending in 123.mp4 gives a screenshot path ending in
							// 123/output.rgba.
							mediaObject = new MediaObject(StorageDirs.getOutputDir(), "" + System.currentTimeMillis(), RecordDefaults.getDefaultWidth(), RecordDefaults.getDefaultHeight(), 1);
							screenshotPath = mediaObject.getOutputVideoPath().replace(".mp4", "") + File.separator + "output.rgba";
							renderMode = VideoTranscoder.getRenderMode(getActivity());
						}
						mediaObject.videoWidth = videoWidth;
						mediaObject.videoHeight = videoHeight;

						// The start callback shows the dialog at 0, progress is posted to the UI
						// thread, error dismisses the dialog, and completion dismisses it and
						// opens the share screen.
						VideoTranscoder.transcode(getActivity(), item.path, mediaObject, 0.0f, 0.0f, Math.max(videoWidth, videoHeight), screenshotPath, renderMode, new VideoTranscoder.TranscodeListener() {

							@Override
							public void onTranscodeStart() {
								updateEncodingProgress(0);
							}

							@Override
							public void onTranscodeError() {
								dismissProgressDialog();
								EventReporter.reportEvent(0);
							}

							@Override
							public void onTranscodeProgress(final int progress) {
								if (getActivity() != null) {
									// Posted to the UI thread because the dialog is updated there;
									// updates are dropped once the fragment has no activity.
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											updateEncodingProgress(progress);
										}
									});
								}
							}

							@Override
							public void onTranscodeComplete() {
								dismissProgressDialog();
								openShareVideo();
							}
						}, VideoTranscoder.getEncoderConfig(), 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showToast(R.string.video_transcoding_faild);
				}
			} else {
				openImportVideo(item);
			}
		}

		/**
		 * Duration of the last clip read in onVideoClicked, sent to the share screen as duration.
		 */
		private int videoDuration = 0;
		private MediaObject mediaObject;
		private String screenshotPath;
		private int renderMode;

		private void openShareVideo() {
			UtilityAdapter.FilterParserInfo(6);
			// Does nothing more when the fragment is detached or its activity is finishing.
			if (!isAdded() || getActivity() == null || getActivity().isFinishing())
				return;
			String path = mediaObject.getOutputVideoPath();
			Intent intent = new Intent(getHostContext(), ShareVideoActivity.class);
			Bundle bundle = null;
			if (getActivity() != null && getActivity().getIntent() != null) {
				bundle = getActivity().getIntent().getExtras();
			}
			if (bundle == null) {
				bundle = new Bundle();
			} else {
				// Drops any media object already in the reused extras before the current one is
				// added.
				bundle.remove("extra_media_object");
			}
			bundle.putString("key", mediaObject.getKey());
			bundle.putString("path", path);
			if (fastUpload) {
				bundle.putBoolean("EXTRA_FROM", true);
			}
			// Both derived paths come from the output path, with .mp4 swapped for .jpg or for a
			// directory holding output.rgba.
			bundle.putString("capture", path.replace(".mp4", ".jpg"));
			if (mediaObject != null) {
				bundle.putSerializable("extra_media_object", mediaObject);
				bundle.putInt("maxDuration", mediaObject.mMaxDuration);
			}
			// 视频时长
			bundle.putInt("duration", videoDuration);
			bundle.putString("screenshot", path.replace(".mp4", "") + File.separator + "output.rgba");
			bundle.putSerializable("RECORDER_STATISTICS", statistics);
			intent.putExtras(bundle);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
		}

		private ProgressDialog progressDialog;
		private ProgressWheel progressWheel;

		/**
		 * The dialog is built on the first call and given the dialog_encoding layout after it is
		 * shown; 100 or more sets the wheel and dismisses the dialog but keeps the instance, while
		 * lower values update the wheel and show it again.
		 */
		private void updateEncodingProgress(int progress) {
			if (getActivity() == null || getActivity().isFinishing() || !isAdded())
				return;
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setIndeterminate(true);
				progressDialog.show();
				View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_encoding, null);
				progressWheel = (ProgressWheel) v.findViewById(R.id.progress);
				progressDialog.setContentView(v);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
			}
			if (progress >= 100) {
				progressWheel.setProgressEx(progress);
				if (progressDialog.isShowing() && !getActivity().isFinishing() && isAdded()) {
					progressDialog.dismiss();
				}
			} else {
				progressWheel.setProgressEx(progress);
				progressDialog.show();
			}
		}

		private void dismissProgressDialog() {
			// The field is cleared only when a dismiss actually happens, so the next
			// updateEncodingProgress builds a fresh dialog.
			if (progressDialog != null && progressDialog.isShowing() && getActivity() != null && !getActivity().isFinishing() && isAdded()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}

		/**
		 * Taps are handled by the listener on each thumbnail set up in getView.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			VideoItemHolder holder = null;
			if (convertView == null) {
				// A new row view gets three cells sized to thumbnailSize and one shared listener
				// that reads the VideoItem from the tapped icon's tag.
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_import_video, null);
				holder = new VideoItemHolder(convertView);
				View.OnClickListener clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						VideoItem item = (VideoItem) v.getTag();
						if (item != null) {
							thumbnailLoader.cancel();
							onVideoClicked(item);
						}
					}
				};
				for (int i = 0; i < 3; i++) {
					// Set grid sizes
					ViewGroup.LayoutParams params = holder.thumbnailLayouts[i].getLayoutParams();
					params.width = thumbnailSize;
					params.height = thumbnailSize;

					holder.icons[i].setOnClickListener(clickListener);
				}

				convertView.setTag(holder);
			} else {
				holder = (VideoItemHolder) convertView.getTag();
			}

			VideoRow row = (VideoRow) getItem(position);

			List<VideoItem> items = row.items;
			int colCount = items.size();

			for (int i = 0; i < 3; i++) {
				SimpleDraweeView icon = holder.icons[i];
				TextView sizeLabel = holder.sizeLabels[i];
				RelativeLayout thumbnailLayout = holder.thumbnailLayouts[i];
				// Cells beyond the row's item count are made INVISIBLE rather than GONE, so the
				// remaining cells keep their places.
				if (i < colCount) {
					thumbnailLayout.setVisibility(View.VISIBLE);

					VideoItem item = items.get(i);

					// The placeholder is set first, so a recycled cell never shows the previous
					// item's thumbnail while the new one loads.
					ImageLoader.displayImage(icon, UriUtils.fromResource(R.drawable.import_image_default));

					if (!item.thumbnailLoaded) {
						if (isAdded())
							thumbnailLoader.load(getActivity(), outputDir, icon, item);
					}
					icon.setTag(item);
					if (StringUtils.isNotEmpty(item.path) && item.path.endsWith(".gif")) {
						sizeLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.import_type_gif, 0, 0, 0);
					}
					// Shown in whole seconds; for example 65000 ms becomes 65.
					sizeLabel.setText(TimeUtils.formatDuration(item.durationMs / 1000));
				} else {
					thumbnailLayout.setVisibility(View.INVISIBLE);
				}
			}
			return convertView;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		/**
		 * Index 0, 1 and 2 of each array hold the views of cells 1, 2 and 3.
		 */
		public static class VideoItemHolder {
			public SimpleDraweeView[] icons = new SimpleDraweeView[3];
			public TextView[] sizeLabels = new TextView[3];
			public RelativeLayout[] thumbnailLayouts = new RelativeLayout[3];

			public VideoItemHolder(View convertView) {
				icons[0] = (SimpleDraweeView) convertView.findViewById(R.id.icon1);
				sizeLabels[0] = (TextView) convertView.findViewById(R.id.size1);
				thumbnailLayouts[0] = (RelativeLayout) convertView.findViewById(R.id.layout1);
				icons[1] = (SimpleDraweeView) convertView.findViewById(R.id.icon2);
				sizeLabels[1] = (TextView) convertView.findViewById(R.id.size2);
				thumbnailLayouts[1] = (RelativeLayout) convertView.findViewById(R.id.layout2);
				icons[2] = (SimpleDraweeView) convertView.findViewById(R.id.icon3);
				sizeLabels[2] = (TextView) convertView.findViewById(R.id.size3);
				thumbnailLayouts[2] = (RelativeLayout) convertView.findViewById(R.id.layout3);

			}
		}
	}

	public static final class VideoRow {
		public List<VideoItem> items;
	}

	/**
	 * The constructor chosen depends on the third argument's type: a long fills lengthMs and an
	 * int fills durationMs, and loadVideos passes an int, so durationMs is the value getView
	 * shows.
	 */
	public static final class VideoItem extends ThumbnailLoader.VideoItemBase {

		public VideoItem(String path, long dateModified, long mid) {
			this.path = path;
			this.dateModified = dateModified;
			this.lengthMs = mid;
		}

		public VideoItem(String path, long dateModified, int length) {
			this.path = path;
			this.dateModified = dateModified;
			this.durationMs = length;
		}

		public long dateModified;
		public long lengthMs;
		public int durationMs;
		public int orientation;

		/**
		 * Two items are equal only when they have the same path; an item whose path is null never
		 * equals another.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj == null || getClass() != obj.getClass()) {
				return false;
			}
			VideoItem item = (VideoItem) obj;
			return path != null && path.equals(item.path);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
