/*
 * Lets the user browse device images and videos grouped by folder, then either pick up to 20
 * images into a MediaObject or pick one video to hand to ImportVideoActivity. FolderLoadTask fills
 * the shared folderMap off the UI thread, videos first and then images, and shows a folder list.
 * Tapping a folder swaps the same ListView to a grid with three items per row. Each image tap
 * keeps three things in step: selectedImages keyed by url, the parts of mediaObject, and a bottom
 * strip of thumbnails tagged by part timestamp. submit copies the images on a background task,
 * then either returns a result or opens PhotoPreviewActivity, whose result replaces the selection.
 */
package com.yixia.videoeditor.recorder.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.ScreenUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ViewFinder;
import com.yixia.videoeditor.po.PORecorderStatistics;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.recorder.helper.RecorderConfig;
import com.yixia.videoeditor.recorder.helper.ThumbnailLoader;
import com.yixia.videoeditor.recorder.helper.ThumbnailLoader.MediaItemBase;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.storage.RecorderDirs;
import com.yixia.videoeditor.recorder.utils.ImageResizer;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.record.PhotoPreviewActivity;
import com.yixia.videoeditor.ui.stats.EventStatistics;
import com.yixia.widget.toast.ToastUtils;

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
import java.util.WeakHashMap;

import util.AndroidUtils;
import util.TimeFormatter;

/**
 * 上传图片选择界面
 */
