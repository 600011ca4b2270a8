/*
 * Lets the user browse on-device pictures grouped by folder and pick images that become parts of a
 * MediaObject, then processes that object in the background and passes it on. A single ListView
 * first shows folders built from a MediaStore query; tapping a folder swaps in a grid of that
 * folder's images, three per row, and the back key or the left title button swaps the folder list
 * back in. Tapping a grid cell toggles that image, and three things are kept in step:
 * selectedImages (keyed by file path), the MediaObject part list, and a horizontal strip of
 * selected thumbnails. checkIcons and coverViews let a grid cell's check mark change without
 * rebuilding the grid. The next button runs submitImport, which either returns a result to the
 * caller or opens a preview screen; that screen's result replaces both the selection and the
 * MediaObject.
 */
package com.yixia.videoeditor.recorder.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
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
import com.yixia.videoeditor.commom.utils.TimeUtils;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.ScreenUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ViewFinder;
import com.yixia.videoeditor.po.PORecorderStatistics;
import com.yixia.videoeditor.recorder.helper.RecorderConfig;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.storage.RecorderDirs;
import com.yixia.videoeditor.recorder.utils.ImageResizer;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.videoeditor.recorder.ui.LoadingDialog;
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
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class MyImportImageFoderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private MediaObject mediaObject;
	private PORecorderStatistics statistics;
	/**
	 * Columns read by loadImageFolders: the modified time (in seconds), the file path and the
	 * orientation.
	 */
	public final static String[] imageProjection = {
        MediaStore.Images.ImageColumns.DATE_MODIFIED,
        MediaStore.Images.ImageColumns.DATA,
        MediaStore.Images.ImageColumns.ORIENTATION,
    };
	private ListView listView;
	
	//原始选中列表
	private HashMap<String, Image> selectedImages;
	
	/**
	 * True while the ListView shows a folder's image grid and false while it shows the folder
	 * list. onClick, onKeyDown and onItemClick branch on it.
	 */
	private boolean showingImages;
	private List<FolderInfo> folders;
	private FolderListAdapter folderAdapter;
	
	private List<Image> images;
	private ImageGridAdapter imageAdapter;
	
	/**
	 * Side length in pixels of one grid cell, worked out once in initViews and applied to every
	 * cell in ImageGridAdapter.getView.
	 */
	private int thumbSize;
	
	private String targetDirectory;
	private boolean fromQrcode;
	private boolean fromMulti;
	private String folderName;
	
	private int minDuration = 3000;
	private ImageView titleRightImage;
	
	private Handler handler;
	private TextView titleLeftView;
	private TextView titleRightTextView;
	private TextView titleView;
	private TextView subTitleView;
	protected TextView noDataView;
	protected View loadingView;

	private LinearLayout selectedLayout;
	private RelativeLayout gotoPreviewLayout;
	private TextView gotoPreviewText;
	
	private LinearLayout previewSelectLayout;

	
	/**
	 * Both maps are keyed by image path and hold the views of the grid cell that last showed that
	 * path. setCheckVisible uses them to flip one cell's check mark and overlay directly. The keys
	 * are held weakly.
	 */
	private WeakHashMap<String, ImageView> checkIcons;
	private WeakHashMap<String, SimpleDraweeView> coverViews;
	
	private volatile boolean running;
	
	/**
	 * Running counter that gives each loaded Image its position. It is never reset, so a reload
	 * from onRestart keeps counting up from where the previous load stopped.
	 */
	private int imagePosition;
	
	/**
	 * Setup runs in this order: the views and the MediaObject from the intent (initViews), then
	 * the folder list, then any saved state. A MediaObject saved by onSaveInstanceState replaces
	 * the one from the intent, and each of its parts is put back into the selected strip.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_import_image);
        selectedImages = new HashMap<String, Image>();
       
        checkIcons = new WeakHashMap<String, ImageView>();
        coverViews = new WeakHashMap<String, SimpleDraweeView>();
        
        initViews();
        initFolderList();
        if (savedInstanceState != null) {
        	mediaObject = (MediaObject) savedInstanceState.getSerializable("MediaObject");
        	if (mediaObject != null && mediaObject.mediaList != null && mediaObject.mediaList.size() > 0) {
	        	for (int i = 0; i < mediaObject.mediaList.size(); i++) {
	        		addSelectedPartView(mediaObject.mediaList.get(i));
	        	}
        	}
        	updateCountText();
        }
    }

	/**
	 * Guards submitImport against a second run while one is in progress. After a successful submit
	 * that opens the preview it stays true, and only onStop sets it back to false.
	 */
	private boolean submitting = false;
	
	/**
	 * Binds the title bar, the list, the empty-state views and the preview button, then reads the
	 * launch extras. If no MediaObject was passed in, a new one is created whose output directory
	 * and key come from the "target" extra, or from RecorderDirs and the current time when that
	 * extra is absent.
	 */
	private void initViews() {
		listView = (ListView) findViewById(android.R.id.list);
		
		titleLeftView = (TextView) findViewById(R.id.titleLeft);
		titleRightImage = (ImageView) findViewById(R.id.titleRight);
		titleRightImage.setVisibility(View.GONE);
		titleRightImage.setOnClickListener(this);
		titleRightTextView = (TextView) findViewById(R.id.titleRightTextView);
		titleView = (TextView) findViewById(R.id.titleText);
		subTitleView = (TextView) findViewById(R.id.subTitleText);

		loadingView = findViewById(R.id.loading);
		noDataView = (TextView) findViewById(R.id.nodata);
		if (noDataView != null) {
			noDataView.setText(R.string.record_camera_import_image_nothing);
		}
		
		titleView.setText(R.string.record_camera_import_image_title);
		
		titleLeftView.setOnClickListener(this);
		titleRightTextView.setVisibility(View.INVISIBLE);
		selectedLayout = (LinearLayout) findViewById(R.id.image_selected_layout);

		previewSelectLayout = (LinearLayout) findViewById(R.id.preview_select_layout);
		gotoPreviewLayout = (RelativeLayout) findViewById(R.id.goto_photopreview);
		gotoPreviewLayout.setOnClickListener(this);
		gotoPreviewText = (TextView) findViewById(R.id.goto_photopreview_text);
		// Three cells share the screen width once 6 dp is taken off each side. For example, at
		// 1080 px wide and density 3, 6 dp is 18 px, so (1080 - 36) / 3 = 348 px per cell.
		thumbSize = (ScreenUtils.getScreenWidth((Context) this) - DensityUtils.dp2px(this, 6.0F) * 2) / 3;
		
		if (getIntent() != null) {
			fromQrcode = StringUtils.equals("qrcode", getIntent().getStringExtra("from"));
			fromMulti = getIntent().getBooleanExtra("fromMulti", false);
			folderName = getIntent().getStringExtra("folder");
			mediaObject = (MediaObject) getIntent().getSerializableExtra("extra_media_object");
			statistics = (PORecorderStatistics) getIntent().getSerializableExtra("RECORDER_STATISTICS");
		}
		if (mediaObject == null) {
			// Default key when no target directory is given: the current time in milliseconds, as
			// text.
			String key = "" + System.currentTimeMillis();
			
			String outputDirectory = RecorderDirs.getOutputDirectory();
			if (getIntent() != null) {
				targetDirectory = getIntent().getStringExtra("target"); 
				minDuration = getIntent().getIntExtra("minDuration", 3000);
				// A target path is split into its parent and its last name. For example,
				// "/sdcard/out/abc" gives the key "abc" and the output directory "/sdcard/out/".
				// The directory is created first if it does not exist.
				if (StringUtils.isNotEmpty(targetDirectory)) {
		    		File f = new File(targetDirectory);
		    		if (!f.exists()) {
		    			f.mkdirs();
		    		}
		    		
		    		key = f.getName();
		    		
		    		outputDirectory = f.getParent() + "/";
		    	}
			}
			// With the example above this rebuilds "/sdcard/out/abc". Without a target it is the
			// RecorderDirs output directory plus the time key.
			targetDirectory = outputDirectory + key;
	    	mediaObject = new MediaObject(outputDirectory, key, RecorderConfig.getVideoWidth(), RecorderConfig.getVideoHeight(), 2);
		} else {
			// A MediaObject passed in by the caller keeps its own output directory. In that case
			// the "target" and "minDuration" extras are not read.
			targetDirectory = mediaObject.mOutputDirectory;
		}
		
		noDataView.setText(R.string.record_camera_import_image_nothing);
	}

    /**
     * 初始化图片列表
     */
    private void initFolderList() {
    	// Runs only while no folder adapter exists. With no folders, or no readable images, the
    	// list is hidden and the no-data text is shown instead. If loading throws, the exception
    	// is printed and the views stay as the layout left them.
    	if (folderAdapter == null) {
    		try {
	    		folders = loadImageFolders();
	    		if (folders != null && folders.size() > 0) {
	    			folderAdapter = new FolderListAdapter(folders);
					listView.setDividerHeight(1);
					listView.setAdapter(folderAdapter);
					listView.setOnItemClickListener(this);
	    			listView.setVisibility(View.VISIBLE);
					noDataView.setVisibility(View.GONE);
					loadingView.setVisibility(View.GONE);
	    		} else {
	    			listView.setVisibility(View.GONE);
	    			noDataView.setVisibility(View.VISIBLE);
	    			loadingView.setVisibility(View.GONE);
	    		}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
	}
    
    /**
     * Makes one MediaStore query and groups its rows by parent directory into FolderInfo entries.
     * Each entry keeps every readable image in it, as an Image in newest-first order, together
     * with a count. The folders are then sorted by name.
     */
    protected List<FolderInfo> loadImageFolders() throws Exception {
    	String selection = "_data not like '%.gif'";
    	// GIFs are always left out. When the recorder output directory exists, files under it and
    	// under the application cache root are left out too, so the app's own images do not show
    	// up.
    	if(FileUtils.exists(RecorderDirs.getOutputDirectory()))
    		selection = "_data not like '%.gif' AND _data not like '"+ RecorderDirs.getOutputDirectory() +"%' AND _data not like '"+ VideoApplication.getInstance().getCacheRootDir() +"%'";
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				imageProjection, selection, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		Map<String, FolderInfo> folders = new HashMap<String, FolderInfo>();
		if (cursor != null) {
			int dataColumn = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			int modifiedColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
			int orientationColumn = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
			// Rows arrive newest-modified first, so the first image seen in a folder becomes that
			// folder's cover. Rows with an empty path, or whose file cannot be read, are skipped.
			while (cursor.moveToNext()) {
				long added = cursor.getLong(modifiedColumn);
				String data = TimeUtils.formatTime(added * 1000);
				String url = cursor.getString(dataColumn);
				int orientation = cursor.getInt(orientationColumn);
				if (StringUtils.isNotEmpty(url)) {
					File file = new File(url);
					if (file != null && file.canRead()) {
						String parent = file.getParent();
						if (StringUtils.isNotEmpty(parent)) {
							FolderInfo folder = new FolderInfo();
							// The first image in a directory creates its entry, and later images
							// are appended to that entry's list. After either branch the count
							// goes up by one, so count always equals images.size().
							if (!folders.containsKey(parent)) {
								List<Image> images = new ArrayList<Image>();
								folder.directory = parent;
								folder.name = FileUtils.getFileName(parent);
								folder.coverPath = url;
								Image image = new Image(url, added, data);
								image.orientation = orientation;
								image.position = imagePosition ++;
								images.add(image);
								folder.images = images;
								folders.put(parent, folder);
							} else {
								folder = folders.get(parent);
								Image image = new Image(url, added, data);
								image.orientation = orientation;
								image.position = imagePosition ++;
								folder.images.add(image);
							}
							
							if (folder != null) {
								folder.count ++;
							}
						}
					}
				}
			}
			cursor.close();
		}
		
		// Folder names are compared with String.compareTo, which is case-sensitive. Upper-case
		// names such as "Camera" therefore sort before lower-case ones such as "download".
		List<FolderInfo> thumbs = new ArrayList<FolderInfo>(folders.values());
		//按名称排序
    	Collections.sort(thumbs, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				
				int compare = compareFolders((FolderInfo) lhs, (FolderInfo) rhs);
				
				return compare;
			}

			public int compareFolders(FolderInfo lhs, FolderInfo rhs) {
				return lhs.name.compareTo(rhs.name);
			}
		});
		
		return thumbs;
	}
    
    /**
     * This copies in 1 KB chunks, tells the media scanner about the new file, and then deletes the
     * source, so it behaves as a move. Any exception is logged and yields null, and the source
     * is deleted only after both streams close without error.
     */
    private File copyFile(String pathFrom,String pathTo){
    	  
        File out = null;  
          
    	File fromFile = new File(pathFrom);
        File toFile = new File(pathTo);  
      
        int read = 0;  
      
        // The loop stops as soon as read returns anything other than a positive count, which at
        // end of file is -1.
        try {  
          
          InputStream fosfrom = new FileInputStream(fromFile);  
          OutputStream fosto = new FileOutputStream(toFile);  
          byte[] bt = new byte[1024];  
          
          while ( (read = fosfrom.read(bt)) > 0 ) fosto.write(bt, 0, read);
          
          fosfrom.close( );  
          fosto.close( );  
          
          out = toFile;
          // The new path is announced to the media scanner before the old file is deleted, so the
          // gallery can index the renamed picture.
          scanMediaFile(out);
          fromFile.delete();
        } catch (Exception ex) {  
          Logger.error(ex);
        }  
        
        return out;
    } 
    
    /**
     * Sends the standard ACTION_MEDIA_SCANNER_SCAN_FILE broadcast with a file Uri, which asks the
     * media store to index or refresh that single file.
     */
    private void scanMediaFile(File file){
    	Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		sendBroadcast(intent);
    }

    /**
     * Sign 10 shows the check icon and the overlay of the cell showing url, and 11 hides them. Any
     * other value changes nothing but still returns true. It returns false when either map has no
     * entry for url or an entry holds null; callers then fall back to notifyDataSetChanged.
     */
    private boolean setCheckVisible(int sign, String url) {
    	if (!checkIcons.containsKey(url)) {
    		return false;
    	}
    	
    	ImageView view = checkIcons.get(url);
    	
    	if (!coverViews.containsKey(url)) {
    		return false;
    	}
    	
    	SimpleDraweeView cover = coverViews.get(url);
    	
    	if (view != null && cover != null) {
    		if (sign == 10) {
    			view.setVisibility(View.VISIBLE);
				
				cover.setVisibility(View.VISIBLE);
    		} else if (sign == 11) {
    			view.setVisibility(View.GONE);
    			
    			cover.setVisibility(View.GONE);
    		}
    		
    		return true;
    	}

    	return false;
    }
    
	/**
	 * 已选中图片列表的一个缩略图
	 */
	private SimpleDraweeView addSelectedImageView(Image image, 
			final int row, final int column) {
		
		SimpleDraweeView imageView = null;
		
		if (image != null && StringUtils.isNotEmpty(image.url)) {
			// Each strip item is tagged with its part's timestamp, which removeSelectedView uses
			// to find it. The remove button carries the Image itself, which RemoveClickListener
			// reads back with getTag.
			View containerView = LayoutInflater.from(this).inflate(R.layout.list_item_import_image_selected, null);
			containerView.setTag(image.part.timestamp);
			imageView = (SimpleDraweeView) containerView.findViewById(R.id.imageview);
			
			ImageView remove_imageview = (ImageView) containerView.findViewById(R.id.remove_imageview);
			remove_imageview.setOnClickListener(new RemoveClickListener(row, column));
			remove_imageview.setTag(image);
			
			// Thumbnails in the strip are 67 dp square. Decoding is limited to 480 by 480 and
			// auto-rotated, so a large photo is not decoded at full size.
			int imageHeight = DensityUtils.dp2px(this, 67f);
			int margin = DensityUtils.dp2px(this, 5f);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
			params.width = imageHeight;
			params.height = imageHeight;
			imageView.setLayoutParams(params);
			
			ResizeOptions resizeOptions = new ResizeOptions(480, 480);
			
			ImageRequest request = ImageRequestBuilder
					.newBuilderWithSource(ImageLoader.getUri(image.url))
					.setResizeOptions(resizeOptions)
					.setAutoRotateEnabled(true)
					.build();
			DraweeController draweeController = Fresco.newDraweeControllerBuilder()
					.setImageRequest(request)
					.setOldController(imageView.getController())
					.build();
			
			imageView.setController(draweeController);
			
			imageView.setTag(image.url);
			
			// The scroll to the right end is posted 100 ms later rather than run at once, so that
			// it happens after the strip has laid out the new child. Otherwise the newest
			// thumbnail could stay off screen.
			synchronized (selectedLayout) {
				selectedLayout.addView(containerView);
				
				final HorizontalScrollView scrollView = (HorizontalScrollView) selectedLayout.getParent();
				
				if (scrollView != null) {
					if (handler == null) {
						handler = new Handler();
					}
					
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (scrollView != null) {
								scrollView.fullScroll(View.FOCUS_RIGHT);
							}
						}
					}, 100);
				}
			}
			
			
			
			// Adding the first child turns on both next controls, the title-bar image and the
			// preview button, using the same colours as updateSelectedBar.
			if (selectedLayout != null && selectedLayout.getChildCount() > 0) {
				titleRightImage.setVisibility(View.VISIBLE);
				
				//gotophotopreview按钮变亮
				gotoPreviewLayout.setBackgroundColor(getResources().getColor(R.color.gotophotopreview_btn_bg));
				gotoPreviewLayout.setClickable(true);
				gotoPreviewText.setTextColor(getResources().getColor(R.color.title_txt_color));
			}
		}
		return imageView;
	}
	
	/**
	 * Builds a strip item from a MediaPart rather than from an Image. onCreate and
	 * reloadSelectedViews use it to rebuild the strip from mediaObject.mediaList. Unlike
	 * addSelectedImageView, it leaves the state of the next controls to its caller.
	 */
	private SimpleDraweeView addSelectedPartView(final MediaObject.MediaPart part) {
		SimpleDraweeView imageView = null;
		
		if (part != null && StringUtils.isNotEmpty(part.tempUrl)) {
			View containerView = LayoutInflater.from(this).inflate(R.layout.list_item_import_image_selected, null);
			containerView.setTag(part.timestamp);
			imageView = (SimpleDraweeView) containerView.findViewById(R.id.imageview);
			
			ImageView remove_imageview = (ImageView) containerView.findViewById(R.id.remove_imageview);
			// Removal is done in the same order as in RemoveClickListener: the strip view, the
			// selection entry keyed by tempPath, the grid check mark, then the MediaObject part
			// and the count.
			remove_imageview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (part != null) {
						removeSelectedView(part.timestamp);
						// 原始列表处理
						if (selectedImages != null && selectedImages.containsKey(part.tempPath)) {
							selectedImages.remove(part.tempPath);
							
							// A direct hide is possible only while both cached cell views are
							// still present. Otherwise the grid is refreshed, and getView then
							// redraws the mark from selectedImages.
							if (checkIcons.containsKey(part.tempPath) 
									&& checkIcons.get(part.tempPath) != null
									&& coverViews.containsKey(part.tempPath)
				    				&& coverViews.get(part.tempPath) != null) {
					    		checkIcons.get(part.tempPath).setVisibility(View.GONE);
					    		coverViews.get(part.tempPath).setVisibility(View.GONE);
				    		} else if (imageAdapter != null) {
				    			imageAdapter.notifyDataSetChanged();
				    		}
						}
						
						mediaObject.removePart(part, false);
						
						// 界面数字更新
						updateCountText();
					}
				}
			});
			
			int imageHeight = DensityUtils.dp2px(this, 67f);
			int margin = DensityUtils.dp2px(this, 3f);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
			params.width = imageHeight;
			params.height = imageHeight;
			imageView.setLayoutParams(params);
			
			ResizeOptions resizeOptions = new ResizeOptions(480, 480);
			
			ImageRequest request = ImageRequestBuilder
					.newBuilderWithSource(ImageLoader.getUri(part.tempPath))
					.setResizeOptions(resizeOptions)
					.setAutoRotateEnabled(true)
					.build();
			DraweeController draweeController = Fresco.newDraweeControllerBuilder()
					.setImageRequest(request)
					.setOldController(imageView.getController())
					.build();
			
			imageView.setController(draweeController);
			
			imageView.setTag(part.tempPath);
			
			synchronized (selectedLayout) {
				selectedLayout.addView(containerView);
				
				final HorizontalScrollView scrollView = (HorizontalScrollView) selectedLayout.getParent();
				
				if (scrollView != null) {
					if (handler == null) {
						handler = new Handler();
					}
					
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (scrollView != null) {
								scrollView.fullScroll(View.FOCUS_RIGHT);
							}
						}
					}, 100);
				}
			}
		}
		return imageView;
	}
	
	/**
	 * The view with this timestamp is removed, and the remove button's drawable is detached from
	 * it first. Once the strip is empty, the next controls are greyed out and made
	 * unclickable.
	 */
	private void removeSelectedView(long viewTag) {
		// findViewWithTag matches with equals. The long is boxed to a Long here just as it was in
		// setTag, and Long.equals compares the values, so the right item is found.
		View view = selectedLayout.findViewWithTag(viewTag);
		if (view != null) {
			ImageView imageView = (ImageView) view.findViewById(R.id.remove_imageview);
			if (imageView instanceof ImageView) {
				Drawable d = imageView.getDrawable();
				imageView.setImageBitmap(null);
				if(d != null)
				    d.setCallback(null);
			}
			selectedLayout.removeView(view);
		}
		
		// Reaching zero children greys out the preview button and hides the title-bar image, which
		// reverses the enabling done in addSelectedImageView.
		if (selectedLayout != null && selectedLayout.getChildCount() <= 0) {
			titleRightImage.setVisibility(View.GONE);
			
			//gotophotopreview按钮变灰
			gotoPreviewLayout.setBackgroundColor(getResources().getColor(R.color.yellow_unenable));
			gotoPreviewLayout.setClickable(false);
			gotoPreviewText.setTextColor(getResources().getColor(R.color.defocus_check_color));
		}
	}
	
	/**
	 * 更新图片数量的文字
	 */
	private void updateCountText() {
		// The text is the part count out of the fixed maximum of 20. For example, five parts show
		// as "(5/20)" and an empty list shows as "(0/20)".
		if (mediaObject != null) {
			StringBuffer countText = new StringBuffer();
			
			if (mediaObject.mediaList == null) {
				countText.append("(").append("0").append("/20)");
			}
			
			if (mediaObject.mediaList.size() > 0) {
				countText.append("(").append(mediaObject.mediaList.size()).append("/20)");
			} else {
				countText.append("(").append("0").append("/20)");
			}
			
			subTitleView.setVisibility(View.VISIBLE);
			subTitleView.setText(countText.toString());
		}
	}
	
	/**
	 * The submitting flag stops a second tap from starting another task while one is running. It
	 * is cleared in onStop, or at once when work cannot start or fails. Work starts only when
	 * storage is available and the application cache file exists. The output is the MediaObject
	 * key plus ".ts" inside its output directory.
	 */
	protected void submitImport() {
		if (!submitting) {
			submitting = true;
		
			if (!isFinishing()) {
				showLoading();
			}
			
			// Storage space is checked without a toast. If it is short, or the activity is
			// finishing, the spinner is hidden and submitting is reset at once.
			if (mediaObject != null && !isFinishing() && VideoApplication.isAvailableSpaceNoToast()) {
				if (mediaObject == null || isFinishing()) {
					return;
				}
				
				running = false;
				
				File vfile = VideoApplication.getInstance().getCacheRootDir();
				
				if (vfile != null && vfile.exists()) {
					// The output file is the MediaObject key with ".ts", joined to its output
					// directory. For example, the key "abc" in "/sdcard/out/" gives a path ending
					// in "abc.ts".
					final String output = FileUtils.concatPath(new String[] {mediaObject.mOutputDirectory, mediaObject.getKey() + ".ts"});
					
					new ThreadTask<Void, Integer, Boolean>() {
						@Override
						protected void onPreExecute() {
							super.onPreExecute();
						}
						
						@Override
						protected void onProgressUpdate(Integer... results) {
							if (results == null || results.length <= 0) {
								return;
							}
							
							if (isFinishing()) {
								return;
							}
							
						}
						
						@Override
						protected Boolean doInBackground(Void... params) {
							boolean success = true;
							
							try {
								// Runs off the main thread. Any exception is logged and turned
								// into a false result, so onPostExecute always runs with a
								// definite outcome.
								success = mediaObject.copyImage2Cache(mediaObject.mOutputDirectory);
								
								if (success && fromMulti) {
									// In split mode a 480x480 still is made next to the output by
									// replacing ".ts" with ".jpg", so "abc.ts" becomes "abc.jpg".
									// Its path, the output, the duration and the target directory
									// are set as the activity result before the screen finishes.
									String imagePath = output.replace(".ts", ".jpg");
									String imageThumbSize = String.format("%dx%d", 480, 480);
									success = ImageResizer.resize(output, imagePath, imageThumbSize);
									if (!success) {
										return false;
									}
									
									Intent data = new Intent();
									data.putExtra("fromMulti", fromMulti);
									data.putExtra("image", imagePath);
									data.putExtra("output", output);
									data.putExtra("duration", mediaObject.getDuration());
									data.putExtra("directory", targetDirectory);
									setResult(RESULT_OK, data);
								}
							} catch (Exception e) {
								Logger.error(e);
								success = false;
							}
							
							return success;
						}
						
						// Runs on the main thread after the background work. The spinner is always
						// hidden, and nothing else is done if the activity is already finishing.
						protected void onPostExecute(Boolean result) {
							super.onPostExecute(result);
							
							hideLoading();
							
							if (!isFinishing()) {
								if (result) {
									// On success the MediaObject is written first. Split mode then
									// closes this screen with the result already set; otherwise
									// the preview screen opens for request code 100, which
									// onActivityResult handles.
									MediaObject.writeFile(mediaObject);
									// 切分模式下 结束界面
									if (fromMulti) {
										finish();
									} else {
										
									    // The preview starts from this screen's own launch extras
									    // and adds the selection map, the MediaObject, the output
									    // path and the statistics. The selection map is wrapped in
									    // SerializableMap so it can travel inside the Bundle.
									    Intent intent = new Intent(MyImportImageFoderActivity.this, OldPhotoPreviewActivity.class);
										Bundle bundle = getIntent().getExtras();
										if (bundle == null) {
											bundle = new Bundle();	
										}
										
										SerializableMap sMap = new SerializableMap();
										sMap.setMap(selectedImages);
										bundle.putSerializable("import_image_selected_list", sMap);
										bundle.putSerializable("extra_media_object", mediaObject);
										bundle.putString("output", output);
										bundle.putSerializable("RECORDER_STATISTICS", statistics);
										bundle.putBoolean("extra_media_import_image", true);
		    							
		    							bundle.putInt("title", R.string.record_camera_import_image_title);
		    							intent.putExtras(bundle);
		    							startActivityForResult(intent, 100);
									}
								} else {
									// Only the failure path re-enables submitting here, so that
									// the user can tap next again after the toast.
									submitting = false;
									ToastUtils.showLong(R.string.video_transcoding_faild);
									Analytics.onError(MyImportImageFoderActivity.this, "ImportImageSelectionActivity");
								}
							}
						}
					}.execute();
				} else {
					hideLoading();
					submitting = false;
				}
			} else {
				hideLoading();
				submitting = false;
			}
		}
	}
	
	@Override
	protected void onStop() {
		// 即便后台，既该置成未提交的状态
		submitting = false;
		super.onStop();
	}
    
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stored under the key that onCreate reads back, so selected parts survive the activity
		// being recreated.
		outState.putSerializable("MediaObject", mediaObject);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeft:
			// In the grid, the left title button works like back and returns to the folder list.
			// In the folder list it leaves the screen. The "VideoAlbumSelectionPage_Close" event
			// is logged in both cases.
			if (showingImages) {
				showingImages = false;
				showFolderList();
			} else {
				onBackPressed();
				Analytics.onEvent(MyImportImageFoderActivity.this, "PhotoAlbumSelectionPage_Close");
			}
			Analytics.onEvent(MyImportImageFoderActivity.this, "VideoAlbumSelectionPage_Close");
			break;
		// The title-bar image and the preview button both lead to goNext, so both apply the same
		// count limits.
		case R.id.titleRight:
			goNext();
			
			break;
		// Cancels the MediaObject and returns to the tab screen with CLEAR_TOP, so the activities
		// above that screen are removed from the stack.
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
		case R.id.goto_photopreview:
			goNext();
			
			break;
		}
	}
	
	/**
	 * Does nothing when the strip is empty. More than 20 strip items shows a toast; otherwise
	 * submitImport runs. The count is taken from the strip's children, not from the MediaObject.
	 */
	private void goNext() {
		//如果选择的图片超过20张了，不能跳转了
		if (selectedLayout == null || selectedLayout.getChildCount() < 1) {
			
		} else {
			if (selectedLayout == null || selectedLayout.getChildCount() > 20) {
				ToastUtils.show(R.string.record_import_three_faild);
			} else {
				submitImport();
				
				Analytics.onEvent(MyImportImageFoderActivity.this, "PhotoSelectionPage_NextHits");
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Works only while the folder list is showing, because the same listener keeps receiving
		// grid-row clicks later. position indexes into folders, the same list the folder adapter
		// shows.
		if (!showingImages) {
			showingImages = true;
			images = folders.get(position).images;
			
			// The grid adapter shares the folder's own image list, so renames done by
			// ImageClickListener show up directly in folders.
			if (images.size() > 0) {
				imageAdapter = new ImageGridAdapter(images);
				listView.setDividerHeight(0);
				listView.setAdapter(imageAdapter);
				listView.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
				
				
				StringBuffer titleBuffer = new StringBuffer();
				
				updateCountText();
				Analytics.onEvent(MyImportImageFoderActivity.this, "PhotoSelectionPage_ThisPageHits");
			} else {
				listView.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// A first back press inside the grid is consumed, and the folder list is shown
			// instead. From the folder list, onBackPressed runs and false is returned. Repeated
			// key events and other keys go to the default handling.
			if (showingImages) {
				showingImages = false;
				showFolderList();
				return true;
			} else {
				onBackPressed();
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 显示图片目录列表
	 */
	private void showFolderList() {
		// The existing folder adapter is reused. A new one is built only if none exists, and the
		// folders are reloaded first when the list is null or empty.
		if (folderAdapter == null) {
			if (folders == null || folders.size() == 0) {
				try {
					folders = loadImageFolders();
				} catch (Exception e){
					e.printStackTrace();
				}
			}
			
			folderAdapter = new FolderListAdapter(folders);
		}
		
		listView.setDividerHeight(1);
		listView.setAdapter(folderAdapter);
		titleView.setText(R.string.record_camera_import_image_title);
		subTitleView.setVisibility(View.GONE);
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		// Folders are reloaded only while the folder list is the adapter in use, which picks up
		// pictures changed while away. An empty or failed reload keeps the old list.
		if (listView != null && listView.getAdapter() instanceof FolderListAdapter) {
			try {
				List<FolderInfo> loaded = loadImageFolders();
				if (loaded != null && loaded.size() > 0) {
					folders = loaded;
					folderAdapter.setFolders(folders);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Shows one row per FolderInfo with its cover, name and image count. setFolders replaces the
	 * list and redraws it.
	 */
	private class FolderListAdapter extends BaseAdapter {
		private List<FolderInfo> folders;
		
		public FolderListAdapter(List<FolderInfo> folders) {
			this.folders = folders;
		}
		
		public void setFolders(List<FolderInfo> folders) {
			this.folders = folders;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, so the adapter can be created before any folders
			// have loaded.
			return folders == null || folders.size() == 0 ? 0 : folders.size();
		}

		@Override
		public Object getItem(int index) {
			return folders == null || index < 0 || index >= folders.size() ? null : folders.get(index);
		}

		@Override
		public long getItemId(int index) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are, and a new cover request replaces the row's old
			// controller.
			if (convertView == null) {
				convertView = LayoutInflater.from(MyImportImageFoderActivity.this).inflate(R.layout.list_item_import_image_folder, null);
			}
			
			FolderInfo info = (FolderInfo) getItem(position);
			SimpleDraweeView icon = (SimpleDraweeView) ViewFinder.find(convertView, R.id.icon);
			TextView title = (TextView) ViewFinder.find(convertView, R.id.title);
			TextView count = (TextView) ViewFinder.find(convertView, R.id.count);
			if (StringUtils.isNotEmpty(info.coverPath)) {
				ResizeOptions resizeOptions = new ResizeOptions(480, 480);
				ImageRequest request = ImageRequestBuilder
						.newBuilderWithSource(ImageLoader.getUri(info.coverPath))
						.setResizeOptions(resizeOptions)
						.setAutoRotateEnabled(true)
						.build();
				DraweeController draweeController = Fresco.newDraweeControllerBuilder()
						.setImageRequest(request)
						.setOldController(icon.getController())
						.build();
				icon.setController(draweeController);
			}
			title.setText(info.name);
			count.setText("" + info.count);
			return convertView;
		}
	}
	
	/** What a picture's page reads of it from the media store. */
	public static final String[] IMAGE_PROJECTION = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};

	/**
	 * One directory's images from MediaStore. count is incremented once per added image, and
	 * coverPath is the newest image.
	 */
	public static final class FolderInfo {
		public String name;
		public String directory;
		public String coverPath;
		public int count = 0;
		public List<Image> images;
	}

	
	/**
	 * One picture in the grid and in the selection. It is Serializable because a map of these is
	 * passed to the preview screen inside SerializableMap. part is set only once the image is
	 * selected.
	 */
	public static final class Image implements Serializable{
		public String url;
		public long added;
		public String date;
		public int orientation;
		
		// 媒体片段信息
		public MediaObject.MediaPart part;
		public int position;
		
		// 是否选中
		public boolean checked;
		
		// 图片裁剪标识
		public float scale;// 比例
		public float width;// 宽度
		public float height;// 高度
		
		public float cropX;
		public float cropY;
		
		public int rowID;
		public int columnID;
		
		public Image() {}
		
		public Image(String path) {
			this.url = path;
		}
		
		public Image(String url, long added, String date) {
			this.url = url;
			this.added = added;
			this.date = date;
		}
		
		/**
		 * Copies only the path, the times, the orientation, the position and the part. The check
		 * flag, crop values and row or column are left at their defaults. Click handlers work on
		 * such a copy.
		 */
		public Image(Image image) {
			this.url = image.url;
			this.added = image.added;
			this.date = image.date;
			this.orientation = image.orientation;
			this.position = image.position;
			this.part = image.part;
		}

		/**
		 * Equality is by path. This lets images.remove(copy) in ImageClickListener remove the
		 * original list entry, even though it is a different object.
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
	 * Handles the remove button on a strip item built by addSelectedImageView. Its tag is the
	 * selected Image, whose part timestamp and url identify what to drop.
	 */
	private class RemoveClickListener implements View.OnClickListener {
		
		int row;
		
		int column;
		
		public RemoveClickListener(int row, int column) {
			this.row = row;
			this.column = column;
		}

		@Override
		public void onClick(View view) {
			// Any exception, such as a missing tag or a null part, is swallowed, so a bad tap
			// leaves the state unchanged without an error.
			try {
				Image image = (Image) view.getTag();
				Image itemImage = new Image(image);
				if (itemImage != null) {
					// 原始列表处理
					if (selectedImages.containsKey(itemImage.url)) {
						selectedImages.remove(itemImage.url);
					}
		    		
					// 当前原始位置计算
		    		int currentPos = row * 3 + column;
	    			
					// The strip view and the MediaObject part are removed with the same part,
					// which keeps the strip and mediaList the same length.
					long viewTag = itemImage.part.timestamp;
					removeSelectedView(viewTag);
					
					// 删除媒体片段
					mediaObject.removePart(itemImage.part, false);
					
					// 界面数字更新
					updateCountText();
					
					// The cell showing this url is unmarked directly. If that cell's views are no
					// longer known, the grid is redrawn instead.
					if (!setCheckVisible(11, itemImage.url) && imageAdapter != null) {
						imageAdapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				
			}
		}
	}
	
	/**
	 * Toggles one grid cell. row is the adapter position and column is the index 0 to 2 within
	 * that row. The Image comes from the icon's tag, which getView sets.
	 */
	private class ImageClickListener implements View.OnClickListener {
		
		int row;
		
		int column;
		
		public ImageClickListener(int row, int column) {
			this.row = row;
			this.column = column;
		}

		@Override
		public void onClick(View view) {
			try {
				Image image = (Image) view.getTag();
				Image itemImage = new Image(image);
				if (itemImage != null && mediaObject != null) {
					// 当前原始位置计算
		    		int currentPos = row * 3 + column;
	    			
					/**要被删除的图片*/
					Image removeImage = null;
					
					if (selectedImages != null && selectedImages.containsKey(itemImage.url)) {
						removeImage = selectedImages.get(itemImage.url);
					}
					
					// 图片已经存在则 删掉
					if (removeImage != null) {
						// The stored selection is used rather than the tapped copy, because only
						// the stored one holds the MediaPart that was built when the image was
						// added.
						long viewTag = removeImage.part.timestamp;
						removeSelectedView(viewTag);
						
						mediaObject.removePart(removeImage.part, false);
						selectedImages.remove(itemImage.url);
						
						if (!setCheckVisible(11, itemImage.url) && imageAdapter != null) {
							imageAdapter.notifyDataSetChanged();
						}
						
					} else {
						// 添加前检测 可添加的最大数量
						if (mediaObject.mediaList.size() >= 20) {
							// Adding is refused once the MediaObject already holds 20 parts, which
							// matches the limit shown in updateCountText.
							ToastUtils.show(R.string.record_import_duration_faild);
							return;
						}
						
						// 添加图片
						String originImagePath = itemImage.url;
						// Files whose names contain spaces are first moved, in the same folder, to
						// the name with every space removed unless that name is taken, and the
						// selection then uses the new path. For example, "/a/my pic.jpg" becomes "/a/mypic.jpg".
						if (originImagePath.contains(" ")) {
							File originImageFile = new File(originImagePath);
							String prefixImageName = new File(originImageFile.getParent(), originImageFile.getName().replace(" ", "")).getAbsolutePath();
							if (originImageFile.exists() && !new File(prefixImageName).exists()) {
								// copyFile returns null on failure. The original path is then
								// kept, and the part is built from the name that still has spaces.
								File newImageFile = copyFile(originImagePath, prefixImageName);
								
								if (newImageFile != null) {
									// The renamed entry is removed through url-based equality and
									// appended again, so it moves to the end of the folder's grid.
									images.remove(itemImage);
									itemImage.url = newImageFile.getAbsolutePath();
									images.add(itemImage);
								}
								if (imageAdapter != null) {
			    					imageAdapter.notifyDataSetChanged();
			    				}
							}
						}
						
						// The part's date label is the file's modified time in seconds, turned
						// into milliseconds and formatted as "yyyy.MM.dd".
						itemImage.part = mediaObject.buildMediaPart(itemImage.url, 2000, 2, ".rgba", TimeUtils.format(itemImage.added * 1000, "yyyy.MM.dd"));
						itemImage.part.tempPath = itemImage.url;
						itemImage.part.orientation = itemImage.orientation;
						
						itemImage.rowID = row;
						itemImage.columnID = column;
						selectedImages.put(itemImage.url, itemImage);
						
						addSelectedImageView(itemImage, row, column);
						
						// Marks the cell directly when possible. Otherwise the grid is redrawn,
						// and getView finds the url in selectedImages.
						if (!setCheckVisible(10, itemImage.url) && imageAdapter != null) {
							imageAdapter.notifyDataSetChanged();
						}
					}
					
					// 界面数字更新
					updateCountText();
				}
			} catch (Exception e) {
				
			}
		}
	}
	
	/**
	 * Holds the views of one grid row, three per array, with index i for cell i+1 in the layout
	 * ids.
	 */
	public static class ImageHolder {
		public SimpleDraweeView[] icons = new SimpleDraweeView[3];
		public SimpleDraweeView[] covers = new SimpleDraweeView[3];
		public ImageView[] types = new ImageView[3];
		public RelativeLayout[] layouts = new RelativeLayout[3];
		
		public ImageHolder(View v) {
			icons[0] = (SimpleDraweeView) v.findViewById(R.id.icon1);
			covers[0] = (SimpleDraweeView) v.findViewById(R.id.cover1);
			types[0] = (ImageView) v.findViewById(R.id.type1);
			layouts[0] = (RelativeLayout) v.findViewById(R.id.layout1);
			
			icons[1] = (SimpleDraweeView) v.findViewById(R.id.icon2);
			covers[1] = (SimpleDraweeView) v.findViewById(R.id.cover2);
			types[1] = (ImageView) v.findViewById(R.id.type2);
			layouts[1] = (RelativeLayout) v.findViewById(R.id.layout2);
			
			icons[2] = (SimpleDraweeView) v.findViewById(R.id.icon3);
			covers[2] = (SimpleDraweeView) v.findViewById(R.id.cover3);
			types[2] = (ImageView) v.findViewById(R.id.type3);
			layouts[2] = (RelativeLayout) v.findViewById(R.id.layout3);
		}
	}
	
	/**
	 * Shows its image list three per row. Row position covers image indexes position*3 to
	 * position*3+2.
	 */
	private class ImageGridAdapter extends BaseAdapter {
		private List<Image> images;
		
		public ImageGridAdapter(List<Image> images) {
			this.images = images;
		}

		@Override
		public int getCount() {
			// The row count rounds up. For example, 7 images give 7 / 3 + 1 = 3 rows, and 6 images
			// give exactly 2.
			return images == null || images.size() == 0 ? 0 
					: (images.size() % 3 == 0 ? images.size() / 3 : images.size() / 3 + 1);
		}

		@Override
		public Object getItem(int index) {
			return images == null || index < 0 || index >= images.size() ? null : images.get(index);
		}

		@Override
		public long getItemId(int index) {
			return 0;
		}

		/**
		 * The holder is made once per new row view and kept in its tag, so recycled rows skip the
		 * findViewById calls.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(MyImportImageFoderActivity.this).inflate(R.layout.list_item_import_image, null);
				holder = new ImageHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ImageHolder) convertView.getTag();
			}
			for (int i = 0; i < 3; i++) {
				ViewGroup.LayoutParams params = holder.layouts[i].getLayoutParams();
				params.width = thumbSize;
				params.height = thumbSize;
				
				// New listeners are attached on every bind, because a recycled row may now stand
				// for a different position.
				holder.icons[i].setOnClickListener(new ImageClickListener(position, i));
			}
			
			for (int i = 0; i < 3; i++) {
				SimpleDraweeView icon = holder.icons[i];
				SimpleDraweeView cover = holder.covers[i];
				ImageView view = holder.types[i];
				RelativeLayout layout = holder.layouts[i];
				
				layout.setVisibility(View.VISIBLE);
				
				// In the last row, cells past the end are made INVISIBLE rather than GONE, so the
				// filled cells keep their width. For example, with 7 images row 2 shows index 6
				// and hides cells 1 and 2.
				if (position * 3 < images.size() ) {
					if (position * 3 + i >= images.size()) {
						layout.setVisibility(View.INVISIBLE);
					} else {
						Image image = images.get(position * 3 + i);
						
						// The maps are keyed by url and hold whichever cell last showed that url.
						// Because cells are recycled, the entry of the image a cell showed before
						// is dropped first; an entry can also vanish once the view is collected.
						// Callers therefore fall back to notifyDataSetChanged when setCheckVisible
						// returns false.
						checkIcons.values().remove(view);
						coverViews.values().remove(cover);
						checkIcons.put(image.url, view);
						coverViews.put(image.url, cover);
						
						if (StringUtils.isNotEmpty(image.url)) {
							ResizeOptions resizeOptions = new ResizeOptions(480, 480);
							ImageRequest request = ImageRequestBuilder
									.newBuilderWithSource(ImageLoader.getUri(image.url))
									.setResizeOptions(resizeOptions)
									.setAutoRotateEnabled(true)
									.build();
							DraweeController draweeController = Fresco.newDraweeControllerBuilder()
									.setImageRequest(request)
									.setOldController(icon.getController())
									.build();
							icon.setController(draweeController);
						} else {
							layout.setVisibility(View.INVISIBLE);
						}
						
						// The check mark follows selectedImages alone, so a recycled cell never
						// keeps the mark of the image it showed before.
						if (selectedImages.containsKey(image.url) 
								&& selectedImages.get(image.url) != null) {
							view.setVisibility(View.VISIBLE);
							
							cover.setVisibility(View.VISIBLE);
						} else {
							view.setVisibility(View.GONE);
							
							cover.setVisibility(View.GONE);
							// 清空正常状态下的复用影响
							if (!selectedImages.containsKey(image.url)) {
								if (image.checked) {
									image.checked = false;
								}
							}
						}
						
						icon.setTag(image);
					}
				} else {
					layout.setVisibility(View.INVISIBLE);
				}
			}
			
			return convertView;
		}
	}
	
	/**
	 * Wraps the selection map so it can be put into a Bundle with putSerializable. The preview
	 * screen returns it the same way, and onActivityResult reads it back.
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
	 * The dialog is dismissed here so it does not outlive the activity.
	 */
	@Override
	protected void onDestroy() {
		hideLoading();
		super.onDestroy();
	}
	
	private LoadingDialog loadingDialog;
	
	/**
	 * Creates the dialog the first time it is needed and reuses it after that. A tap outside it
	 * does not close it, and show is skipped when it is already visible.
	 */
	public void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		
		loadingDialog.setCanceledOnTouchOutside(false);
		
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}
	
	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * Only a successful result for request 100 from the preview screen is handled. The returned
	 * MediaObject and selection map replace the current ones, and then the strip is rebuilt to
	 * match them.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == 100 && resultCode == RESULT_OK) {
			Bundle extra = data.getExtras();
			mediaObject = (MediaObject) extra.getSerializable("extra_media_object");
			SerializableMap sMap = (SerializableMap) extra.getSerializable("import_image_selected_list");
			selectedImages = (HashMap<String, Image>) sMap.getMap();
			
			reloadSelectedViews();
		}
	}
	
	/**
	 * The strip is emptied and rebuilt from mediaList in order. The grid is then redrawn so its
	 * check marks follow the new selectedImages.
	 */
	private void reloadSelectedViews() {
		selectedLayout.removeAllViews();
    	for (int i = 0; i < mediaObject.mediaList.size(); i ++) {
    		addSelectedPartView(mediaObject.mediaList.get(i));
    	}
    	
    	// 选中更新
		if (imageAdapter != null) {
			imageAdapter.notifyDataSetChanged();
		}
		
		updateSelectedBar();
	}
	
	/**
	 * Sets the title-bar image and the preview button to enabled or disabled from the strip's
	 * child count, then refreshes the count text.
	 */
	private void updateSelectedBar() {
		
		if (selectedLayout != null) {
			if (selectedLayout.getChildCount() > 0) {
				//gotophotopreview按钮变亮
				titleRightImage.setVisibility(View.VISIBLE);
				
				gotoPreviewLayout.setBackgroundColor(getResources().getColor(R.color.gotophotopreview_btn_bg));
				gotoPreviewLayout.setClickable(true);
				gotoPreviewText.setTextColor(getResources().getColor(R.color.title_txt_color));
			} else {
				//gotophotopreview按钮变灰
				titleRightImage.setVisibility(View.GONE);
				
				gotoPreviewLayout.setBackgroundColor(getResources().getColor(R.color.yellow_unenable));
				gotoPreviewLayout.setClickable(false);
				gotoPreviewText.setTextColor(getResources().getColor(R.color.defocus_check_color));
			}
			
			updateCountText();
		}
		
	}
}
