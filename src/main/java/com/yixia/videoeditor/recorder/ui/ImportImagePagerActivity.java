/*
 * Shows the images of one gallery folder in a square pager and lets the user toggle each one into
 * the recording's MediaObject as a 2000 ms image part, with a strip of thumbnails for the chosen
 * images. onCreate reads the intent extras and reuses or builds the MediaObject, loadImages fills
 * the MediaStore id list in the background, and setupPager's adapter and ImagePageFragment fill
 * the shared imageItems array lazily by page position. startImport scales every image part, drives
 * the native filter encoder through progress codes until it reports completion, and then either
 * returns a result (fromMulti) or opens the preview screen.
 */
package com.yixia.videoeditor.recorder.ui;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ToastUtils;
import com.yixia.videoeditor.commom.utils.ScreenUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.recorder.helper.RecorderConfig;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.po.MediaObject.MediaPart;
import com.yixia.videoeditor.recorder.processor.ImageProcessor;
import com.yixia.videoeditor.recorder.storage.RecorderDirs;
import com.yixia.videoeditor.recorder.utils.ImageResizer;
import com.yixia.videoeditor.service.AssertService;
import com.yixia.videoeditor.recorder.view.GestureImageView;
import com.yixia.videoeditor.ui.base.fragment.FragmentBase;
import com.yixia.videoeditor.ui.stats.Analytics;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片导入展示
 */
public class ImportImagePagerActivity extends RecordBaseActivity implements View.OnClickListener {
	/**
	 * Static so the static ImagePageFragment can pass it to GestureImageView.setImagePath; each
	 * onCreate replaces it.
	 */
	private static ImageLoader thumbnailHelper;

	private ViewPager viewPager;
	private LinearLayout bottomLayout;
	private View loadingView;
	private View prePictureView, nextPictureView;
	private CheckedTextView selectCheckBox;
	private LinearLayout selectedLayout;
	private TextView selectionText;
	private String targetPath;
	/**
	 * Number of MediaStore rows kept by loadImages; it sets the pager's page count and bounds
	 * every index into imageItems and imageIds.
	 */
	private int imageCount = 0;
	private Handler handler;
	/** 编码标识 */
	private volatile boolean transcodeDone;
	/**
	 * Copied from mMaxDuration and used only for the label, where dividing by 2000 gives the image
	 * limit, e.g. 10000 ms shows 5.
	 */
	private int maxDuration;
	/** 打开此界面的文件夹目录 */
	private String folderPath;
	/**
	 * minDuration is the least total duration startImport accepts; the default 3000 ms is more
	 * than one 2000 ms image part.
	 */
	private int currentPosition = 0, minDuration = 3000;
	/**
	 * When set, a finished import writes a 480x480 jpg and returns its paths as the activity
	 * result instead of opening the preview.
	 */
	private boolean fromMulti;
	/**
	 * MediaStore _ID values in pager order (newest modified first), so a page position indexes
	 * straight into this list.
	 */
	private ArrayList<Long> imageIds;
	/**
	 * One slot per page, null until the adapter's getItem creates the page; the fragment later
	 * fills url and added from MediaStore.
	 */
	private MyImportImageFoderActivity.Image[] imageItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thumbnailHelper = new ImageLoader();
		targetPath = getIntent().getStringExtra("target");
		minDuration = getIntent().getIntExtra("minDuration", 3000);
		maxDuration = mediaObject.mMaxDuration;
		fromMulti = getIntent().getBooleanExtra("fromMulti", false);
		currentPosition = getIntent().getIntExtra("position", 0);
		folderPath = getIntent().getStringExtra("folder");
		setContentView(R.layout.activity_video_import_image_pager);
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		bottomLayout = (LinearLayout)findViewById(R.id.bottom_layout);
		loadingView = findViewById(R.id.loading);
		prePictureView = findViewById(R.id.pre_picture);
		nextPictureView = findViewById(R.id.next_picture);
		selectCheckBox = (CheckedTextView)findViewById(R.id.select_picture);
		selectedLayout = (LinearLayout)findViewById(R.id.image_selected_layout);
		selectionText = (TextView)findViewById(R.id.image_selection);
		// The screen width is used as both the pager height and the bottom bar's top margin, so
		// the pager is square and the bar sits directly under it.
		int padding = ScreenUtils.getScreenWidth(this);
		((RelativeLayout.LayoutParams)bottomLayout.getLayoutParams()).topMargin = padding;
		((RelativeLayout.LayoutParams)viewPager.getLayoutParams()).height = padding;