public class LocalFolderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Columns read by loadVideos; each one is looked up by name with getColumnIndex, so their
	 * order here does not matter.
	 */
	private static final String[] VIDEO_PROJECTION = new String[] { MediaStore.Video.VideoColumns._ID,
			MediaStore.Video.VideoColumns.DATE_MODIFIED, MediaStore.Video.VideoColumns.DURATION,
			MediaStore.Video.VideoColumns.DATA };
	/**
	 * Columns read by loadImages; DATE_MODIFIED is in seconds and is multiplied by 1000 before it
	 * is formatted as a date.
	 */
	public static final String[] IMAGE_PROJECTION = { MediaStore.Images.Media.DATE_MODIFIED,
			MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION };
	private ImageView titleRightImage;
	private TextView titleRightTextView;
	private TextView titleText;
	private TextView titleLeftView;
	private ListView listView;
	private ImageGridAdapter imageAdapter;
	private FolderListAdapter folderAdapter;
	private List<FolderItem> folders;
	/**
	 * Items of the folder open in the grid. This is the same list object as that folder's images,
	 * so a rename made during a click also shows up in the folder.
	 */
	private List<Image> currentImages;
	/** 当前展示层级 */
	private boolean inImageList;
	/**
	 * When true, submit also makes a 480x480 thumbnail, sets a result Intent and finishes, instead
	 * of opening PhotoPreviewActivity.
	 */
	private boolean fromMulti;
	/**
	 * Pixel edge of each grid cell, computed in initViews so that three cells and their margins
	 * fill the screen width.
	 */
	private int thumbSize;
	private ThumbnailLoader thumbnailLoader = new ThumbnailLoader();
	private File cacheDir;
	protected View loadingView;
	protected TextView emptyView;
	private LinearLayout selectedLayout;
	/**
	 * Selected images keyed by url. A part's tempPath is set to the same url when the part is
	 * built, so the strip's delete handler can find the entry by tempPath.
	 */
	private HashMap<String, Image> selectedImages;
	/**
	 * Maps a url to the selection-mark view that currently shows that image in the grid;
	 * coverViews does the same for the cover overlay. Both are filled in ImageGridAdapter.getView.
	 */
	private WeakHashMap<String, ImageView> typeIconViews;
	private WeakHashMap<String, SimpleDraweeView> coverViews;

	/**
	 * Directory the MediaObject writes to; it is passed back to the caller as the directory extra
	 * when fromMulti is set.
	 */
	private String targetDirectory;
	private LinearLayout previewSelectLayout;
	private RelativeLayout gotoPreviewLayout;
	private TextView gotoPreviewText;
	private TextView countText;
	private String folderPath;
	private LoadingDialog loadingDialog;

	/** 主题信息 */
	private POThemeSingle themeSingle;
	private boolean comeFromVideo;
	private MediaObject mediaObject;

	private Handler handler;

	/**
	 * Folders keyed by the lower-cased parent path, so two paths that differ only in letter case
	 * share one entry. loadVideos and loadImages both write into it, and loadFolders clears it
	 * first.
	 */
	private HashMap<String, FolderItem> folderMap = new HashMap<String, LocalFolderActivity.FolderItem>();

	private volatile boolean transcodeCancelled;

	private boolean submitted = false;

	/**
	 * Running index given to each loaded image as its position. loadFolders does not reset it, so
	 * a reload keeps counting from where the last load stopped.
	 */
	private int positionCounter;
	private PORecorderStatistics statistics;
	private boolean fromQrcode;

	private long lastTime = -1L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_import_image);

		cacheDir = VideoApplication.getThumbCacheDirectory();
		readIntentExtras();

		if (cacheDir != null && !cacheDir.exists()) {
			cacheDir.mkdirs();
		}

		selectedImages = new HashMap<String, LocalFolderActivity.Image>();
		typeIconViews = new WeakHashMap<String, ImageView>();
		coverViews = new WeakHashMap<String, SimpleDraweeView>();
		initViews();
		startFolderLoad();

		// A saved MediaObject replaces the one initViews has just built, and each of its parts
		// gets a strip thumbnail again. selectedImages stays empty here, so grid cells of restored
		// parts show no selection mark.
		if (savedInstanceState != null) {

			mediaObject = (MediaObject) savedInstanceState.getSerializable("MediaObject");
			if (mediaObject != null && mediaObject.mediaList != null) {
				for (int i = 0; i < mediaObject.mediaList.size(); i++) {
					addSelectedPartView(mediaObject.mediaList.get(i));
				}
			}
			updateCountText();
		}
	}

	/**
	 * Reads the theme and the isComeVideo flag. Both are passed on to PhotoPreviewActivity, and
	 * comeFromVideo also decides in onBackPressed whether the recorder is reopened.
	 */
	private void readIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		themeSingle = (POThemeSingle) bundle.getSerializable("extra_media_object_po_theme");
		comeFromVideo = bundle.getBoolean("isComeVideo", false);
	}

	private void initViews() {
		listView = (ListView) findViewById(android.R.id.list);
		titleLeftView = (TextView) findViewById(R.id.titleLeft);
		titleRightImage = (ImageView) findViewById(R.id.titleRight);
		titleRightImage.setVisibility(View.GONE);
		titleRightImage.setOnClickListener(this);
		titleRightTextView = (TextView) findViewById(R.id.titleRightTextView);
		titleText = (TextView) findViewById(R.id.titleText);
		countText = (TextView) findViewById(R.id.tv_count);

		loadingView = findViewById(R.id.loading);
		emptyView = (TextView) findViewById(R.id.nodata);
		emptyView.setVisibility(View.GONE);
		if (emptyView != null) {
			emptyView.setText(R.string.record_camera_import_image_nothing);
		}
		titleText.setText(R.string.select_photo_video);
		titleLeftView.setOnClickListener(this);
		titleRightTextView.setVisibility(View.INVISIBLE);

		selectedLayout = (LinearLayout) findViewById(R.id.image_selected_layout);
		previewSelectLayout = (LinearLayout) findViewById(R.id.preview_select_layout);
		previewSelectLayout.setVisibility(View.GONE);
		gotoPreviewLayout = (RelativeLayout) findViewById(R.id.goto_photopreview);
		gotoPreviewLayout.setOnClickListener(this);
		gotoPreviewText = (TextView) findViewById(R.id.goto_photopreview_text);

		// Each row holds three cells; the width left after two margins of dp2px(6) is split three
		// ways. If dp2px(6) gives 18, a 1080-pixel screen gives (1080 - 36) / 3 = 348.
		int screenWidth = ScreenUtils.getScreenWidth(this);
		int thumbMargin = DensityUtils.dp2px(this, 2 * 3);
		thumbSize = (screenWidth - thumbMargin * 2) / 3;

		// Reads the remaining launch options. mediaObject is cleared here, so the MediaObject
		// below is built fresh each time initViews runs.
		if (getIntent() != null) {
			fromQrcode = StringUtils.equals("qrcode", getIntent().getStringExtra("from"));
			fromMulti = getIntent().getBooleanExtra("fromMulti", false);
			folderPath = getIntent().getStringExtra("folder");
			mediaObject = null;
			statistics = (PORecorderStatistics) getIntent().getSerializableExtra("RECORDER_STATISTICS");
		}

		if (mediaObject == null) {
			String key = System.currentTimeMillis() + "";
			String path = RecorderDirs.getOutputDirectory();

			// A non-empty target extra names the output folder: it is created if absent, its name
			// becomes the key and its parent becomes the base path. For a target of /sdcard/a/b
			// this gives path /sdcard/a/, key b and targetDirectory /sdcard/a/b. Without it, the
			// key is the current time in milliseconds under the recorder output directory.
			if (getIntent() != null) {
				targetDirectory = getIntent().getStringExtra("target");
				if (StringUtils.isNotEmpty(targetDirectory)) {
					File file = new File(targetDirectory);
					if (!file.exists()) {
						file.mkdirs();
					}

					key = file.getName();
					path = file.getParent() + "/";
				}
			}

			targetDirectory = path + key;
			mediaObject = new MediaObject(path, key, RecorderConfig.getVideoBitrate(),
					RecorderConfig.getVideoQuality(), 2);
		} else {
			targetDirectory = mediaObject.mOutputDirectory;
		}

		emptyView.setText(R.string.record_camera_import_image_nothing);
	}

	/**
	 * Shows the spinner and starts FolderLoadTask; showFolders hides the spinner when loading
	 * ends.
	 */
	private void startFolderLoad() {
		loadingView.setVisibility(View.VISIBLE);
		new FolderLoadTask().execute(new Void[0]);
	}

	/**
	 * Rebuilds folderMap from scratch. Videos are read first, so a folder holding both kinds keeps
	 * its video flag and video thumbnail, and loadImages appends that folder's images to the same
	 * entry. The list returned by loadVideos is not used; the result is the sorted list that
	 * loadImages builds from the whole map, video folders included.
	 */
	protected List<FolderItem> loadFolders() throws Exception {
		folderMap.clear();
		loadVideos();
		List<FolderItem> imagefolder = loadImages();
		return imagefolder;
	}

	/**
	 * Queries every external image except GIFs, newest first, and groups the readable files by
	 * parent folder. Rows arrive in descending DATE_MODIFIED order, so a new folder's cover is its
	 * most recently modified image.
	 */
	protected List<FolderItem> loadImages() throws Exception {
		String condition = "";
		String outPath = RecorderDirs.getOutputDirectory();
		// When the output directory exists, the filter also drops images under it and under the
		// app cache directory, so those files are not offered for selection.
		if (FileUtils.exists(outPath)) {
			// 过滤gif
			condition = MediaStore.Images.Media.DATA + " not like '%.gif' AND " + MediaStore.Images.Media.DATA
					+ " not like '" + RecorderDirs.getOutputDirectory() + "%' AND " + MediaStore.Images.Media.DATA
					+ " not like '" + VideoApplication.getInstance().getCacheDir() + "%'";
		} else {
			// 过滤gif
			condition = MediaStore.Images.Media.DATA + " not like '%.gif'";
		}

		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
				condition, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");

		if (cursor != null) {
			int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			int addedIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
			int orientationIndex = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);

			List<Image> list = new ArrayList<Image>();
			FolderItem folder = null;
			while (cursor.moveToNext()) {
				long added = cursor.getLong(addedIndex);
				String date = TimeFormatter.formatDate(added * 1000);
				String path = cursor.getString(dataIndex);
				int orientation = cursor.getInt(orientationIndex);
				// Rows with an empty path, or with a file that can't be read, are skipped and get
				// no position number.
				if (!StringUtils.isNotEmpty(path)) {
					continue;
				}
				File file = new File(path);
				if (file == null || !file.canRead()) {
					continue;
				}
				String parent = file.getParent();
				// Locale.CHINESE fixes the case rules, so the key does not depend on the device
				// locale.
				String key = parent.toLowerCase(Locale.CHINESE);
				if (!StringUtils.isNotEmpty(key))
					continue;
				// The first image of a folder not yet in the map starts a new image folder. A
				// folder already present, including one made by loadVideos, just receives the
				// image at the end of its list.
				if (!folderMap.containsKey(key)) {
					list = new ArrayList<Image>();
					folder = new FolderItem();
					folder.folderPath = parent;
					folder.sortKey = FileUtils.getFileName(folder.folderPath);
					folder.coverPath = path;
					folder.isImageFolder = true;

					Image image = new Image(path, added, date, true);
					image.orientation = orientation;
					image.position = positionCounter++;
					list.add(image);
					folder.images = list;
					folderMap.put(key, folder);
				} else {
					folder = folderMap.get(key);

					Image image = new Image(path, added, date, true);
					image.orientation = orientation;
					image.position = positionCounter++;
					folder.images.add(image);
				}

				// itemCount counts the images plus any qualifying videos added earlier; it is
				// shown in the folder row.
				if (folder != null) {
					folder.itemCount += 1;
				}
			}

			cursor.close();
		}
		ArrayList<FolderItem> fitems = new ArrayList<FolderItem>(folderMap.values());
		// Folders are ordered by their own file name with String.compareTo, which is
		// case-sensitive: Camera comes before album, because upper-case letters sort first.
		Collections.sort(fitems, new Comparator<FolderItem>() {
			@Override
			public int compare(FolderItem object1, FolderItem object2) {
				return compareFolders(object1, object2);
			}

			public int compareFolders(FolderItem object1, FolderItem object2) {
				return object1.sortKey.compareTo(object2.sortKey);
			}
		});
		return fitems;
	}

	/**
	 * Collects videos into folderMap. Only readable .mp4 or .3gp files outside the recorder output
	 * directory are kept, and only those at least 3 seconds long. A folder is stored only once it
	 * has a qualifying video, and the returned list drops folders whose count is zero.
	 */
	protected List<FolderItem> loadVideos() throws Exception {
		String path = RecorderDirs.getOutputDirectory();
		Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION, null,
				null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");

		if (cursor != null) {
			int idIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
			int addedIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED);
			int durationIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
			int dataIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);

			FolderItem folder = new FolderItem();
			while (cursor.moveToNext()) {
				long id = cursor.getLong(idIndex);
				long added = cursor.getLong(addedIndex);
				int duration = cursor.getInt(durationIndex);
				String url = cursor.getString(dataIndex);
				if (!StringUtils.isNotEmpty(url)) {
					continue;
				}
				File file = new File(url);
				if (file == null || !file.canRead()) {
					continue;
				}

				String parent = file.getParent();
				String fullPath = file.getParent() + File.separator;
				// The extension test upper-cases the path, so clip.Mp4 and CLIP.3GP both pass.
				if (!url.toUpperCase().endsWith(".MP4") && !url.toUpperCase().endsWith(".3GP"))
					continue;
				String key = parent.toLowerCase(Locale.CHINESE);
				// Together with the test below, these checks skip every video whose folder path
				// starts with the recorder output directory, so videos under that directory are
				// never listed.
				if (!StringUtils.isNotEmpty(parent) || (parent.startsWith(path) && !StringUtils.equals(path, parent))) {
					continue;
				}
				if (!StringUtils.isNotEmpty(parent)) {
					continue;
				}
				if (parent.startsWith(path) || StringUtils.equals(path, fullPath)) {
					continue;
				}
				// only videos of at least 3 seconds are listed
				boolean enough = duration >= 3000;

				// A stored folder's path is the url of the first qualifying video seen, which is
				// the newest. videoItem is overwritten by each later qualifying video, so it ends
				// up as the oldest; FolderListAdapter draws the folder thumbnail from videoItem.
				if (!folderMap.containsKey(key)) {
					List<Image> videoItems = new ArrayList<Image>();
					folder = new FolderItem();
					folder.id = id;
					folder.folderPath = parent;
					folder.sortKey = FileUtils.getFileName(folder.folderPath);
					folder.isImageFolder = false;
					folder.path = url;
					if (enough) {
						MediaItem videoItem = folder.videoItem = createVideoItem(id, url, added, duration);
						Image image = new Image(url, added, duration, false);
						image.video = videoItem;
						videoItems.add(image);
						folder.images = videoItems;
						folderMap.put(key, folder);
					}
				} else {
					folder = folderMap.get(key);
					if (enough) {
						MediaItem videoItem = folder.videoItem = createVideoItem(id, url, added, duration);
						Image image = new Image(url, added, duration, false);
						image.video = videoItem;
						folder.images.add(image);
					}
				}

				if (folder != null && enough) {
					folder.itemCount++;
				}
			}

			cursor.close();
		}

		HashSet<FolderItem> set = new HashSet<FolderItem>(folderMap.values());

		List<FolderItem> folders = new ArrayList<FolderItem>(set);

		Iterator<FolderItem> iterator = folders.iterator();
		while (iterator.hasNext()) {
			FolderItem folder = iterator.next();
			if (folder.itemCount == 0) {
				iterator.remove();
			}
		}

		return folders;
	}

	/**
	 * Reads the rotation tag on API 17 and later, parsed with 0 as the fallback. On older
	 * versions, or if reading fails, orientation stays 0. The retriever is released in its own
	 * try, so a failed release does not lose the item.
	 */
	private MediaItem createVideoItem(long id, String path, long added, int duration) {
		int orientation = 0;
		MediaMetadataRetriever matadata = new MediaMetadataRetriever();
		if (ScreenUtils.hasJellyBeanMr1()) {
			try {
				matadata.setDataSource(path);
				orientation = DensityUtils.parseInt(matadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION),
						0);
			} catch (Exception e) {
				Logger.info("path = " + path);
			}
		}
		try {
			matadata.release();
		} catch (Exception e) {
		}
		MediaItem video = new MediaItem(path, added, duration);
		video.id = id;
		video.orientation = orientation;
		return video;
	}

	/**
	 * Forwards this activity's own extras plus the chosen video's path, its rotation and a gif
	 * flag for paths ending in .gif. It marks the statistics with shoot type 2 before opening
	 * ImportVideoActivity.
	 */
	private void startImportVideo(MediaItem item) {
		Intent intent = new Intent(LocalFolderActivity.this, ImportVideoActivity.class);
		Bundle data = getIntent().getExtras();
		if (data == null) {
			data = new Bundle();
		}

		data.putString("source", item.path);

		if (StringUtils.isNotEmpty(item.path) && item.path.endsWith(".gif")) {
			data.putBoolean("gif", true);
		}

		data.putInt("orientation", item.orientation);
		if (statistics != null) {
			statistics.shoot_type = "2";
		}
		data.putSerializable("RECORDER_STATISTICS", statistics);
		intent.putExtras(data);
		startActivity(intent);
		if (this != null) {
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
		}
	}

	/**
	 * Copies oldPath to newPath in 1 KB chunks, asks the media scanner to index the copy, then
	 * deletes the original. Any exception yields null instead of a file, and the original is then
	 * left in place.
	 */
	private File copyFile(String oldPath, String newPath) {
		File oldFile = new File(oldPath);
		File newFile = new File(newPath);
		try {
			InputStream inStream = new FileInputStream(oldFile);
			OutputStream outStream = new FileOutputStream(newFile);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = inStream.read(buffer)) > 0) {
				outStream.write(buffer, 0, length);
			}
			inStream.close();
			outStream.close();

			scanMediaFile(newFile);
			oldFile.delete();
		} catch (Exception e) {
			newFile = null;
		}
		return newFile;
	}

	/**
	 * Broadcasts the media scanner intent for one file so that MediaStore can pick up the copy.
	 */
	private void scanMediaFile(File file) {
		Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
		scanIntent.setData(Uri.fromFile(file));
		sendBroadcast(scanIntent);
	}

	/**
	 * 根据url设置选中状态
	 * 
	 * @param type
	 *            操作类型，选中、非选中
	 * @param url
	 *            资源地址
	 */
	private boolean setItemIconVisible(int type, String url) {
		// Returns false when either view for the url is not mapped or is null; callers then
		// refresh the whole grid instead. Type 10 shows both marks and type 11 hides them; any
		// other type changes nothing but still returns true.
		if (!typeIconViews.containsKey(url))
			return false;
		ImageView typeIcon = typeIconViews.get(url);
		if (!coverViews.containsKey(url))
			return false;
		SimpleDraweeView coverView = coverViews.get(url);
		if (typeIcon == null || coverView == null)
			return false;
		if (type == 10) {// 表示选中
			typeIcon.setVisibility(View.VISIBLE);
			coverView.setVisibility(View.VISIBLE);
		} else if (type == 11) {
			typeIcon.setVisibility(View.GONE);
			coverView.setVisibility(View.GONE);
		}
		return true;
	}

	/**
	 * 添加已经选中项
	 */
	private SimpleDraweeView addSelectedImageView(final Image image, final int row, final int column) {
		// Builds one strip thumbnail for a newly selected image. The root view is tagged with the
		// part's timestamp, which removeSelectedView later looks up with findViewWithTag; the
		// delete button carries the Image for RemoveImageListener.
		if (image == null || !StringUtils.isNotEmpty(image.url))
			return null;
		View inflate = LayoutInflater.from(LocalFolderActivity.this).inflate(
				R.layout.list_item_import_image_selected, null);
		inflate.setTag(image.part.timestamp);

		SimpleDraweeView iconView = (SimpleDraweeView) inflate.findViewById(R.id.imageview);
		ImageView delete = (ImageView) inflate.findViewById(R.id.remove_imageview);
		delete.setOnClickListener(new RemoveImageListener(row, column));
		delete.setTag(image);
		int size = DensityUtils.dp2px(LocalFolderActivity.this, 67);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
		layoutParams.width = size;
		layoutParams.height = size;
		iconView.setLayoutParams(layoutParams);
		// The thumbnail is decoded at no more than 480x480, rotated from its EXIF data, and reuses
		// the view's old controller.
		ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(ImageLoader.getFileUri(image.url));
		builder.setResizeOptions(new ResizeOptions(480, 480));
		builder.setAutoRotateEnabled(true);
		ImageRequest request = builder.build();
		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setImageRequest(request).setOldController(iconView.getController()).build();
		iconView.setController(controller);
		iconView.setTag(image.url);
		// The scroll to the right edge is posted 100 ms later, so it runs after the new child has
		// been laid out and the strip shows its newest item.
		synchronized (selectedLayout) {
			selectedLayout.addView(inflate);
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

		// The first selected item turns the next controls on; removeSelectedView turns them off
		// again when the strip empties.
		if (selectedLayout != null && selectedLayout.getChildCount() > 0) {
			// 选中图片生效
			titleRightImage.setVisibility(View.VISIBLE);
			gotoPreviewLayout.setBackgroundColor(getResources().getColor(R.color.gotophotopreview_btn_bg));
			gotoPreviewLayout.setClickable(true);
			gotoPreviewText.setTextColor(getResources().getColor(R.color.title_txt_color));
		}

		return iconView;
	}

	/**
	 * Strip thumbnail built from an existing part, used when restoring state and after the preview
	 * returns. Unlike addSelectedImageView it does not enable the next controls; reloadSelected
	 * does that through updateSelectState.
	 */
	private SimpleDraweeView addSelectedPartView(final MediaObject.MediaPart part) {
		if (part == null || !StringUtils.isNotEmpty(part.tempUrl))
			return null;
		View inflate = LayoutInflater.from(LocalFolderActivity.this).inflate(
				R.layout.list_item_import_image_selected, null);
		inflate.setTag(part.timestamp);

		SimpleDraweeView iconView = (SimpleDraweeView) inflate.findViewById(R.id.imageview);
		ImageView delete = (ImageView) inflate.findViewById(R.id.remove_imageview);
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Undoes one selection from the strip, in this order: strip view, selectedImages
				// entry (found by tempPath, which equals the url it was stored under), grid marks,
				// and then the part itself.
				if (part != null) {
					removeSelectedView(part.timestamp);
					if (selectedImages != null && selectedImages.containsKey(part.tempPath)) {
						selectedImages.remove(part.tempPath);
						if (typeIconViews.containsKey(part.tempPath) && typeIconViews.get(part.tempPath) != null
								&& coverViews.containsKey(part.tempPath) && coverViews.get(part.tempPath) != null) {
							typeIconViews.get(part.tempPath).setVisibility(View.GONE);
							coverViews.get(part.tempPath).setVisibility(View.GONE);
						} else {
							// 无法获取到view 刷新底部列表
							if (imageAdapter != null)
								imageAdapter.notifyDataSetChanged();
						}
					}
					mediaObject.removePart(part, false);
					updateCountText();
				}
			}
		});
		int size = DensityUtils.dp2px(LocalFolderActivity.this, 67);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
		layoutParams.width = size;
		layoutParams.height = size;
		iconView.setLayoutParams(layoutParams);
		ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(ImageLoader.getFileUri(part.tempPath));
		builder.setResizeOptions(new ResizeOptions(480, 480));
		builder.setAutoRotateEnabled(true);
		ImageRequest request = builder.build();
		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setImageRequest(request).setOldController(iconView.getController()).build();
		iconView.setController(controller);
		iconView.setTag(part.tempPath);
		synchronized (selectedLayout) {
			selectedLayout.addView(inflate);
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
		return iconView;
	}

	/**
	 * Finds the strip view by part timestamp. findViewWithTag compares tags with equals, so the
	 * boxed timestamp must match the one set when the view was made. The remove button's drawable
	 * callback is cleared before the view is dropped. A missing view is skipped, but the
	 * empty-strip check below still runs.
	 */
	private void removeSelectedView(long key) {
		View selectedView = selectedLayout.findViewWithTag(key);
		if (selectedView != null) {
			View view = selectedView.findViewById(R.id.remove_imageview);
			if (view instanceof ImageView) {
				ImageView icon = (ImageView) view;
				Drawable drawable = icon.getDrawable();
				icon.setImageBitmap(null);
				if (drawable != null) {
					drawable.setCallback(null);
				}
			}
			selectedLayout.removeView(selectedView);
			if (selectedLayout.getChildCount() == 0) {
				previewSelectLayout.setVisibility(View.GONE);
			}
		}

		if (selectedLayout != null && selectedLayout.getChildCount() <= 0) {
			// 图片 选中失效
			titleRightImage.setVisibility(View.GONE);
			gotoPreviewLayout.setBackgroundColor(getResources().getColor(R.color.yellow_unenable));
			gotoPreviewLayout.setClickable(false);
			gotoPreviewText.setTextColor(getResources().getColor(R.color.defocus_check_color));
		}
	}

	/**
	 * Shows the selection count out of the 20-item cap; for three parts the text is (3/20).
	 */
	private void updateCountText() {
		if (mediaObject != null) {
			StringBuffer sBuffer = new StringBuffer();
			if (mediaObject.mediaList == null) {
				sBuffer.append("(").append("0").append("/20").append(")");
			}

			if (mediaObject.mediaList.size() <= 0) {
				sBuffer.append("(").append("0").append("/20").append(")");
			} else {
				sBuffer.append("(").append(mediaObject.mediaList.size()).append("/20")
						.append(")");
			}
			countText.setVisibility(View.VISIBLE);
			countText.setText(sBuffer.toString());
		}
	}

	protected void submit() {
		// submitted blocks repeat taps while a submit is in progress; it is reset in onStop, or at
		// once when storage is missing or the export fails. Other early returns below leave
		// further submits blocked until the activity is stopped.
		if (submitted) {
			return;
		}
		submitted = true;
		if (!isFinishing()) {
			showLoading();
		}

		if (mediaObject == null || isFinishing()) {
			return;
		}
		if (!AndroidUtils.isSdCardMounted()) {
			hideLoading();
			submitted = false;
			return;
		}
		final MediaObject item = mediaObject;
		if (item == null || isFinishing()) {
			return;
		}

		transcodeCancelled = false;

		final File cacheDir = VideoApplication.getInstance().getCacheDir();
		if (cacheDir == null || !cacheDir.exists()) {
			hideLoading();
			submitted = false;
			return;
		}

		// The output path joins the MediaObject's directory with its key plus .ts; the fromMulti
		// thumbnail path is derived from it.
		final String outputPath = FileUtils.concatPath(new String[] { item.mOutputDirectory, item.getKey() + ".ts" });

		// The copy runs on a ThreadTask: transcode runs in the background, and finishTask runs on
		// the UI thread through onPostExecute.
		new ThreadTask() {
			@Override
			protected Object doInBackground(Object[] params) {
				return transcode((Void[]) params);
			}

			@Override
			protected void onPostExecute(Object result) {
				finishTask((Boolean) result);
			}

			@Override
			protected void onProgressUpdate(Object[] values) {
				updateProgress((Integer[]) values);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			protected void updateProgress(Integer... params) {
				if (params == null || params.length <= 0 || LocalFolderActivity.this.isFinishing()) {
					return;
				}
			}

			// Runs off the UI thread and calls copyImage2Cache with the output directory. In
			// fromMulti mode, a 480x480 JPEG is then made from the .ts output and the result
			// extras are set for the caller. Any exception turns into false.
			protected Boolean transcode(Void... params) {
				boolean flag = true;
				try {
					flag = mediaObject.copyImage2Cache(mediaObject.mOutputDirectory);
					if (flag && fromMulti) {

						// replace swaps every occurrence of .ts in the path, so /a/b.ts becomes
						// /a/b.jpg.
						String image = outputPath.replace(".ts", ".jpg");
						// create thumbnail image
						flag = ImageResizer.resize(outputPath, image,
								String.format("%dx%d", 480, 480));

						if (!flag) {
							return false;
						}
						Intent data = new Intent();
						data.putExtra("fromMulti", fromMulti);
						data.putExtra("image", image);
						data.putExtra("output", outputPath);
						data.putExtra("duration", mediaObject.getDuration());
						data.putExtra("directory", targetDirectory);
						setResult(RESULT_OK, data);
					}
				} catch (Exception e) {
					Logger.error(e);
					flag = false;
				}
				return flag;
			}

			// Back on the UI thread; if the activity is finishing, nothing else happens. On
			// success the MediaObject is written out, and without fromMulti, PhotoPreviewActivity
			// is opened for request code 100 with the selection map, the MediaObject and the
			// output path. On failure submitted is cleared so the user can try again.
			protected void finishTask(Boolean result) {
				super.onPostExecute(result);
				dismissProgressDialog(false);
				if (!isFinishing()) {
					hideLoading();
				}

				if (isFinishing()) {
					return;
				}

				if (result) {
					mediaObject.writeFile(mediaObject);
					if (fromMulti) {
						finish();
					} else {
						Intent intent = new Intent(LocalFolderActivity.this, PhotoPreviewActivity.class);
						Bundle data = getIntent().getExtras();
						if (data == null) {
							data = new Bundle();
						}
						SerializableMap map = new SerializableMap();
						map.setMap(selectedImages);
						data.putSerializable("import_image_selected_list", map);
						data.putSerializable("extra_media_object", mediaObject);
						data.putString("output", outputPath);
						if (statistics != null) {
							statistics.shoot_type = "3";
						}
						data.putSerializable("RECORDER_STATISTICS", statistics);
						data.putBoolean("extra_media_import_image", true);
						data.putInt("title", R.string.record_camera_import_image_title);
						data.putSerializable("extra_media_object_po_theme", themeSingle);
						data.putBoolean("isComeVideo", comeFromVideo);
						intent.putExtras(data);
						startActivityForResult(intent, 100);
					}

				} else {
					submitted = false;
					ToastUtils.showLong(R.string.video_transcoding_faild);
					EventStatistics.onError(LocalFolderActivity.this, "ImportImageSelectionActivity");
				}
			}
		}.execute(new Void[0]);
	}

	/**
	 * Clearing submitted here lets a new submit run after the user comes back from
	 * PhotoPreviewActivity or another screen.
	 */
	@Override
	protected void onStop() {
		submitted = false;
		super.onStop();
	}

	/**
	 * Saves the MediaObject so that onCreate can rebuild the strip from its parts; the selection
	 * map itself is not saved.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("MediaObject", mediaObject);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Click handler of one grid cell, rebuilt on each bind with that cell's row and column. The
	 * tapped Image is read from the cell's tag and copied. The copy, not the grid's instance, gets
	 * the part and any new url, and the copy is what selectedImages holds.
	 */
	private class ImageClickListener implements View.OnClickListener {
		int rowIndex;
		int columnIndex;

		public ImageClickListener(int rowIndex, int columnIndex) {
			this.rowIndex = rowIndex;
			this.columnIndex = columnIndex;
		}

		@Override
		public void onClick(View v) {
			try {
				Image image = new Image((Image) v.getTag());
				// A tapped image toggles. If its url is already selected, its strip view, part and
				// map entry are removed; otherwise it is added, unless 20 parts already exist.
				if (image.isImage) {
					if (image != null && LocalFolderActivity.this.mediaObject != null) {
						Image selected = null;
						if (selectedImages != null && selectedImages.containsKey(image.url)) {
							selected = selectedImages.get(image.url);
						}
						if (selected != null) {
							removeSelectedView(selected.part.timestamp);
							mediaObject.removePart(selected.part, false);
							selectedImages.remove(image.url);
							// 无法获取到view 刷新底部列表
							if (!setItemIconVisible(11, image.url) && imageAdapter != null) {
								imageAdapter.notifyDataSetChanged();
							}
						} else {
							if (mediaObject.mediaList.size() >= 20) {
								ToastUtils.show(R.string.record_import_duration_faild);
								return;
							}
							String url = image.url;
							// A file whose name contains spaces is copied, in its folder, to the name
							// with every space removed unless that name is taken, and the original file
							// is deleted once the copy succeeds. If
							// copyFile returns null, getAbsolutePath throws and the outer catch
							// silently ends the click.
							if (url.contains(" ")) {
								// 处理带空格的路径名称
								File file = new File(url);
								String string = new File(file.getParent(), file.getName().replace(" ", "")).getPath();
								if (file.exists() && !new File(string).exists()) {
									file = copyFile(url, string);
									// Image.equals matches by url, so this removes the grid's
									// original entry. The renamed copy is appended, which moves
									// the image to the end of the grid.
									currentImages.remove(image);
									image.url = file.getAbsolutePath();
									currentImages.add(image);
									if (imageAdapter != null)
										imageAdapter.notifyDataSetChanged();
								}
							}

							// The part's date label is the DATE_MODIFIED seconds times 1000,
							// formatted as yyyy.MM.dd.
							image.part = mediaObject.buildMediaPart(image.url, 2000, 2, ".rgba",
									TimeFormatter.formatDate(image.added * 1000, "yyyy.MM.dd"));
							image.part.tempPath = image.url;
							image.part.orientation = image.orientation;
							image.rowID = rowIndex;
							image.columnID = columnIndex;
							selectedImages.put(image.url, image);
							addSelectedImageView(image, rowIndex, columnIndex);
							if (!setItemIconVisible(10, image.url) && imageAdapter != null) {
								imageAdapter.notifyDataSetChanged();
							}
						}
						// The preview strip is visible only while the MediaObject holds at least
						// one part.
						if (mediaObject.mediaList == null) {
							previewSelectLayout.setVisibility(View.GONE);
						} else {
							if (mediaObject.mediaList.size() > 0) {
								previewSelectLayout.setVisibility(View.VISIBLE);
							} else {
								previewSelectLayout.setVisibility(View.GONE);
							}
						}
						updateCountText();
					}

				} else {
					// A video can be opened only when no image is selected, and the thumbnail
					// loader is stopped before leaving. Any exception in this handler ends the
					// click without a message.
					if (mediaObject.mediaList.size() > 0) {
						ToastUtils.show(LocalFolderActivity.this.getString(R.string.no_select_video_photo));
					} else {
						thumbnailLoader.stop();
						startImportVideo(image.video);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Click handler of a strip thumbnail's delete button; its tag holds the Image set by
	 * addSelectedImageView. It undoes the selection in the map, the strip and the MediaObject. It
	 * then clears the grid marks, or refreshes the grid when the cell is not mapped.
	 */
	private class RemoveImageListener implements View.OnClickListener {
		int rowIndex;
		int columnIndex;

		public RemoveImageListener(int rowIndex, int columnIndex) {
			this.rowIndex = rowIndex;
			this.columnIndex = columnIndex;
		}

		@Override
		public void onClick(View v) {
			try {
				Image image = new Image((Image) v.getTag());

				if (image != null) {
					if (selectedImages.containsKey(image.url)) {
						selectedImages.remove(image.url);
					}
					removeSelectedView(image.part.timestamp);
					mediaObject.removePart(image.part, false);
					updateCountText();

					if (!setItemIconVisible(11, image.url)) {
						if (imageAdapter != null)
							imageAdapter.notifyDataSetChanged();
					}

				}

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Shows a folder's items three per row; each row is a single list item whose three cells are
	 * bound in getView.
	 */
	private class ImageGridAdapter extends BaseAdapter {
		// 图片列表
		private List<Image> images;

		public ImageGridAdapter(List<Image> images) {
			this.images = images;
		}

		@Override
		public int getCount() {
			if (images == null || images.size() == 0) {
				return 0;
			}
			// The row count rounds up: 7 items need 3 rows, and the last row holds one item.
			return images.size() % 3 == 0 ? images.size() / 3 : images.size() / 3 + 1;
		}

		@Override
		public Object getItem(int position) {
			if (images == null || position < 0 || position >= images.size()) {
				return null;
			}
			return images.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			GridViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(LocalFolderActivity.this).inflate(R.layout.list_item_import_image,
						null);
				holder = new GridViewHolder(convertView);
				convertView.setTag(holder);
			} else
				holder = (GridViewHolder) convertView.getTag();
			// Cells are resized to thumbSize on every bind, and a new click listener records this
			// row and column.
			for (int index = 0; index < 3; ++index) {
				ViewGroup.LayoutParams para = holder.layoutViews[index].getLayoutParams();
				para.width = thumbSize;
				para.height = thumbSize;
				holder.iconViews[index].setOnClickListener(new ImageClickListener(position, index));
			}

			for (int i = 0; i < 3; i++) {
				SimpleDraweeView iconView = holder.iconViews[i];
				SimpleDraweeView coverView = holder.coverViews[i];
				ImageView gifImageView = holder.typeViews[i];
				RelativeLayout layoutView = holder.layoutViews[i];
				TextView fileSizeView = holder.sizeViews[i];
				layoutView.setVisibility(View.VISIBLE);
				// The item index is row * 3 + column. In row 2 of a 7-item list, column 0 shows
				// item 6, and columns 1 and 2 are set INVISIBLE so the first cell keeps its place.
				if (position * 3 < images.size()) {
					if (position * 3 + i >= images.size()) {
						layoutView.setVisibility(View.INVISIBLE);
						continue;
					}
					Image image = images.get(position * 3 + i);
					typeIconViews.values().remove(gifImageView);
					coverViews.values().remove(coverView);
					if (image.isImage) {
						// These maps let a click toggle a cell's selection marks directly; they
						// are weak-keyed, and a recycled cell's entry for the image it showed
						// before is dropped above, so a lookup can miss and callers then fall
						// back to notifyDataSetChanged.
						typeIconViews.put(image.url, gifImageView);
						coverViews.put(image.url, coverView);
						if (StringUtils.isNotEmpty(image.url)) {
							ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(ImageLoader
									.getFileUri(image.url));
							builder.setResizeOptions(new ResizeOptions(480, 480));
							builder.setAutoRotateEnabled(true);
							ImageRequest request = builder.build();
							DraweeController controller = Fresco
									.newDraweeControllerBuilder().setImageRequest(request)
									.setOldController(iconView.getController()).build();
							iconView.setController(controller);
						} else {
							layoutView.setVisibility(View.INVISIBLE);
						}

						// Selection marks follow selectedImages, so a recycled image cell shows
						// the state of the image it now holds.
						if (selectedImages.containsKey(image.url) && selectedImages.get(image.url) != null) {
							gifImageView.setVisibility(View.VISIBLE);
							coverView.setVisibility(View.VISIBLE);
						} else {
							gifImageView.setVisibility(View.GONE);
							coverView.setVisibility(View.GONE);
							if (!selectedImages.containsKey(image.url) && image.checked) {
								image.checked = false;
							}
						}
						fileSizeView.setVisibility(View.GONE);

					} else {
						// Video cells show a placeholder, then ThumbnailLoader fills in a frame
						// unless one is already loaded. The duration in milliseconds is shown as
						// whole seconds, so 65400 becomes 65.
						gifImageView.setVisibility(View.GONE);
						coverView.setVisibility(View.GONE);
						fileSizeView.setVisibility(View.VISIBLE);
						ImageLoader.display(iconView,
								ImageLoader.getResourceUri(R.drawable.import_image_default), 100, 100);
						if (!image.video.loaded) {
							thumbnailLoader.load(LocalFolderActivity.this, cacheDir,
									iconView, image.video);
						}
						if (StringUtils.isNotEmpty(image.url) && image.url.endsWith(".gif")) {
							fileSizeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.import_type_gif, 0, 0, 0);
						}
						fileSizeView.setText(TimeFormatter.formatDurationSeconds((image.duration / 1000)));
					}
					// The cell's Image is stored on the icon, where ImageClickListener reads it.
					iconView.setTag(image);
				} else {
					layoutView.setVisibility(View.INVISIBLE);
				}
			}
			return convertView;
		}
	}

	/**
	 * Folder rows with a cover, the folder name and an item count; replaceFolders swaps the list
	 * after onRestart reloads media.
	 */
	private class FolderListAdapter extends BaseAdapter {
		private List<LocalFolderActivity.FolderItem> folders;

		public FolderListAdapter(List<LocalFolderActivity.FolderItem> folders) {
			this.folders = folders;
		}

		public void replaceFolders(List<FolderItem> folders) {
			this.folders = folders;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if (folders == null || folders.size() == 0) {
				return 0;
			}
			return folders.size();
		}

		@Override
		public Object getItem(int position) {
			if (folders == null || position < 0 || position >= folders.size()) {
				return null;
			}
			return folders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(LocalFolderActivity.this).inflate(
						R.layout.list_item_import_image_folder, null);
			}

			LocalFolderActivity.FolderItem folderItem = (LocalFolderActivity.FolderItem) getItem(position);

			SimpleDraweeView iconView = (SimpleDraweeView) ViewFinder.find(convertView,
					R.id.icon);
			TextView titleView = (TextView) ViewFinder.find(convertView, R.id.title);
			TextView countView = (TextView) ViewFinder.find(convertView, R.id.count);
			// Image folders load their cover path through Fresco. Video folders ask
			// ThumbnailLoader for a frame of videoItem when the folder has a path and is not
			// marked loaded. Folders holding both kinds take the video branch, because loadVideos
			// created them.
			if (folderItem.isImageFolder) {
				if (StringUtils.isNotEmpty(folderItem.coverPath)) {
					ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(ImageLoader
							.getFileUri(folderItem.coverPath));
					builder.setResizeOptions(new ResizeOptions(480, 480));
					builder.setAutoRotateEnabled(true);
					ImageRequest request = builder.build();
					DraweeController controller = Fresco
							.newDraweeControllerBuilder().setImageRequest(request)
							.setOldController(iconView.getController()).build();
					iconView.setController(controller);
				}
			} else {
				if (StringUtils.isNotEmpty(folderItem.path) && !folderItem.loaded)
					thumbnailLoader.load(LocalFolderActivity.this, cacheDir,
							iconView, folderItem.videoItem);
			}
			titleView.setText(folderItem.sortKey);
			countView.setText(folderItem.itemCount + "");
			return convertView;
		}
	}

	/**
	 * Holds the three cells of one grid row; indexes 0 to 2 map to the layout ids ending in 1 to
	 * 3.
	 */
	public static class GridViewHolder {
		public SimpleDraweeView[] iconViews = new SimpleDraweeView[3];
		public SimpleDraweeView[] coverViews = new SimpleDraweeView[3];
		public ImageView[] typeViews = new ImageView[3];
		public TextView[] sizeViews = new TextView[3];
		public RelativeLayout[] layoutViews = new RelativeLayout[3];

		public GridViewHolder(View itemView) {
			iconViews[0] = (SimpleDraweeView) itemView.findViewById(R.id.icon1);
			coverViews[0] = (SimpleDraweeView) itemView.findViewById(R.id.cover1);
			typeViews[0] = (ImageView) itemView.findViewById(R.id.type1);
			layoutViews[0] = (RelativeLayout) itemView.findViewById(R.id.layout1);
			sizeViews[0] = (TextView) itemView.findViewById(R.id.size1);

			iconViews[1] = (SimpleDraweeView) itemView.findViewById(R.id.icon2);
			coverViews[1] = (SimpleDraweeView) itemView.findViewById(R.id.cover2);
			typeViews[1] = (ImageView) itemView.findViewById(R.id.type2);
			layoutViews[1] = (RelativeLayout) itemView.findViewById(R.id.layout2);
			sizeViews[1] = (TextView) itemView.findViewById(R.id.size2);

			iconViews[2] = (SimpleDraweeView) itemView.findViewById(R.id.icon3);
			coverViews[2] = (SimpleDraweeView) itemView.findViewById(R.id.cover3);
			typeViews[2] = (ImageView) itemView.findViewById(R.id.type3);
			layoutViews[2] = (RelativeLayout) itemView.findViewById(R.id.layout3);
			sizeViews[2] = (TextView) itemView.findViewById(R.id.size3);
		}
	}

	/**
	 * Wraps the selection map so it can go into a Bundle as one Serializable; it holds the map
	 * object it is given.
	 */
	public static class SerializableMap implements Serializable {
		private Map<String, Image> map;

		public Map<String, Image> getMap() {
			return map;
		}

		public void setMap(Map<String, Image> map) {
			this.map = map;
		}

	}

	/**
	 * 文件夹对象
	 * 
	 * @ClassName: FolderItem
	 */
	public static final class FolderItem extends MediaItemBase {
		/**
		 * The folder's own file name, used for sorting and as the row title.
		 */
		public String sortKey;
		public String folderPath;
		public String coverPath;
		/**
		 * Items of this folder, newest first within each kind, with videos before images when a
		 * folder holds both.
		 */
		public List<Image> images;
		public boolean isImageFolder;
		/**
		 * Number of images plus videos at least 3 seconds long.
		 */
		public int itemCount = 0;
		/**
		 * The last qualifying video seen, which is the oldest one; it is the source of the folder
		 * thumbnail.
		 */
		public MediaItem videoItem;
	}

	/**
	 * 媒体文件对象
	 * 
	 * @ClassName: MediaItem
	 */
	public static final class MediaItem extends MediaItemBase {
		public long addedTime;
		public int orientation;
		public int duration;

		public MediaItem(String url, long added, int duration) {
			this.path = url;
			this.addedTime = added;
			this.duration = duration;
		}

		/**
		 * Two items are equal when this item's path is not null and both paths match.
		 */
		@Override
		public boolean equals(Object o) {
			if (o == null || this.getClass() != o.getClass()) {
				return false;
			}

			return this.path != null && this.path.equals(((MediaItem) o).path);
		}
	}

	/**
	 * One grid entry: an image, or a video when isImage is false and video is set. It also carries
	 * the selected part and the grid row and column of the selection.
	 */
	public static final class Image implements java.io.Serializable {
		// 在图片列表中的位置
		public int position;
		public String url;
		// 日期
		public long added;
		public String date;
		public int duration;
		public int orientation;
		public MediaObject.MediaPart part;
		public boolean checked;
		public int columnID;
		public int rowID;
		// image
		public boolean isImage;
		public MediaItem video;
		public float scale;
		public float width;
		public float height;
		public List<MediaItem> images;
		public float cropX;
		public float cropY;

		public Image() {

		}

		/**
		 * Copies only url, added, date, orientation, position, part, isImage, duration and video.
		 * part and video stay shared with the source; checked, row, column and crop fields keep
		 * their defaults.
		 */
		public Image(Image image) {
			this.url = image.url;
			this.added = image.added;
			this.date = image.date;
			this.orientation = image.orientation;
			this.position = image.position;
			this.part = image.part;
			this.isImage = image.isImage;
			this.duration = image.duration;
			this.video = image.video;
		}

		public Image(String url) {
			this.url = url;
		}

		public Image(String url, long added, String date, boolean isImage) {
			this.isImage = isImage;
			this.url = url;
			this.added = added;
			this.date = date;
		}

		public Image(String url, long added, int duration, boolean isImage) {
			this.isImage = isImage;
			this.url = url;
			this.added = added;
			this.duration = duration;
		}

		/**
		 * Images match by url, which lets currentImages.remove find an entry through a copy.
		 */
		@Override
		public boolean equals(Object o) {
			if (this.url.equals(((Image) o).url)) {
				return true;
			}

			return super.equals(o);
		}
	}

	/**
	 * The back title returns from the grid to the folder list, or leaves the screen. The title
	 * image and the bottom button both go through the count checks in onNextClicked.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeft:
			if (inImageList) {
				inImageList = false;
				showFolderList();
			} else {
				onBackPressed();
				EventStatistics.onEvent(this, "PhotoAlbumSelectionPage_Close");
			}
			EventStatistics.onEvent(this, "VideoAlbumSelectionPage_Close");
			break;
		case R.id.titleRight:
			// 进入图片预览页面
			onNextClicked();
			break;
		case R.id.goto_photopreview:
			// 完成选择
			onNextClicked();
			break;
		case R.id.titleRightTextView:

			if (mediaObject != null) {
				mediaObject.cancel();
			}
			Intent intent = new Intent();
			intent.setClass(this, FragmentTabsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("keep", true);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Submits only when the strip holds between 1 and 20 thumbnails. Above 20 a toast is shown,
	 * and with none nothing happens.
	 */
	private void onNextClicked() {
		if (selectedLayout != null && selectedLayout.getChildCount() >= 1) {
			if (selectedLayout != null && selectedLayout.getChildCount() <= 20) {
				submit();
				EventStatistics.onEvent(this, "PhotoSelectionPage_NextHits");
			} else {
				ToastUtils.show(R.string.record_import_three_faild);
			}

		}
	}

	/**
	 * In folder mode a tap opens that folder in the grid, reusing the same ListView with no
	 * dividers. inImageList is set even when the folder turns out empty, so back still returns to
	 * the folder list.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		if (!inImageList) {
			// 1-select item to show images
			inImageList = true;
			FolderItem folderItem = folders.get(position);
			currentImages = folderItem.images;
			if (currentImages.size() > 0) {
				imageAdapter = new ImageGridAdapter(currentImages);
				listView.setDividerHeight(0);
				listView.setAdapter(imageAdapter);
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				updateCountText();
				EventStatistics.onEvent(this, "PhotoSelectionPage_ThisPageHits");
			} else {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Back in the grid returns to the folder list and consumes the key; otherwise the screen is
	 * left through onBackPressed. Repeated key events fall through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (inImageList) {
				inImageList = false;
				showFolderList();
				return true;
			} else {
				onBackPressed();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Puts the folder adapter back on the same ListView. If no adapter exists yet and no folders
	 * are known, loadFolders runs here on the calling thread.
	 */
	private void showFolderList() {
		if (folderAdapter == null) {
			if (folders == null || folders.size() == 0) {
				try {
					folders = loadFolders();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			folderAdapter = new FolderListAdapter(folders);
		}
		listView.setDividerHeight(1);
		listView.setAdapter(folderAdapter);
		titleText.setText(R.string.select_photo_video);
		countText.setVisibility(View.GONE);
	}

	/**
	 * Reloads media when coming back to the folder list, so files added meanwhile appear; an empty
	 * result keeps the old list.
	 */
	@Override
	public void onRestart() {
		super.onRestart();
		if (listView != null && listView.getAdapter() instanceof LocalFolderActivity.FolderListAdapter) {
			try {
				List<FolderItem> loaded = loadFolders();
				if (loaded != null && loaded.size() > 0) {
					folders = loaded;
					folderAdapter.replaceFolders(folders);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Unless the screen was opened from video, the full-screen recorder is started before
	 * finishing.
	 */
	@Override
	public void onBackPressed() {
		if (!comeFromVideo) {
			FullScreenRecorderActivity.startFromActivity(this, null, 0);
		}
		finish();
	}

	/**
	 * Dismisses the loading dialog and stops pending thumbnail loads.
	 */
	@Override
	protected void onDestroy() {
		hideLoading();
		thumbnailLoader.stop();
		super.onDestroy();
	}

	/**
	 * Loads folders in the background and shows them on the UI thread. The load is skipped when an
	 * adapter already exists, and the item click listener is set only when folders were found.
	 */
	private class FolderLoadTask extends ThreadTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return loadInBackground((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showFolders((Void) result);
		}

		protected Void loadInBackground(Void... params) {
			if (folderAdapter == null) {
				try {
					folders = loadFolders();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		protected synchronized void showFolders(Void result) {
			loadingView.setVisibility(View.GONE);
			if (folders != null && folders.size() > 0) {
				folderAdapter = new FolderListAdapter(folders);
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
	 * The dialog is created once and reused, and a touch outside it does not dismiss it.
	 */
	public void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.setCanceledOnTouchOutside(false);
		if (!loadingDialog.isShowing())
			loadingDialog.show();
	}

	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Handles the result of PhotoPreviewActivity, started from submit with code 100. Its
	 * MediaObject and selection map replace the local ones, and the strip is rebuilt.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				mediaObject = (MediaObject) bundle.getSerializable("extra_media_object");
				SerializableMap map = (SerializableMap) bundle.getSerializable("import_image_selected_list");
				selectedImages = (HashMap) map.getMap();
				reloadSelected();
			}
		}
	}

	/**
	 * Rebuilds the strip from the MediaObject's parts and redraws the grid marks from the new
	 * selectedImages. It then sets the next controls and the count.
	 */
	private void reloadSelected() {
		selectedLayout.removeAllViews();
		for (int i = 0; i < mediaObject.mediaList.size(); i++) {
			addSelectedPartView(mediaObject.mediaList.get(i));
		}
		if (imageAdapter != null) {
			imageAdapter.notifyDataSetChanged();
		}
		updateSelectState();
	}
	/**
	 * Enables or disables the title image and the bottom button by strip size, as
	 * addSelectedImageView and removeSelectedView do one item at a time.
	 */
	private void updateSelectState() {
		if (selectedLayout != null) {
			if (selectedLayout.getChildCount() > 0) {
				// 有选中图片 生效
				titleRightImage.setVisibility(View.VISIBLE);
				gotoPreviewLayout.setBackgroundColor(getResources().getColor(R.color.gotophotopreview_btn_bg));
				gotoPreviewLayout.setClickable(true);
				gotoPreviewText.setTextColor(getResources().getColor(R.color.title_txt_color));
			} else {
				// 图片 选中失效
				titleRightImage.setVisibility(View.GONE);
				previewSelectLayout.setVisibility(View.GONE);
				gotoPreviewLayout.setBackgroundColor(getResources().getColor(R.color.yellow_unenable));
				gotoPreviewLayout.setClickable(false);
				gotoPreviewText.setTextColor(getResources().getColor(R.color.defocus_check_color));
			}
			updateCountText();
		}
	}
}
