/*
 * Lets the user browse the device's media grouped by folder and pick up to 20 images, or one
 * video, for import. A background task queries MediaStore for videos and then images, and groups
 * both by lowercase parent directory in folderMap. The resulting folder list fills the ListView,
 * and tapping a folder swaps the same ListView to a three-column grid. Each picked image becomes a
 * MediaObject part, is tracked in selectedItems, appears as a thumbnail in selectedLayout, and is
 * marked in the grid through checkIcons and coverViews. Confirming copies the images into the
 * output directory in the background, then opens PhotoPreviewActivity or, when fromMulti, returns
 * a result; picking a video opens ImportVideoActivity instead.
 */
package com.yixia.videoeditor.ui.record;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.camera.StorageDirs;
import com.yixia.camera.ThumbnailExtractor;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.task.BaseAsyncTask2;
import com.yixia.videoeditor.po.PORecorderStatistics;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.statistics.StatisticsUtil;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.record.helper.RecordDefaults;
import com.yixia.videoeditor.ui.record.helper.ThumbnailLoader;
import com.yixia.videoeditor.ui.view.LoadingDialog2;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.TimeUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.utils.UriUtils;
import com.yixia.videoeditor.utils.ViewUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 从本地导入图片和视频
 */
public class LocalFolderActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

	/**
	 * selectedLayout holds the strip of selected thumbnails, and its child count decides whether
	 * the confirm controls are enabled; previewLayout is shown only while the MediaObject has at
	 * least one part.
	 */
	private LinearLayout selectedLayout, previewLayout;// 选择图片布局和预览布局、

	private RelativeLayout gotoPreviewLayout;

	/** 右对钩 */
	private ImageView rightIcon;

	private TextView titleLeft, rightText, titleText, countText, gotoPreviewText;

	/**
	 * Keyed by image path. Each value is the copied MediaItem that carries the MediaPart, so a
	 * deselect can find the exact part and strip view to remove.
	 */
	private HashMap<String, MediaItem> selectedItems;
	/**
	 * checkIcons and coverViews map a path to the overlay views that GridAdapter.getView last
	 * bound to that path. Selection toggles use them to update visible cells directly and fall
	 * back to notifyDataSetChanged when a lookup fails.
	 */
	private WeakHashMap<String, ImageView> checkIcons;
	private WeakHashMap<String, SimpleDraweeView> coverViews;
	private FolderAdapter folderAdapter;
	private GridAdapter gridAdapter;
	private List<FolderItem> folders;
	private List<MediaItem> items;
	/**
	 * Shared by the video and image passes and keyed by lowercase folder path, so a folder holding
	 * both kinds of media becomes a single FolderItem. loadFolders clears it before each reload.
	 */
	private HashMap<String, FolderItem> folderMap = new HashMap<String, FolderItem>();

	protected View loadingView;
	protected TextView emptyView;
	private ListView listView;

	/**
	 * Running counter stamped on each image's MediaItem.order. The shown code only ever increments
	 * it, so the numbers keep growing across reloads.
	 */
	private int order;
	private MediaObject mediaObject;
	private volatile boolean transcoding;
	private LoadingDialog2 progressDialog;
	private File cacheDir;

	private ThumbnailLoader thumbLoader = new ThumbnailLoader();

	/**
	 * Pixel width and height of one grid cell, computed once in initViews from the screen width.
	 */
	private int itemSize;
	/**
	 * inFolder is true while one folder's grid is shown; the back key and the title-left button
	 * use it to return to the folder list instead of leaving.
	 */
	private boolean inFolder, fromMulti;
	private Handler handler;
	/**
	 * Set by finishSelection so that repeated taps start only one copy task; only onStop clears
	 * it.
	 */
	private boolean selectionBusy = false;
	private boolean fromQrcode = false;
	private String folderName;

	private long lastTime = -1;

	/**
	 * Output directory of the MediaObject, returned to the caller as "directory" when fromMulti.
	 */
	private String targetDir;

	private POThemeSingle theme;

	private boolean isComeVideo;

	private PORecorderStatistics statistics;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_import_image);
		cacheDir = VideoApplication.getThumbCacheDir();
		readIntentExtras();
		if (cacheDir != null && !cacheDir.exists()) {
			cacheDir.mkdirs();
		}

		selectedItems = new HashMap<String, MediaItem>();
		checkIcons = new WeakHashMap<String, ImageView>();
		coverViews = new WeakHashMap<String, SimpleDraweeView>();

		initViews();
		loadFoldersAsync();

		// Only the parts survive recreation. selectedItems starts empty, so grid check marks for
		// the restored parts are not shown until a new selection map arrives.
		if (savedInstanceState != null) {
			mediaObject = (MediaObject) savedInstanceState.getSerializable("MediaObject");
			if (mediaObject != null && mediaObject.mediaList != null && mediaObject.mediaList.size() > 0) {
				for (int i = 0; i < mediaObject.mediaList.size(); i++) {
					addPartView(mediaObject.mediaList.get(i));
				}
			}
			updateCountText();
		}
	}
	
	/**
	 * The theme and the isComeVideo flag are forwarded to PhotoPreviewActivity; isComeVideo also
	 * decides in onBackPressed whether the recorder is relaunched.
	 */
	private void readIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		theme = (POThemeSingle) bundle.getSerializable("extra_media_object_po_theme");
		isComeVideo = bundle.getBoolean("isComeVideo", false);
	}

	private void initViews() {
		listView = (ListView) findViewById(android.R.id.list);
		titleLeft = (TextView) findViewById(R.id.titleLeft);
		rightIcon = (ImageView) findViewById(R.id.titleRight);
		rightIcon.setVisibility(View.GONE);
		rightIcon.setOnClickListener(this);
		rightText = (TextView) findViewById(R.id.titleRightTextView);
		titleText = (TextView) findViewById(R.id.titleText);

		countText = (TextView) findViewById(R.id.tv_count);

		loadingView = findViewById(R.id.loading);
		emptyView = (TextView) findViewById(R.id.nodata);
		emptyView.setVisibility(View.GONE);
		if (emptyView != null) {
			emptyView.setText(R.string.record_camera_import_image_nothing);
		}

		titleText.setText(R.string.select_photo_video);
		titleLeft.setOnClickListener(this);
		rightText.setVisibility(View.INVISIBLE);

		selectedLayout = (LinearLayout) findViewById(R.id.image_selected_layout);

		previewLayout = (LinearLayout) findViewById(R.id.preview_select_layout);
		previewLayout.setVisibility(View.GONE);

		gotoPreviewLayout = (RelativeLayout) findViewById(R.id.goto_photopreview); // 完成
		gotoPreviewLayout.setOnClickListener(this);
		gotoPreviewText = (TextView) findViewById(R.id.goto_photopreview_text);

		// Three cells share the screen width minus 6dp of padding on each side. For example, on a
		// 1080px screen where 6dp is 18px, each cell is (1080 - 36) / 3 = 348px.
		int paddingHeight = DensityUtils.dipToPx(this, 6.0F);
		itemSize = (ScreenUtils.getScreenWidth((Context) this) - paddingHeight * 2) / 3;

		if (getIntent() != null) {
			// The "from", "fromMulti", "folder", "extra_media_object" and "RECORDER_STATISTICS"
			// extras are all optional; each one keeps its default when it is absent.
			fromQrcode = StringUtils.isEqual("qrcode", getIntent().getStringExtra("from"));
			fromMulti = getIntent().getBooleanExtra("fromMulti", false);
			folderName = getIntent().getStringExtra("folder");
			mediaObject = (MediaObject) getIntent().getSerializableExtra("extra_media_object");
			statistics = (PORecorderStatistics) getIntent().getSerializableExtra("RECORDER_STATISTICS");
		}

		// Without a passed MediaObject, a new one is created. By default it sits in the media
		// cache dir and is named by the current millisecond time. A "target" extra overrides both:
		// "/sdcard/a/b" gives path "/sdcard/a/", name "b" and targetDir "/sdcard/a/b".
		if (mediaObject == null) {
			String name = "" + System.currentTimeMillis();
			String path = StorageDirs.getMediaCacheDir();
			if (getIntent() != null) {
				targetDir = getIntent().getStringExtra("target");
				if (StringUtils.isNotEmpty(targetDir)) {
					File temp = new File(targetDir);
					if (!temp.exists()) {
						temp.mkdirs();
					}
					name = temp.getName();
					path = temp.getParent() + "/";
				}
			}
			targetDir = path + name;
			mediaObject = new MediaObject(path, name, RecordDefaults.getVideoBitrate(), RecordDefaults.getVideoPreset(), 2);
		} else {
			// With an existing MediaObject, its output directory becomes targetDir and the
			// "target" extra is ignored.
			targetDir = mediaObject.mOutputDirectory;
		}
		emptyView.setText(R.string.record_camera_import_image_nothing);
	}

	private void loadFoldersAsync() {
		// The spinner stays visible until LoadFoldersTask.onPostExecute hides it in either branch.
		loadingView.setVisibility(View.VISIBLE);
		new LoadFoldersTask().execute();
	}

	/**
	 * Loads folders off the UI thread and then installs a FolderAdapter, or shows the empty view
	 * when nothing readable was found.
	 */
	private class LoadFoldersTask extends BaseAsyncTask2<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Skips the query when an adapter already exists. In that case onPostExecute simply
			// rebuilds an adapter from the current folders list.
			if (folderAdapter == null) {
				try {
					folders = loadFolders();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected synchronized void onPostExecute(Void result) {
			loadingView.setVisibility(View.GONE);
			// An empty or null list hides the ListView and shows the "nothing to import" text.
			if (folders != null && folders.size() > 0) {
				folderAdapter = new FolderAdapter(folders);
				listView.setDividerHeight(1);
				listView.setAdapter(folderAdapter);
				listView.setOnItemClickListener(LocalFolderActivity.this);
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Videos must load first: loadVideoFolders contributes only by filling folderMap, and
	 * loadImageFolders adds images into those same entries and returns every folder. A mixed
	 * folder therefore keeps its video-side settings, with isImage false and a video cover.
	 */
	protected List<FolderItem> loadFolders() throws Exception {
		folderMap.clear();
		loadVideoFolders();
		return loadImageFolders();
	}


	protected List<FolderItem> loadImageFolders() throws Exception {
		// GIFs are always excluded. When the media cache dir exists, files under it and under the
		// video cache dir are excluded as well, so the app's own outputs are not offered again.
		final String SELECTION;
		if (FileUtils.exists(StorageDirs.getMediaCacheDir())) {
			SELECTION = "_data not like '%.gif' AND _data not like '" + StorageDirs.getMediaCacheDir() + "%' AND _data not like '" + VideoApplication.getVideoCacheDir() + "%'";
		} else {
			SELECTION = MediaStore.Images.Media.DATA + " not like '%.gif'";
		}
		ContentResolver contentResolver = getContentResolver();
		// query album by image basis
		Cursor cursor = contentResolver
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, SELECTION, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor skips the scan, and only folders already placed in folderMap by the video
		// pass are returned.
		if (cursor != null) {
			int dataCol = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			int dateCol = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
			int orientationCol = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
			List<MediaItem> items = new ArrayList<MediaItem>();
			// Rows arrive newest first. The first image seen in a new folder therefore becomes its
			// cover, and each folder's items run from newest to oldest.
			while (cursor.moveToNext()) {
				long date = cursor.getLong(dateCol);
				// DATE_MODIFIED is in seconds, so it is scaled to milliseconds for formatting. For
				// example, 1000 becomes 1000000 ms.
				String dateText = TimeUtils.formatTime(1000L * date);
				String path = cursor.getString(dataCol);
				int orientation = cursor.getInt(orientationCol);
				if (!StringUtils.isNotEmpty(path)) {
					continue;
				}
				File file = new File(path);
				// Files the app cannot read are skipped, so folders made only of unreadable files
				// never appear.
				if (file == null || !file.canRead()) {
					continue;
				}
				String currFolderPath = file.getParent();
				// Lowercasing the key folds paths that differ only in case, such as "/DCIM" and
				// "/dcim", into one folder. The displayed path and name keep the first spelling
				// seen.
				String key = currFolderPath.toLowerCase(Locale.CHINESE);
				if (!StringUtils.isNotEmpty(key)) {
					continue;
				}
				FolderItem currFolder = null;
				if (!folderMap.containsKey(key)) {
					// New folder: it gets a fresh list, and this image becomes both its cover and
					// its first item.
					items = new ArrayList<MediaItem>();
					currFolder = new FolderItem();
					currFolder.path = currFolderPath;
					currFolder.name = FileUtils.getFileName(currFolderPath);
					currFolder.coverPath = path;
					currFolder.isImage = true;
					MediaItem item = new MediaItem(path, date, dateText, true);
					item.orientation = orientation;
					item.order = order++;
					items.add(item);
					currFolder.items = items;
					folderMap.put(key, currFolder);
				} else {
					// Existing folder, possibly created by the video pass, which leaves its
					// isImage flag and coverVideo unchanged.
					currFolder = folderMap.get(key);
					MediaItem item = new MediaItem(path, date, dateText, true);
					item.orientation = orientation;
					item.order = order++;
					currFolder.items.add(item);

				}
				if (currFolder != null) {
					// count tracks the number of items added to the folder and is the number the
					// folder list displays.
					currFolder.count++;
				}
			}
			cursor.close();
		}
		List<FolderItem> result = new ArrayList<FolderItem>(folderMap.values());
		// Folders are sorted by name with case-sensitive String.compareTo, so "Zoo" sorts before
		// "album".
		Collections.sort(result, new Comparator<FolderItem>() {
			public int compare(FolderItem lhs, FolderItem rhs) {
				return lhs.name.compareTo(rhs.name);
			}
		});
		return result;
	}

	protected List<FolderItem> loadVideoFolders() throws Exception {

		// Videos stored in or below this directory are excluded by the checks further down.
		final String cameraFolder = StorageDirs.getMediaCacheDir();
		ContentResolver contentResolver = getContentResolver();
		Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION, null, null, MediaStore.Video.Media.DATE_MODIFIED
				+ " DESC");
		if (cursor != null) {
			int idCol = cursor.getColumnIndex(MediaStore.Video.Media._ID);
			int dateCol = cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED);
			int durationCol = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
			int dataCol = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
			FolderItem currFolder = new FolderItem();
			while (cursor.moveToNext()) {

				long id = cursor.getLong(idCol);
				long date = cursor.getLong(dateCol);
				int duration = cursor.getInt(durationCol);
				String fpath = cursor.getString(dataCol);
				if (!StringUtils.isNotEmpty(fpath)) {
					continue;
				}
				File file = new File(fpath);
				if (file == null || !file.canRead()) {
					continue;
				}
				String currFolderPath = file.getParent();
				String currFolderPathTemp = file.getParent() + File.separator;
				// Only .mp4 and .3gp files are accepted, compared case-insensitively, so
				// "CLIP.Mp4" passes.
				if (!fpath.toUpperCase().endsWith(".MP4") && !fpath.toUpperCase().endsWith(".3GP")) {
					continue;
				}
				String key = currFolderPath.toLowerCase(Locale.CHINESE);
				if (!StringUtils.isNotEmpty(currFolderPath)) {
					continue;
				}

				// Videos in subfolders of the media cache dir are skipped here; the next check
				// also drops the cache dir itself.
				if (!(!currFolderPath.startsWith(cameraFolder) || (currFolderPath.startsWith(cameraFolder) && StringUtils.isEqual(cameraFolder, currFolderPath)))) {
					continue;
				}
				// Together with the previous check, any video whose folder path starts with the
				// media cache dir string is dropped.
				if (!(StringUtils.isNotEmpty(currFolderPath) && !currFolderPath.startsWith(cameraFolder) && !StringUtils.isEqual(cameraFolder, currFolderPathTemp))) {
					continue;
				}

				// 时长不足3秒的视频不计入
				boolean skip = duration < 3000;

				// A short video never creates a folder, because the new FolderItem is stored only
				// when skip is false.
				if (!folderMap.containsKey(key)) {
					List<MediaItem> items = new ArrayList<MediaItem>();
					currFolder = new FolderItem();
					currFolder.videoId = id;
					currFolder.path = currFolderPath;
					currFolder.name = FileUtils.getFileName(currFolderPath);
					currFolder.isImage = false;
					currFolder.videoPath = fpath;

					if (!skip) {
						VideoItem videoItem = createVideoItem(id, fpath, date, duration);
						// The cover is overwritten by every qualifying video. Because rows arrive
						// newest first, the folder ends up showing its oldest qualifying video,
						// while videoPath keeps the newest.
						currFolder.coverVideo = videoItem;
						MediaItem item = new MediaItem(fpath, date, duration, false);
						item.videoItem = videoItem;

						items.add(item);
						currFolder.items = items;
						folderMap.put(key, currFolder);
					}
				} else {
					currFolder = folderMap.get(key);
					if (!skip) {
						VideoItem videoItem = createVideoItem(id, fpath, date, duration);
						currFolder.coverVideo = videoItem;
						MediaItem item = new MediaItem(fpath, date, duration, false);
						item.videoItem = videoItem;
						currFolder.items.add(item);
					}
				}
				// Only videos that are kept are counted, so count always matches the number of
				// items.
				if (currFolder != null && !skip) {
					currFolder.count++;
				}
			}
			cursor.close();
		}
		// The set step removes duplicate references, and folders with a count of zero are then
		// removed, leaving only folders with at least one video.
		Set<FolderItem> list = new HashSet<FolderItem>(folderMap.values());
		List<FolderItem> result = new ArrayList<FolderItem>(list);
		for (Iterator<FolderItem> it = result.iterator(); it.hasNext();) {
			FolderItem item = it.next();
			if (item.count == 0) {
				it.remove();
			}
		}
		return result;
	}

	/**
	 * Builds the VideoItem used for thumbnails and import. Its orientation comes from the video's
	 * rotation metadata and stays 0 on older platforms or when reading fails.
	 */
	private VideoItem createVideoItem(long id, String fpath, long date, int duration) {
		int orientation = 0;

		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		// METADATA_KEY_VIDEO_ROTATION exists from API 17, which is the level this check tests for.
		if (ScreenUtils.hasJellyBeanMr1()) {
			try {
				mmr.setDataSource(fpath);
				String temp = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
				// Unparsable or missing rotation text falls back to 0.
				orientation = DensityUtils.parseInt(temp, 0);
			} catch (Exception e) {
				Logger.warn("path = " + fpath);
			}
		}

		VideoItem videoItem = new VideoItem(fpath, date, duration);
		videoItem.videoId = id;
		videoItem.orientation = orientation;
		return videoItem;
	}

	private void openImportVideo(VideoItem videoItem) {
		// Starts from this activity's own extras, so theme and other incoming values reach
		// ImportVideoActivity, and then adds the source, gif, orientation and statistics keys.
		Intent intent = new Intent(LocalFolderActivity.this, ImportVideoActivity.class);
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putString("source", videoItem.videoPath);
		if (StringUtils.isNotEmpty(videoItem.videoPath) && videoItem.videoPath.endsWith(".gif")) {
			bundle.putBoolean("gif", true);
		}
		bundle.putInt("orientation", videoItem.orientation);
		if(statistics != null){
			// shoot_type "2" marks a video import in the statistics; finishSelection sets "3" for
			// the image path.
			statistics.shoot_type = "2";
		}
		bundle.putSerializable("RECORDER_STATISTICS", statistics);
		intent.putExtras(bundle);
		startActivity(intent);
		if (LocalFolderActivity.this != null) {
			LocalFolderActivity.this.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
		}
	}

	/**
	 * Wraps the selection map in one Serializable so it can go to PhotoPreviewActivity as a single
	 * extra and come back in onActivityResult.
	 */
	public static class SelectedMapHolder implements Serializable {
		private Map<String, MediaItem> items;

		public Map<String, MediaItem> getItems() {
			return items;
		}

		public void setItems(Map<String, MediaItem> items) {
			this.items = items;
		}

	}

	// 复制文件
	private File copyFile(String filePathFrom, String filePathTo) {
		// Moves rather than copies: it copies in 1 KB blocks, asks the media scanner to index the
		// new file, and then deletes the source. Any exception returns null and leaves the source
		// in place.
		File fileFrom = new File(filePathFrom);
		final File fileTo = new File(filePathTo);
		try {
			InputStream blkIn = new FileInputStream(fileFrom);
			OutputStream blkOut = new FileOutputStream(fileTo);
			int mBfferSize = 1024;
			byte[] temp = new byte[mBfferSize];
			int length = 0;
			while ((length = blkIn.read(temp)) > 0) {
				blkOut.write(temp, 0, length);
			}
			blkIn.close();
			blkOut.close();
			scanMedia(fileTo);
			fileFrom.delete();
		} catch (Exception e) {
			return null;
		}

		return fileTo;
	}

	private void scanMedia(File file) {
		// The broadcast asks the media scanner to index the new file, so later MediaStore queries
		// in loadFolders can see it.
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.fromFile(file);
		scanIntent.setData(contentUri);
		sendBroadcast(scanIntent);
	}

	// 在选择列表中选中／取消选中某item之后，checkIcons coverViews的状态做更新
	private boolean setSelectedState(final int type, String path) {
		// Type 10 shows and type 11 hides the check mark and cover of the cell bound to path. It
		// returns true only when both views are cached and non-null; otherwise callers refresh the
		// whole grid.
		boolean result = false;
		SimpleDraweeView imageView = null;
		if (checkIcons.containsKey(path)) {
			ImageView check = checkIcons.get(path);
			if (coverViews.containsKey(path)) {
				imageView = coverViews.get(path);
				if (check != null && imageView != null) {
					if (type == 10) {
						check.setVisibility(View.VISIBLE);
						imageView.setVisibility(View.VISIBLE);
					} else if (type == 11) {
						check.setVisibility(View.GONE);
						imageView.setVisibility(View.GONE);
					}
					result = true;
				}
			}

		}
		return result;
	}

	private SimpleDraweeView addSelectedView(MediaItem item, int row, int col) {
		SimpleDraweeView imageView = null;
		// Requires item.part to be set: the strip item is tagged with part.timestamp, which is how
		// removeSelectedView finds it later.
		if (item != null && StringUtils.isNotEmpty(item.path)) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View itemLayout = inflater.inflate(R.layout.list_item_import_image_selected, null);
			itemLayout.setTag(item.part.timestamp);
			imageView = (SimpleDraweeView) itemLayout.findViewById(R.id.imageview);
			ImageView removeView = (ImageView) itemLayout.findViewById(R.id.remove_imageview);
			removeView.setOnClickListener(new RemoveClickListener(row, col));
			// The remove button carries the selected copy of the item, and RemoveClickListener
			// reads its part from this tag.
			removeView.setTag(item);

			int width = DensityUtils.dipToPx(this, 67.0F);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
			params.width = width;
			params.height = width;
			imageView.setLayoutParams(params);

			// Thumbnails are decoded at most 480x480 and auto-rotated from EXIF, so large photos
			// do not fill memory.
			ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(UriUtils.fromPath(item.path)).setResizeOptions(new ResizeOptions(480, 480))
					.setAutoRotateEnabled(true).build();

			DraweeController draweeController = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(imageView.getController())
					.build();

			imageView.setController(draweeController);
			imageView.setTag(item.path);
			synchronized (selectedLayout) {

				selectedLayout.addView(itemLayout);
				// The scroll is posted 100 ms later so that it runs after the new child is laid
				// out, which keeps the newest thumbnail in view at the right end.
				final HorizontalScrollView scroll = (HorizontalScrollView) selectedLayout.getParent();
				if (scroll != null) {
					if (handler == null) {
						handler = new Handler();
					}
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (scroll != null) {
								scroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
							}
						}
					}, 100);
				}
			}

			// Adding any item enables the confirm button; removeSelectedView and
			// updateSelectionState hold the matching disabled colours.
			if (selectedLayout != null && selectedLayout.getChildCount() > 0) {
				rightIcon.setVisibility(View.VISIBLE);
				gotoPreviewLayout.setBackgroundColor(getResources().getColor(R.color.gotophotopreview_btn_bg));
				gotoPreviewLayout.setClickable(true);
				gotoPreviewText.setTextColor(getResources().getColor(R.color.title_txt_color));
			}
		}
		return imageView;

	}

	/**
	 * Builds the same strip item from a MediaPart alone, for restoring or reloading. Callers must
	 * refresh the count and the confirm-button state themselves. A part with an empty tempUrl gets
	 * no view, but its thumbnail is loaded from tempPath.
	 */
	private SimpleDraweeView addPartView(final MediaObject.MediaPart part) {
		SimpleDraweeView imageView = null;
		if (part != null && StringUtils.isNotEmpty(part.tempUrl)) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View itemLayout = inflater.inflate(R.layout.list_item_import_image_selected, null);
			itemLayout.setTag(part.timestamp);
			imageView = (SimpleDraweeView) itemLayout.findViewById(R.id.imageview);
			ImageView removeView = (ImageView) itemLayout.findViewById(R.id.remove_imageview);
			removeView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Undoes the whole selection: it removes the strip view, drops the entry keyed
					// by tempPath, clears the grid overlays or refreshes the grid, and removes the
					// part from the MediaObject.
					if (part != null) {
						removeSelectedView(part.timestamp);
						if (selectedItems != null) {
							if (selectedItems.containsKey(part.tempPath)) {
								selectedItems.remove(part.tempPath);
								if (checkIcons.containsKey(part.tempPath) && checkIcons.get(part.tempPath) != null
										&& coverViews.containsKey(part.tempPath) && coverViews.get(part.tempPath) != null) {
									checkIcons.get(part.tempPath).setVisibility(View.GONE);
									coverViews.get(part.tempPath).setVisibility(View.GONE);
								} else {
									if (gridAdapter != null) {
										gridAdapter.notifyDataSetChanged();
									}
								}
							}
						}
						// The false flag is passed as in every other removal in this activity.
						mediaObject.removePart(part, false);
						updateCountText();
					}
				}

			});

			int width = DensityUtils.dipToPx(this, 67.0F);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
			params.width = width;
			params.height = width;
			imageView.setLayoutParams(params);

			ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(UriUtils.fromPath(part.tempPath)).setResizeOptions(new ResizeOptions(480, 480))
					.setAutoRotateEnabled(true).build();

			DraweeController draweeController = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(imageView.getController())
					.build();

			imageView.setController(draweeController);
			imageView.setTag(part.tempPath);
			synchronized (selectedLayout) {
				selectedLayout.addView(itemLayout);
				final HorizontalScrollView scroll = (HorizontalScrollView) selectedLayout.getParent();
				if (scroll != null) {
					if (handler == null) {
						handler = new Handler();
					}
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (scroll != null) {
								scroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
							}
						}
					}, 100);
				}
			}
		}
		return imageView;

	}

	private void removeSelectedView(long timestamp) {
		// The Long timestamp tag is found through equals, so the boxed value stored by
		// addSelectedView or addPartView matches.
		View itemView = selectedLayout.findViewWithTag(timestamp);
		if (itemView != null) {
			ImageView removeIcon = (ImageView) itemView.findViewById(R.id.remove_imageview);
			if (removeIcon instanceof ImageView) {
				// The remove icon's drawable is detached before the view goes, so it holds no
				// callback to the removed view.
				Drawable drawable = removeIcon.getDrawable();
				removeIcon.setImageBitmap(null);
				if (drawable != null) {
					drawable.setCallback(null);
				}
			}
			selectedLayout.removeView(itemView);

			if (selectedLayout.getChildCount() == 0) {
				previewLayout.setVisibility(View.GONE);
			}
		}

		// Runs even when no view was found, so the confirm controls always reflect an empty strip.
		if (selectedLayout != null && selectedLayout.getChildCount() <= 0) {
			rightIcon.setVisibility(View.GONE);

			gotoPreviewLayout.setBackgroundColor(getResources().getColor(R.color.yellow_unenable));
			gotoPreviewLayout.setClickable(false);
			gotoPreviewText.setTextColor(getResources().getColor(R.color.defocus_check_color));
		}
	}

	private void updateCountText() {
		// The text shows parts against the limit of 20 that SelectClickListener enforces. For
		// example, three parts give "(3/20)", and a null or empty list gives "(0/20)".
		if (mediaObject != null) {
			StringBuffer buffer = new StringBuffer();
			if (mediaObject.mediaList == null) {
				buffer.append("(").append("0").append("/20)");
			} else if (mediaObject.mediaList.size() > 0) {
				buffer.append("(").append(mediaObject.mediaList.size()).append("/20)");
			} else {
				buffer.append("(").append("0").append("/20)");
			}

			countText.setVisibility(View.VISIBLE);
			countText.setText(buffer.toString());
		}

	}

	protected void finishSelection() {
		// A tap is ignored while an earlier confirm is pending, and only onStop clears the flag.
		if (selectionBusy) {
			return;
		}
		selectionBusy = true;
		if (!isFinishing()) {
			showProgress();
		}
		if (mediaObject == null || isFinishing() || !VideoApplication.isSdcardAvailable()) {
			return;
		}
		if (mediaObject == null || isFinishing()) {
			return;
		}
		transcoding = false;
		File cacheDir = VideoApplication.getVideoCacheDir();
		if (cacheDir != null && cacheDir.exists()) {
			// The output file is the MediaObject key plus ".ts" inside its output directory, for
			// example "<dir>/<key>.ts".
			final String tsPath = FileUtils.concatPath(new String[] { mediaObject.mOutputDirectory, mediaObject.getKey() + ".ts" });
			new BaseAsyncTask2<Void, Integer, Boolean>() {
				@Override
				protected void onProgressUpdate(Integer... values) {
					if (values == null || values.length <= 0 || isFinishing()) {
						return;
					}

				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}

				@Override
				protected Boolean doInBackground(Void... params) {
					boolean result = true;
					try {
						// copyImage2Cache decides success. In fromMulti mode a 480x480 thumbnail
						// must also be extracted, or the task reports failure.
						result = mediaObject.copyImage2Cache(mediaObject.mOutputDirectory);
						if (result && fromMulti) {
							// The thumbnail sits next to the .ts file, for example "<dir>/k.ts"
							// becomes "<dir>/k.jpg".
							String image = tsPath.replace(".ts", ".jpg");
							if (!ThumbnailExtractor.extractThumbnail(tsPath, image, String.format("%dx%d", 480, 480))) {
								return false;
							} else {
								Intent rulst = new Intent();
								rulst.putExtra("fromMulti", fromMulti);
								rulst.putExtra("image", image);
								rulst.putExtra("output", tsPath);
								rulst.putExtra("duration", mediaObject.getDuration());
								rulst.putExtra("directory", targetDir);
								// setResult is prepared here, and onPostExecute calls finish so
								// the caller receives it.
								setResult(RESULT_OK, rulst);
							}
						}
					} catch (Exception e) {
						Logger.error(e);
					}
					return result;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					// Both dialogs are dismissed before the activity branches, so neither stays up
					// on success or on failure.
					dismissLoading();
					if (!isFinishing()) {
						hideProgress();
					}

					if (!isFinishing()) {
						if (result) {
							// The MediaObject is written to disk only on success and before moving
							// on, so the next screen can read the saved state.
							MediaObject.writeFile(mediaObject);
							if (fromMulti) {
								finish();
							} else {
								// The preview opens with request code 100, and onActivityResult
								// accepts the edited MediaObject and selection only for that code.
								Intent innnnn = new Intent(LocalFolderActivity.this, PhotoPreviewActivity.class);
								Bundle bundle = getIntent().getExtras();
								if (bundle == null) {
									bundle = new Bundle();
								}
								SelectedMapHolder holder = new SelectedMapHolder();
								holder.setItems(selectedItems);
								bundle.putSerializable("import_image_selected_list", holder);
								bundle.putSerializable("extra_media_object", mediaObject);
								bundle.putString("output", tsPath);
								if (statistics != null) {
									statistics.shoot_type = "3";
								}
								bundle.putSerializable("RECORDER_STATISTICS", statistics);
								bundle.putBoolean("extra_media_import_image", true);
								bundle.putInt("title", R.string.record_camera_import_image_title);
								bundle.putSerializable("extra_media_object_po_theme", theme);
								bundle.putBoolean("isComeVideo", isComeVideo);

								innnnn.putExtras(bundle);
								LocalFolderActivity.this.startActivityForResult(innnnn, 100);
							}
						} else {
							ToastUtils.showLongToast(R.string.video_transcoding_faild);
							StatisticsUtil.reportError(LocalFolderActivity.this, "ImportImageSelectionActivity");
						}
					}
				}
			}.execute();
		}
	}

	/**
	 * Serializable record for one grid cell. The String constructor is used for images, with date
	 * text, and the int constructor for videos, with duration in ms. The copy constructor copies
	 * every field except gridRow, gridColumn and wasSelected.
	 */
	public static final class MediaItem implements Serializable {
		public MediaItem(String path, long date, String time, boolean isImage) {
			this.isImage = isImage;
			this.path = path;
			dateTaken = date;
			timeText = time;
		}

		public MediaItem() {
		}

		public MediaItem(String path, long date, int time, boolean isImage) {
			this.isImage = isImage;
			this.path = path;
			dateTaken = date;
			durationMs = time;
		}

		public MediaItem(MediaItem item) {
			this.path = item.path;
			dateTaken = item.dateTaken;
			timeText = item.timeText;
			orientation = item.orientation;
			order = item.order;
			part = item.part;
			isImage = item.isImage;
			durationMs = item.durationMs;
			videoItem = item.videoItem;
		}

		public String path, timeText;
		public long dateTaken;
		public int durationMs;
		public MediaObject.MediaPart part;
		public boolean isImage;
		public int orientation, order;
		public VideoItem videoItem;
		public int gridRow, gridColumn;
		public boolean wasSelected;

		@Override
		public boolean equals(Object o) {
			// Items with equal paths compare equal, otherwise identity decides. This lets
			// items.remove find the grid's original when given a copy.
			return path.equals(((MediaItem) o).path) ? true : super.equals(o);
		}

	}

	/**
	 * Thumbnail-loadable video entry. dateModified is in seconds as read from MediaStore, duration
	 * is in ms, and orientation is in rotation degrees.
	 */
	public static final class VideoItem extends ThumbnailLoader.VideoItemBase {
		public VideoItem(String path, long date, int duration) {
			videoPath = path;
			dateModified = date;
			this.duration = duration;
		}

		public long dateModified;
		public int duration;
		public int orientation;

		@Override
		public boolean equals(Object o) {
			// Two video items are equal when they have the same class and the same non-null
			// videoPath.
			return o != null && getClass() == o.getClass() && videoPath != null
					&& videoPath.equals(((VideoItem) o).videoPath);
		}

	}

	private static final String[] VIDEO_PROJECTION = new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATE_MODIFIED,
			MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA };

	public static final String[] IMAGE_PROJECTION = new String[] { MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.ImageColumns.DATA,
			MediaStore.Images.ImageColumns.ORIENTATION };

	/**
	 * One folder row. isImage is false for folders first created by the video pass, and count
	 * always equals the number of entries in items.
	 */
	public static final class FolderItem extends ThumbnailLoader.VideoItemBase {
		public String path, name, coverPath;
		public boolean isImage;
		public List<MediaItem> items;
		public int count = 0;

		public VideoItem coverVideo;
	}

	/**
	 * Handles a tap on a grid cell. Its row and column are recorded on a newly selected item as
	 * gridRow and gridColumn.
	 */
	private class SelectClickListener implements OnClickListener {
		int row, column;

		public SelectClickListener(int row, int column) {
			this.row = row;
			this.column = column;
		}

		@Override
		public void onClick(View v) {
			try {
				// Works on a copy of the tag item. Part and path edits go into that copy, which is
				// what selectedItems stores.
				MediaItem item = new MediaItem((MediaItem) v.getTag());
				if (item.isImage) {
					if (item != null && mediaObject != null) {
						MediaItem removedItem = null;
						// The stored copy, not the grid's original, holds the MediaPart, so
						// deselection must look it up by path.
						if (selectedItems != null && selectedItems.containsKey(item.path)) {
							removedItem = selectedItems.get(item.path);
						}
						if (removedItem != null) {
							removeSelectedView(removedItem.part.timestamp);
							mediaObject.removePart(removedItem.part, false);
							selectedItems.remove(item.path);
							if (!setSelectedState(11, item.path)) {
								if (gridAdapter != null) {
									gridAdapter.notifyDataSetChanged();
								}
							}

						} else {
							// At most 20 parts may be selected; the 21st tap only shows a toast.
							if (mediaObject.mediaList.size() >= 20) {
								ToastUtils.showToast(R.string.record_import_duration_faild);
								return;
							}
							// 文件名包含空格时，复制为不含空格的文件
							String fpath = item.path;
							// Example: "/DCIM/my pic.jpg" is moved to "/DCIM/mypic.jpg". The grid
							// entry is then removed by path equality and re-added at the end with
							// the new path.
							if (new File(fpath).getName().contains(" ")) {
								File file = new File(fpath);
								String fpathnospace = new File(file.getParent(), file.getName().replace(" ", "")).getAbsolutePath();
								if (file.exists()) {
									File fileNospace = copyFile(fpath, fpathnospace);
									items.remove(item);
									item.path = fileNospace.getAbsolutePath();
									items.add(item);
									if (gridAdapter != null) {
										gridAdapter.notifyDataSetChanged();
									}
								}
							}
							// dateTaken is in seconds, so it is scaled to ms before formatting as
							// yyyy.MM.dd for the part.
							String dateText = TimeUtils.formatDate(item.dateTaken * 1000, "yyyy.MM.dd");
							item.part = mediaObject.buildMediaPart(item.path, 2000, 2, ".rgba", dateText);
							// tempPath stores the selection key, which addPartView's remove button
							// later uses to drop the entry from selectedItems.
							item.part.tempPath = item.path;
							item.part.orientation = item.orientation;
							item.gridRow = row;
							item.gridColumn = column;
							selectedItems.put(item.path, item);
							addSelectedView(item, row, column);
							if (!setSelectedState(10, item.path)) {
								if (gridAdapter != null) {
									gridAdapter.notifyDataSetChanged();
								}
							}
						}
						// The preview strip is shown only while the MediaObject holds at least one
						// part.
						if (mediaObject.mediaList == null) {
							previewLayout.setVisibility(View.GONE);
						} else if (mediaObject.mediaList.size() > 0) {
							previewLayout.setVisibility(View.VISIBLE);
						} else {
							previewLayout.setVisibility(View.GONE);
						}
						updateCountText();
					}

				} else {
					// A video can be opened only while no images are selected, so images and a
					// video are never mixed.
					if (mediaObject.mediaList.size() > 0) {
						ToastUtils.showToastText(getString(R.string.no_select_video_photo));
					} else {
						// Pending thumbnail work is cleared before leaving for the video import
						// screen.
						thumbLoader.clear();
						openImportVideo(item.videoItem);
					}
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Handles the remove button on a strip thumbnail. Its tag is the selected copy, whose part
	 * identifies the strip view and the MediaObject entry.
	 */
	private class RemoveClickListener implements OnClickListener {
		int row, column;

		public RemoveClickListener(int row, int column) {
			this.row = row;
			this.column = column;
		}

		@Override
		public void onClick(View v) {
			try {
				MediaItem item = new MediaItem((MediaItem) v.getTag());
				if (item != null) {
					if (selectedItems.containsKey(item.path)) {
						selectedItems.remove(item.path);
					}
					removeSelectedView(item.part.timestamp);
					mediaObject.removePart(item.part, false);
					updateCountText();
					if (!setSelectedState(11, item.path)) {
						if (gridAdapter != null) {
							gridAdapter.notifyDataSetChanged();
						}
					}
				}
			} catch (Exception e) {

			}
		}
	}

	private class GridAdapter extends BaseAdapter {
		private List<MediaItem> items;

		public GridAdapter(List<MediaItem> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			// Returns the number of rows, each holding three items. For example, 7 items give 3
			// rows and 6 items give 2.
			return items == null || items.size() == 0 ? 0 : items.size() % 3 == 0 ? items.size() / 3 : (items.size() / 3 + 1);
		}

		@Override
		public Object getItem(int position) {
			return items == null || position < 0 || position >= items.size() ? null : items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(LocalFolderActivity.this).inflate(R.layout.list_item_import_image, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// A new listener is bound on every call, so a recycled row always reports its current
			// position.
			for (int i = 0; i < 3; i++) {
				ViewGroup.LayoutParams params = viewHolder.layouts[i].getLayoutParams();
				params.width = itemSize;
				params.height = itemSize;
				viewHolder.icons[i].setOnClickListener(new SelectClickListener(position, i));
			}

			for (int i = 0; i < 3; i++) {
				SimpleDraweeView icon = viewHolder.icons[i];
				SimpleDraweeView imageb = viewHolder.covers[i];
				ImageView image = viewHolder.types[i];
				RelativeLayout layout = viewHolder.layouts[i];
				TextView size = viewHolder.sizes[i];
				// The cell is made visible again first, because a recycled row may still be hidden
				// from an earlier short last row.
				layout.setVisibility(View.VISIBLE);

				// Cell index is position * 3 + i. For example, row 2, column 1 is item 7, and an
				// index past the end leaves the cell invisible.
				if (position * 3 < items.size()) {
					if (position * 3 + i >= items.size()) {
						layout.setVisibility(View.INVISIBLE);
						continue;
					}
					MediaItem item = items.get(position * 3 + i);
					if (item.isImage) {
						// The overlay views are registered under this path so that
						// setSelectedState can toggle them without a full refresh.
						checkIcons.put(item.path, image);
						coverViews.put(item.path, imageb);
						if (StringUtils.isNotEmpty(item.path)) {
							ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(UriUtils.fromPath(item.path))
									.setResizeOptions(new ResizeOptions(480, 480)).setAutoRotateEnabled(true).build();

							DraweeController draweeController = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest)
									.setOldController(icon.getController()).build();

							icon.setController(draweeController);
						} else {
							layout.setVisibility(View.INVISIBLE);
						}
						if (selectedItems.containsKey(item.path) && selectedItems.get(item.path) != null) {
							image.setVisibility(View.VISIBLE);
							imageb.setVisibility(View.VISIBLE);
						} else {
							image.setVisibility(View.GONE);
							imageb.setVisibility(View.GONE);
							// wasSelected is cleared once the item is no longer in selectedItems.
							if (!selectedItems.containsKey(item.path) && item.wasSelected) {
								item.wasSelected = false;
							}
						}
						size.setVisibility(View.GONE);
					} else {
						image.setVisibility(View.GONE);
						imageb.setVisibility(View.GONE);
						size.setVisibility(View.VISIBLE);
						// A default image shows until the video thumbnail loads, and loading is
						// requested only when no thumbnail has been loaded yet.
						ImageLoader.displayImage(icon, UriUtils.fromResource(R.drawable.import_image_default));
						if (!item.videoItem.thumbnailLoaded) {
							thumbLoader.loadThumbnail(LocalFolderActivity.this, cacheDir, icon, item.videoItem);
						}

						if (StringUtils.isNotEmpty(item.path) && item.path.endsWith(".gif")) {
							size.setCompoundDrawablesWithIntrinsicBounds(R.drawable.import_type_gif, 0, 0, 0);
						}
						// The duration is shown in whole seconds, for example 65000 ms is
						// formatted from 65.
						size.setText(TimeUtils.formatDuration(item.durationMs / 1000));

					}
					// SelectClickListener reads this tag on tap, so every visible cell's icon
					// carries its current item.
					icon.setTag(item);

				} else {
					layout.setVisibility(View.INVISIBLE);
				}

			}
			return convertView;
		}
	}

	/**
	 * Shows one row per folder with its cover and item count. onRestart swaps in a freshly loaded
	 * list through updateFolders.
	 */
	private class FolderAdapter extends BaseAdapter {
		private List<FolderItem> folders;

		public FolderAdapter(List<FolderItem> folders) {
			this.folders = folders;
		}

		public void updateFolders(List<FolderItem> folders) {
			this.folders = folders;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return folders == null || folders.size() == 0 ? 0 : folders.size();
		}

		@Override
		public Object getItem(int position) {
			return folders == null || position < 0 || position >= folders.size() ? null : folders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(LocalFolderActivity.this).inflate(R.layout.list_item_import_image_folder, null);
			}
			FolderItem item = (FolderItem) getItem(position);
			SimpleDraweeView icon = (SimpleDraweeView) ViewUtils.findView(convertView, R.id.icon);
			TextView title = (TextView) ViewUtils.findView(convertView, R.id.title);
			TextView count = (TextView) ViewUtils.findView(convertView, R.id.count);
			// Image folders load their cover from coverPath. Video and mixed folders load the
			// cover video's thumbnail, which is skipped once thumbnailLoaded is set.
			if (item.isImage) {
				if (StringUtils.isNotEmpty(item.coverPath)) {
					ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(UriUtils.fromPath(item.coverPath))
							.setResizeOptions(new ResizeOptions(480, 480)).setAutoRotateEnabled(true).build();

					DraweeController draweeController = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest)
							.setOldController(icon.getController()).build();

					icon.setController(draweeController);

				}
			} else {
				if (StringUtils.isNotEmpty(item.videoPath) && !item.thumbnailLoaded) {
					thumbLoader.loadThumbnail(LocalFolderActivity.this, cacheDir, icon, item.coverVideo);
				}
			}

			title.setText(item.name);
			count.setText("" + item.count);

			return convertView;
		}
	}

	@Override
	protected void onStop() {
		// Clearing the flag here lets finishSelection run again after the user comes back from the
		// preview.
		selectionBusy = false;
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the MediaObject is saved; onCreate rebuilds the strip from its parts.
		outState.putSerializable("MediaObject", mediaObject);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titleRight:
				confirmSelection();
				break;
			// Cancels the MediaObject and jumps back to the multi-clip screen or the main tabs,
			// clearing the activities above that target.
			case R.id.titleRightTextView:
				if (mediaObject != null) {
					mediaObject.cancel();
				}

				Intent intentsGo = new Intent();
				if (fromMulti) {
					intentsGo.setClass(this, VideoMultiActivity.class);
				} else {
					intentsGo.setClass(this, FragmentTabsActivity.class);
				}
				intentsGo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentsGo.putExtra("keep", true);
				startActivity(intentsGo);
				break;
			case R.id.titleLeft:
				// 返回
				// 如果在文件内，就返回到文件列表
				if (inFolder) {
					inFolder = false;
					showFolderList();
				} else {
					onBackPressed();

					StatisticsUtil.onEvent(this, "PhotoAlbumSelectionPage_Close");
				}

				// This event fires on every title-left tap, whether it closes a folder or leaves
				// the activity.
				StatisticsUtil.onEvent(this, "VideoAlbumSelectionPage_Close");
				break;
			case R.id.image_selection:
				// 选择
				if (selectedLayout.getChildCount() < 1 || selectedLayout.getChildCount() > 20) {
					ToastUtils.showToast(R.string.record_import_three_faild);
				} else {
					finishSelection();
					StatisticsUtil.onEventValue(context, "PhotoSelectionPage",
							"type", "NextHits");
				}
				break;
			case R.id.goto_photopreview:
				confirmSelection();
				break;
		}
	}

	private void confirmSelection() {
		// An empty strip is ignored silently, with no toast.
		if (selectedLayout == null || selectedLayout.getChildCount() < 1) {
			return;
		}
		if (selectedLayout == null || (selectedLayout.getChildCount() > 20)) {
			ToastUtils.showToast(R.string.record_import_three_faild);
		} else {
			finishSelection();
			StatisticsUtil.onEvent(context, "PhotoSelectionPage_NextHits");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!inFolder) {
			inFolder = true;
			items = folders.get(position).items;
			if (items.size() > 0) {
				gridAdapter = new GridAdapter(items);
				listView.setDividerHeight(0);
				listView.setAdapter(gridAdapter);
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				updateCountText();

				StatisticsUtil.onEvent(this, "PhotoSelectionPage_ThisPageHits");
			} else {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back inside a folder returns to the folder list and consumes the key. At the top level,
		// onBackPressed finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (inFolder) {
				inFolder = false;
				showFolderList();
				return true;
			} else {
				onBackPressed();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showFolderList() {
		// Reuses the existing adapter. If there is none, an empty list is reloaded synchronously
		// on the UI thread.
		if (folderAdapter == null) {
			if (folders == null || folders.size() == 0) {
				try {
					folders = loadFolders();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			folderAdapter = new FolderAdapter(folders);
		}
		listView.setDividerHeight(1);
		listView.setAdapter(folderAdapter);
		titleText.setText(R.string.select_photo_video);
		countText.setVisibility(View.GONE);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// While the folder list is shown, folders are reloaded so that media added or removed
		// while away appears. An empty result keeps the old list.
		if (listView != null) {
			if (listView.getAdapter() instanceof FolderAdapter) {
				try {
					folders = loadFolders();
					if (folders != null && folders.size() > 0) {
						folderAdapter.updateFolders(folders);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Unless the user arrived from a video, the recorder screen is started again before this
		// activity closes.
		if (!isComeVideo) {
			FullScreenRecorderActivity1.startRecording(LocalFolderActivity.this, null, 0);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		hideProgress();
		thumbLoader.clear();
		super.onDestroy();
	}

	public void showProgress() {
		// The dialog is created lazily, cannot be dismissed by an outside touch, and show is
		// called only when it is not already visible.
		if (progressDialog == null) {
			progressDialog = new LoadingDialog2(LocalFolderActivity.this);
		}
		progressDialog.setCanceledOnTouchOutside(false);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Parallel arrays indexed by column 0 to 2, filled from the icon1/cover1 to icon3/cover3 view
	 * ids.
	 */
	public static class ViewHolder {
		public SimpleDraweeView[] icons = new SimpleDraweeView[3];
		public SimpleDraweeView[] covers = new SimpleDraweeView[3];
		public RelativeLayout[] layouts = new RelativeLayout[3];
		public TextView[] sizes = new TextView[3];
		public ImageView[] types = new ImageView[3];

		public ViewHolder(View convertView) {
			icons[0] = (SimpleDraweeView) convertView.findViewById(R.id.icon1);
			covers[0] = (SimpleDraweeView) convertView.findViewById(R.id.cover1);

			types[0] = (ImageView) convertView.findViewById(R.id.type1);

			layouts[0] = (RelativeLayout) convertView.findViewById(R.id.layout1);
			sizes[0] = (TextView) convertView.findViewById(R.id.size1);

			icons[1] = (SimpleDraweeView) convertView.findViewById(R.id.icon2);
			covers[1] = (SimpleDraweeView) convertView.findViewById(R.id.cover2);

			types[1] = (ImageView) convertView.findViewById(R.id.type2);

			layouts[1] = (RelativeLayout) convertView.findViewById(R.id.layout2);
			sizes[1] = (TextView) convertView.findViewById(R.id.size2);

			icons[2] = (SimpleDraweeView) convertView.findViewById(R.id.icon3);
			covers[2] = (SimpleDraweeView) convertView.findViewById(R.id.cover3);

			types[2] = (ImageView) convertView.findViewById(R.id.type3);

			layouts[2] = (RelativeLayout) convertView.findViewById(R.id.layout3);
			sizes[2] = (TextView) convertView.findViewById(R.id.size3);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the preview opened by finishSelection, request code 100, returns state here. The
		// edited MediaObject and selection map replace the current ones.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			mediaObject = (MediaObject) bundle.getSerializable("extra_media_object");
			selectedItems = (HashMap<String, MediaItem>) ((SelectedMapHolder) bundle.getSerializable("import_image_selected_list")).getItems();
			reloadSelection();
		}

	}

	private void reloadSelection() {
		// Clears the strip, then rebuilds it from the returned parts, refreshes the grid check
		// marks and updates the confirm controls and count.
		selectedLayout.removeAllViews();
		for (int i = 0; i < mediaObject.mediaList.size(); i++) {
			addPartView(mediaObject.mediaList.get(i));
		}
		if (gridAdapter != null) {
			gridAdapter.notifyDataSetChanged();
		}
		updateSelectionState();
	}

	private void updateSelectionState() {

		if (selectedLayout == null) {
			return;
		}
		// Enables the confirm controls when the strip has thumbnails, and disables them and hides
		// the preview strip when it is empty.
		if (selectedLayout.getChildCount() > 0) {
			rightIcon.setVisibility(View.VISIBLE);
			gotoPreviewLayout.setBackgroundColor(getResources().getColor(R.color.gotophotopreview_btn_bg));
			gotoPreviewLayout.setClickable(true);
			gotoPreviewText.setTextColor(getResources().getColor(R.color.title_txt_color));
		} else {
			rightIcon.setVisibility(View.GONE);
			previewLayout.setVisibility(View.GONE);
			gotoPreviewLayout.setBackgroundColor(getResources().getColor(R.color.yellow_unenable));
			gotoPreviewLayout.setClickable(false);
			gotoPreviewText.setTextColor(getResources().getColor(R.color.defocus_check_color));
		}
		updateCountText();

	}
}