		// 添加事件
		selectCheckBox.setOnClickListener(this);
		prePictureView.setOnClickListener(this);
		nextPictureView.setOnClickListener(this);
		findViewById(R.id.titleLeft).setOnClickListener(this);
		selectionText.setOnClickListener(this);

		// With no MediaObject passed in, the last segment of the target path becomes the key and
		// its parent the output directory, e.g. "/a/b/k" gives "/a/b/" and "k"; with no target,
		// the key is the current time in milliseconds.
		if (mediaObject == null) {
			String defKey = "" + System.currentTimeMillis();
			String outputDirectory = RecorderDirs.getOutputDirectory();
			if (StringUtils.isNotEmpty(targetPath)) {
				File taFile = new File(targetPath);
				if (!taFile.exists()) {
					taFile.mkdirs();
				}
				defKey = taFile.getName();
				outputDirectory = taFile.getParent() + "/";
			}
			targetPath = outputDirectory + defKey;
			mediaObject = new MediaObject(outputDirectory, defKey, RecorderConfig.getVideoBitrate(),
					RecorderConfig.getAudioBitrate(), 2);
		} else {
			// A reused MediaObject already holds parts, so the thumbnail strip is rebuilt to match
			// them before the pager loads.
			targetPath = mediaObject.mOutputDirectory;
			showSelectedParts();
		}

		loadImages();
	}

	/** 刷新状态 */
	private void refreshState() {
		// 切换按钮状态
		if (currentPosition == 0) {
			// Previous is disabled on the first page and next on the last, matching the bounds
			// onClick checks.
			prePictureView.setEnabled(false);
		} else {
			prePictureView.setEnabled(true);
		}
		if (currentPosition == imageCount - 1) {
			nextPictureView.setEnabled(false);
		} else {
			nextPictureView.setEnabled(true);
		}

		// 刷新图片选中状态
		if (currentPosition > -1 && currentPosition < imageCount) {
			// Slots of pages not yet created are null; a page whose url is already a part is
			// marked checked, so earlier selections show again after pages are re-created or the
			// screen is reopened.
			if (imageItems != null && imageItems[currentPosition] != null) {
				if (hasPart(imageItems[currentPosition].url))
					imageItems[currentPosition].checked = true;
				selectCheckBox.setChecked(imageItems[currentPosition].checked);
			}
		}
		// 刷新选中数量
		updateSelectionText();
	}

	/**
	 * Rebuilds the strip from scratch, adding a thumbnail only for parts whose tempPath passes
	 * FileUtils.checkFile.
	 */
	private void showSelectedParts() {
		if (!isFinishing() && mediaObject != null) {
			if (mediaObject.mediaList != null) {
				selectedLayout.removeAllViews();
				for (MediaPart part : mediaObject.mediaList) {
					if (part != null && FileUtils.checkFile(part.tempPath)) {
						addThumbnail(part.tempPath);
					}
				}
			}
		}
	}

	private void updateSelectionText() {
		// The label shows how many image parts are chosen out of the limit, and its background
		// switches to the active drawable once duration reaches minDuration, the same test
		// startImport applies.
		selectionText.setText(getString(R.string.record_camera_import_image_next, countImageParts(), maxDuration / 2000));
		if (mediaObject != null && mediaObject.getDuration() >= minDuration) {
			selectionText.setBackgroundResource(R.drawable.import_image_next);
		} else {
			selectionText.setBackgroundResource(R.drawable.import_image_next_empty);
		}
	}

	/**
	 * Matches on tempPath, which the select branch of onClick sets to the image url.
	 */
	private boolean hasPart(String path) {
		if (mediaObject != null && mediaObject.mediaList != null) {
			for (MediaPart part : mediaObject.mediaList) {
				if (StringUtils.equals(part.tempPath, path)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Adds a 51dp square thumbnail with a 6dp left margin, tagged with its path so removeThumbnail
	 * can find it, and returns null for an empty path or a finishing activity.
	 */
	private SimpleDraweeView addThumbnail(String path) {
		SimpleDraweeView view = null;
		if (StringUtils.isNotEmpty(path) && !isFinishing()) {
			view = new SimpleDraweeView(this);
			view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
			int size = DensityUtils.dp2px(this, 51);
			int margin = DensityUtils.dp2px(this, 6);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.leftMargin = margin;
			view.setLayoutParams(params);
			view.setTag(path);
			ImageLoader.display(view, ImageLoader.getUri(path));
			synchronized (this.selectedLayout) {
				selectedLayout.addView(view);
				// The strip's parent is cast to HorizontalScrollView; the scroll to the right end
				// is posted 100 ms later so it runs after the new child has been laid out.
				final HorizontalScrollView scrollView = (HorizontalScrollView)selectedLayout.getParent();
				if (scrollView != null) {
					if (handler == null) {
						handler = new Handler();
					}
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (!isFinishing() && scrollView != null) {
								scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
							}
						}
					}, 100);
				}
			}
		}
		return view;
	}

	private void removeThumbnail(String path) {
		if (StringUtils.isNotEmpty(path) && !isFinishing()) {
			// Finds the thumbnail by the path tag that addThumbnail set.
			View view = selectedLayout.findViewWithTag(path);
			if (view != null) {
				selectedLayout.removeView(view);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titleLeft:
				// Leaving by the title button or back always returns RESULT_OK with the current
				// MediaObject, so the caller keeps the selection.
				setResult(RESULT_OK, new Intent().putExtra("extra_media_object", mediaObject));
				finish();
				break;
			case R.id.select_picture:
				if (mediaObject != null && imageItems != null) {
					if (currentPosition > -1 && currentPosition < imageCount) {
						MyImportImageFoderActivity.Image item = imageItems[currentPosition];
						if (item != null) {
							// Unselect: drop the thumbnail and the part, reorder the remaining
							// ".rgba" parts, then also remove any mediaList entry whose tempPath
							// still equals this url.
							if (item.checked) {
								removeThumbnail(item.url);
								mediaObject.removePart(item.part, false);
								mediaObject.reOrderParts(".rgba");
								if (mediaObject != null) {
									if (mediaObject.mediaList != null) {
										MediaPart find = null;
										for (MediaPart part : mediaObject.mediaList) {
											if (StringUtils.equals(part.tempPath, item.url)) {
												find = part;
												break;
											}
										}
										if (find != null) {
											mediaObject.mediaList.remove(find);
										}
									}
								}

								item.part = null;
							} else {
								// Select is refused when less than 1000 ms remains, e.g. max 10000
								// and duration 9500 leave 500; otherwise a 2000 ms type-2 ".rgba"
								// part is built, tagged with the image's modified time.
								if (mediaObject.mMaxDuration - mediaObject.getDuration() < 1000) {
									ToastUtils.show(R.string.record_import_duration_faild);
									return;
								}
								item.part = mediaObject.buildMediaPart(item.url, 2000, 2, ".rgba", "" + item.added);
								// tempPath is set to the url so hasPart, showSelectedParts and the
								// unselect branch can find the part by path.
								item.part.tempPath = item.url;
								addThumbnail(item.url);
								
								// Crop state is copied from the item because onMatrixChanged
								// records zoom and pan on the item even before the image is
								// selected.
								item.part.scale = item.scale;
								item.part.width = item.width;
								item.part.height = item.height;
								item.part.cropX = item.cropX;
								item.part.cropY = item.cropY;
							}
							// The flag flips after either branch, and refreshState updates the
							// checkbox and the count label.
							item.checked = !item.checked;
							refreshState();
						}
					}
				}
				break;
			case R.id.pre_picture:
				if (viewPager.getCurrentItem() > 0) {
					// Changing the page fires onPageSelected, which updates currentPosition and
					// the buttons.
					viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
				}
				break;
			case R.id.next_picture:
				if (viewPager.getCurrentItem() < imageCount - 1) {
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				}
				break;
			case R.id.image_selection:
				startImport();
				break;
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK, new Intent().putExtra("extra_media_object", mediaObject));
		finish();
	}

	protected void startImport() {
		if (mediaObject == null || isFinishing()) {
			return;
		}
		// Guards run in order: too short a selection shows a toast, while a running AssertService,
		// a finishing activity or a missing theme directory end the call silently.
		if (mediaObject.getDuration() < minDuration) {
			ToastUtils.show(R.string.record_camera_import_image_check);
			return;
		}

		if (!!AssertService.isRunning() || mediaObject == null || isFinishing()) {
			return;
		}
		transcodeDone = false;
		final File imageFile = VideoApplication.getInstance().getThemeDir();
		if (imageFile == null || !imageFile.exists()) {
			return;
		}

		// The encoder writes "<outputDirectory>/<key>.ts"; the preview and the fromMulti result
		// both receive this path.
		final String output = FileUtils.concatPath(mediaObject.mOutputDirectory, mediaObject.getKey() + ".ts");
		new ThreadTask<Void, Integer, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgress();
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				if (values != null && values.length > 0) {
					// Negative values are commands from doInBackground, not progress: -1 resets
					// and starts the filter parser, -2 polls it, -3 frees it.
					int v = values[0].intValue();
					switch (v) {
						case -1:
							UtilityAdapter.FilterParserFree();
							String cmdParams = buildFilterParams(imageFile, output);
							UtilityAdapter.FilterParserInit(cmdParams, null);
							return;
						case -2:
							int res = UtilityAdapter.FilterParserInfo(4);
							// Encoder progress fills the upper half of the bar, e.g. info 60 gives
							// 80; only info 100 (bar 100) sets transcodeDone and ends the wait
							// loop.
							v = res / 2 + 50;
							if (v == 100) {
								transcodeDone = true;
							}
							break;
						case -3:
							UtilityAdapter.FilterParserFree();
							return;
					}
					// Positive values, whether count*10 from the scaling phase or mapped encoder
					// progress, go to the bar; zero is ignored.
					if (encodingProgress != null && v > 0) {
						encodingProgress.setProgressEx(v);
						if (encodingProgress != null) {
							encodingProgress.setProgressEx(v);
						}
					}
				}
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean b = false;
				try {
					if (mediaObject != null && mediaObject.mediaList != null) {
						int count = 0;
						for (MediaPart part : mediaObject.mediaList) {
							// 识别图片进行缩放处理
							if (part.mediaType == 2) {
								// 调整图片大小
								float scale = part.scale;
								float cropX = part.cropX;
								float cropY = part.cropY;
								float width = part.width;
								float height = part.height;
								float zoom = 0;
								// Example: width 960, height 640 gives zoom 0.75, so the target is
								// 720x480 and the crop offsets are scaled by the same factor.
								if (width > height) {
									zoom = 480.0F / height;
								} else {
									zoom = 480.0F / width;
								}
								if (!ImageProcessor.scaleImage(part, scale, (int)(width * zoom), (int)(height * zoom),
										(int)(cropX * zoom), (int)(cropY * zoom))) {
									// A part that fails to scale is removed, and only successful
									// ones count toward b and the analytics count.
									mediaObject.removePart(part, false);
								} else {
									count++;
								}

								publishProgress(count * 10);
								if (StringUtils.isNotEmpty(part.tempPath)) {
									Analytics.onEventParam(getApplicationContext(), "import_image_format", "format", FileUtils.getFileExtension(part.tempPath));
								}
							}
						}
						if (count > 0) {
							Analytics.onEventParam(getApplicationContext(), "import_count", "image", String.valueOf(count));
							b = true;
						}
					}

					// Encoding starts only if at least one image scaled; the loop then polls every
					// 200 ms until a -2 update sets transcodeDone, and -3 frees the parser
					// afterwards.
					if (b) {
						publishProgress(-1);
						while (!transcodeDone) {
							publishProgress(-2);
							SystemClock.sleep(200);
						}
						publishProgress(-3);

						if (fromMulti) {
							// The jpg takes the output's path with ".ts" replaced, and the result
							// carries it together with the output, duration and target directory.
							String image = output.replace(".ts", ".jpg");
							if (!ImageResizer.resize(output, image,
									String.format("%dx%d", 480, 480))) {
								b = false;
							} else {
								Intent data = new Intent();
								data.putExtra("image", image);
								data.putExtra("output", output);
								data.putExtra("duration", mediaObject.getDuration());
								data.putExtra("directory", targetPath);
								data.putExtra("fromMulti", true);
								setResult(RESULT_OK, data);
							}
						}
					}
				} catch (Exception e) {
					// Any exception is logged and the task returns b as it stood, so a failure
					// after scaling can still report success.
					Logger.error(e);
				}
				return b;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				hideProgress();
				// On success the MediaObject is written to file before either finishing or
				// starting the preview, which gets the incoming extras plus the object, the output
				// path, the import flag and a title.
				if (!isFinishing()) {
					if (result) {
						MediaObject.writeFile(mediaObject);
						if (fromMulti) {
							finish();
						} else {
							Intent intent = new Intent(ImportImagePagerActivity.this, VideoPreviewActivity2.class);
							Bundle extras = getIntent().getExtras();
							if (extras == null) {
								extras = new Bundle();
							}
							extras.putSerializable("extra_media_object", mediaObject);
							extras.putString("output", output);
							extras.putBoolean("extra_media_import_image", true);
							extras.putInt("title", R.string.record_camera_import_image_title);
							intent.putExtras(extras);
							startActivity(intent);
						}
						overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
					} else {
						ToastUtils.showLong(R.string.video_transcoding_faild);
						Analytics.onError(ImportImagePagerActivity.this, "ImportImagePagerActivity");
					}
				}
			}
		}.execute();
	}

	/**
	 * Builds the filter parser's semicolon-separated key=value string; officiallength allows two
	 * seconds per image, e.g. 4 images give 8, and the output path is quoted.
	 */
	protected String buildFilterParams(final File imageFile, String output) {
		final String commonpath = FileUtils.concatPath(imageFile.getPath(), "Common/source");
		final String inputv = mediaObject.getConcatYUV();
		final int officialLength = countImageParts() * 2;

		String temp = "filterpath=; ";
		temp += "commonpath=" + commonpath + "; ";
		temp += String.format("officiallength=%d; ", officialLength);
		temp += "inputv=" + inputv + "; ";
		temp += "outputv=\"" + output + "\"; fps=25;bitrate=4000;";
		return temp;
	}

	/**
	 * Counts image parts only (mediaType 2); this count feeds the label and officiallength.
	 */
	private int countImageParts() {
		int count = 0;
		if (mediaObject != null && mediaObject.mediaList != null) {
			for (MediaPart part : mediaObject.mediaList) {
				if (part.mediaType == 2)
					count++;
			}
		}
		return count;
	}


	/**
	 * Keeps currentPosition in step with swipes and button moves so refreshState and onClick act
	 * on the visible page.
	 */
	protected ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
			refreshState();
		}

	};

	/**
	 * 加载图片
	 */
	private void loadImages() {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				// Paths ending in .gif are excluded, and a folder narrows the query to paths
				// starting with it, newest modified first.
				String excludeGif = MediaStore.Files.FileColumns.DATA + " not like '%.gif'";// 排除gif格式图片
				String[] selectionArgs = null;
				if (StringUtils.isNotEmpty(folderPath)) {
					excludeGif = excludeGif + " AND " + MediaStore.Files.FileColumns.DATA + " like ?";
					selectionArgs = new String[]{folderPath + "%"};
				}
				Cursor query = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns._ID},
						excludeGif, selectionArgs, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
				if (query != null) {
					imageIds = new ArrayList<Long>();
					int indexPath = query.getColumnIndex(MediaStore.Files.FileColumns.DATA);
					int indexId = query.getColumnIndex(MediaStore.Files.FileColumns._ID);
					while (query.moveToNext()) {
						String imagePath = query.getString(indexPath);
						// The LIKE prefix also matches subfolders, so only rows whose parent
						// directory equals folderPath exactly are kept; with no folder given, no
						// row passes.
						if (!StringUtils.equals(folderPath, new File(imagePath).getParent()))
							continue;

						Long id = Long.valueOf(query.getLong(indexId));
						imageIds.add(id);
						imageCount++;
					}
					// The array is sized only after counting, with every slot null until its page
					// is created.
					imageItems = new MyImportImageFoderActivity.Image[imageCount];
					query.close();
				}
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (!isFinishing()) {
					viewPager.setVisibility(View.VISIBLE);
					bottomLayout.setVisibility(View.VISIBLE);
					// The pager is set up only after imageIds and imageItems exist, because page
					// fragments index into both.
					setupPager();
					loadingView.setVisibility(View.GONE);
					refreshState();
				}
			}

		}.execute();
	}

	private void setupPager() {
		viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				MyImportImageFoderActivity.Image item = new MyImportImageFoderActivity.Image();
				item.position = position;
				imageItems[position] = item;
				return ImagePageFragment.newInstance(position);
			}

			@Override
			public int getCount() {
				return imageCount;
			}
		});
		viewPager.setOnPageChangeListener(pageChangeListener);
		// Opens on the page given by the "position" extra.
		viewPager.setCurrentItem(currentPosition);
	}

	/**
	 * Holds one page: it shows the image for its position and records the user's zoom and pan into
	 * that page's item and part.
	 */
	public static class ImagePageFragment extends FragmentBase implements PhotoViewAttacher.OnMatrixChangedListener {

		private GestureImageView imageView;
		private MyImportImageFoderActivity.Image imageItem;

		/**
		 * Only the position is stored; the item is looked up from the activity's imageItems once
		 * the view exists.
		 */
		public static ImagePageFragment newInstance(int position) {
			final ImagePageFragment f = new ImagePageFragment();
			final Bundle args = new Bundle();
			args.putInt("position", position);
			f.setArguments(args);
			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// The layout's root is the GestureImageView itself, so it is both the page view and
			// the image.
			imageView = (GestureImageView)inflater.inflate(R.layout.view_import_image, container, false);
			return imageView;
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			if (getArguments() != null) {
				final int position = getArguments().getInt("position");
				ImportImagePagerActivity activity = (ImportImagePagerActivity)getActivity();
				if (activity != null && activity.imageItems != null)
					imageItem = activity.imageItems[position];
				if (imageItem != null) {
					// An item without a url has not been resolved yet, so its path is read from
					// MediaStore by position; otherwise it is shown directly.
					if (StringUtils.isEmpty(imageItem.url)) {
						loadImageFromMediaStore(position);
					} else {
						imageView.setImagePath(thumbnailHelper, imageItem.url);
					}
				}
				imageView.setOnMatrixChangeListener(this);
			}
		}

		/**
		 * Queries the single image row by its _ID and fills url and added, then refreshes the
		 * activity so the checkbox can match the newly known path.
		 */
		private void loadImageFromMediaStore(int position) {
			ImportImagePagerActivity activity = (ImportImagePagerActivity)getActivity();
			if (activity == null || activity.imageIds == null || position >= activity.imageIds.size())
				return;
			Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, activity.imageIds.get(position));
			// 直接从数据库中读取
			Cursor query = getActivity().getContentResolver().query(uri, MyImportImageFoderActivity.IMAGE_PROJECTION, null, null, null);
			if (query != null) {
				if (query.moveToNext()) {
					if (imageItem != null) {
						imageItem.url = query.getString(query.getColumnIndex(MediaStore.Images.Media.DATA));
						imageItem.added = query.getLong(query.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
						imageView.setImagePath(thumbnailHelper, imageItem.url);
						if (getActivity() != null) {
							((ImportImagePagerActivity)getActivity()).refreshState();
						}
					}
				}
				query.close();
			}
		}

		@Override
		public void onMatrixChanged(RectF rect) {
			if (imageItem != null) {
				if (imageItem.part != null) {
					imageItem.part.scale = imageView.getScale();
					imageItem.part.cropX = rect.left;
					imageItem.part.cropY = rect.top;
					imageItem.part.width = rect.width();
					imageItem.part.height = rect.height();
				}

				{
					imageItem.scale = imageView.getScale();
					imageItem.cropX = rect.left;
					imageItem.cropY = rect.top;
					imageItem.width = rect.width();
					imageItem.height = rect.height();
				}
			}
		}

	}

}
