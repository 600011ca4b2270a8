/*
 * Lists the folders on external storage that hold importable MP4 or 3GP videos, and hands the
 * chosen folder to ImportVideoSelectionActivity. The activity only supplies a FolderListFragment.
 * That fragment queries MediaStore for videos newest first and groups them by parent directory
 * into FolderItem entries, keeping folders with at least one clip of 3000 ms or more. Row covers
 * are drawn by a shared ThumbnailLoader, which is stopped when the view is destroyed or a folder
 * is opened. The launching intent's extras are passed on to the selection screen, and the request
 * code chosen from "fromMulti" decides what a successful result does here.
 */
package com.yixia.videoeditor.ui.record;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.camera.StorageDirs;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.PORecorderStatistics;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.base.list.BaseListFragment;
import com.yixia.videoeditor.ui.record.thumbnail.ThumbnailLoader;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.FileUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ViewUtils;

import java.io.File;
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

public class ImportVideoFolderActivity extends SingleFragmentActivity {

	/**
	 * Columns read by loadFolders. Images.Media and Video.Media share the MediaColumns names for
	 * DATE_MODIFIED and DATA, so mixing them still names the same video columns.
	 */
	private static final String[] PROJECTION_VIDEO = new String[] { MediaStore.Video.Media._ID, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Video.Media.DURATION, MediaStore.Images.Media.DATA };
	/**
	 * Column pair: file path first, then row id.
	 */
	public static final String[] PROJECTION_DATA_ID = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
	
	@Override
	protected Fragment createFragment() {
		return new FolderListFragment();
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	public static final class FolderListFragment extends BaseListFragment<FolderItem> implements View.OnClickListener, AdapterView.OnItemClickListener {
		
		/**
		 * Stopped both in onDestroyView and before opening a folder, so no thumbnail work keeps
		 * running for a list that is leaving the screen.
		 */
		private ThumbnailLoader imageLoader = new ThumbnailLoader();
		
		/**
		 * Thumbnail cache directory handed to the loader for every row; it is created in onCreate
		 * if missing and may be null.
		 */
		private File folderDir;
		private boolean fastUpload;
		private PORecorderStatistics recorderStatistics;

		private boolean fromMulti;
		
		private int highlightColor;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			folderDir = VideoApplication.getThumbnailDir();
			if (folderDir != null && !folderDir.exists()) {
				folderDir.mkdirs();
			}

			// When the fragment is not attached, fromMulti and fastUpload keep false and
			// recorderStatistics stays null.
			if (getActivity() != null) {
				fromMulti = getActivity().getIntent().getBooleanExtra("fromMulti", false);
				fastUpload = getActivity().getIntent().getBooleanExtra("fastUpload", false);
				recorderStatistics = (PORecorderStatistics) getActivity().getIntent().getSerializableExtra("RECORDER_STATISTICS");
			}

		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.activity_video_import_image_folder, container, false);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			
			highlightColor = getResources().getColor(R.color.gray);
			
			titleLeft.setOnClickListener(this);
			
			listView.setOnItemClickListener(this);
			listView.setSelector(R.drawable.import_folder_selector);
			titleText.setText(R.string.record_camera_import_video_folder_title);
			
			loadData();
		}

		@Override
		public void onDestroyView() {
			imageLoader.stop();
			super.onDestroyView();
		}
		
		@Override
		protected List<FolderItem> loadFolders() throws Exception {
			String rootDir = StorageDirs.getRootDir();
			ContentResolver resolver = getActivity().getContentResolver();
			// Rows come newest first, so a folder's id and sourcePath come from its most recently
			// modified video, and its cover is the newest clip of at least 3000 ms.
			Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION_VIDEO, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");

			Map<String, FolderItem> folderMap = new HashMap<String, FolderItem>();
			
			if (cursor != null) {
				int idIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
				int dateIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED);
				int durationIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
				int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				
				while (cursor.moveToNext()) {
					long id = cursor.getLong(idIndex);
					long date = cursor.getLong(dateIndex);
					int duration = cursor.getInt(durationIndex);
					String data = cursor.getString(dataIndex);

					// Rows without a file path cannot be grouped by folder and are dropped.
					if (!StringUtils.isNotEmpty(data)) { continue; }
					
					File image = new File(data);
					if (image == null || !image.canRead()) { continue; }
					
					String imageDir = image.getParent();
					String imageParentDir = image.getParent() + File.separator;
					
					// The extension test upper-cases the path, so "clip.Mp4" passes while
					// "clip.mkv" is skipped.
					if (!data.toUpperCase().endsWith(".MP4") && !data.toUpperCase().endsWith(".3GP")) {
						continue;
					}
					
					// Folders whose paths differ only in letter case share one entry; folderPath
					// keeps the spelling of the first row seen.
					String imageDirKey = imageDir.toLowerCase(Locale.CHINESE);
					if (StringUtils.isNotEmpty(imageDir)) {
						
						// Skip the app's own storage folders
						if (imageDir.startsWith(rootDir) && !StringUtils.isEqual(rootDir, imageDir)) {
							continue;
						}

						// This also drops rootDir itself and any file whose directory plus a
						// separator equals rootDir, so no video under the app's own root is
						// offered.
						if (!StringUtils.isNotEmpty(imageDir) || imageDir.startsWith(rootDir) || StringUtils.isEqual(rootDir, imageParentDir)) { continue; }
						
						// A 2500 ms clip still creates its folder entry, but it is neither counted
						// nor used as the cover.
						boolean longEnough = duration >= 3000;
						
						FolderItem mo = null;

						// The first row seen for a directory key creates the entry. Later rows
						// only fill a missing cover.
						if (!folderMap.containsKey(imageDirKey)) {
							mo = new FolderItem();
							mo.id = id;
							mo.folderPath = imageDir;
							mo.folderName = FileUtils.getFileName(imageDir);
							mo.sourcePath = data;
							
							if (longEnough) {
								mo.coverItem = buildSelectionItem(id, data, date, duration);
							}
							
							folderMap.put(imageDirKey, mo);
						} else {
							mo = folderMap.get(imageDirKey);
							if (mo.coverItem == null && longEnough) {
								mo.coverItem = buildSelectionItem(id, data, date, duration);
							}
						}
						
						// A folder holding only short clips ends with videoCount 0 and is removed
						// below. Every folder that is kept therefore has a non-null coverItem.
						if (mo != null && longEnough) {
							++mo.videoCount;
						}
					}
				}
				
				cursor.close();
			}
			
			Set<FolderItem> result = new HashSet<FolderItem>(folderMap.values());

			List<FolderItem> folders = new ArrayList<FolderItem>(result);

			Iterator<FolderItem> iterator = folders.iterator();
			while (iterator.hasNext()) {
				FolderItem item = iterator.next();
				if (item.videoCount == 0) {
					iterator.remove();
				}
			}
			
			// Sorts by the last path segment with case-sensitive String.compareTo, so "Zed" sorts
			// before "apps".
			Collections.sort(folders, new Comparator<FolderItem>() {
				@Override
				public int compare(FolderItem o1, FolderItem o2) {
					return o1.folderName.compareTo(o2.folderName);
				}
			});
			
			return folders;
		}

		/**
		 * Builds the cover entry for a folder. Rotation is read only when ScreenUtils reports
		 * rotation support. A metadata failure is logged with the path and leaves orientation at
		 * 0.
		 */
		private ImportVideoSelectionActivity.VideoItem buildSelectionItem(long id, String data, long date, long duration) {
			
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			
			int orientation = 0;
			if (ScreenUtils.isRotationSupported()) {
				try {
					retriever.setDataSource(data);
					String video_rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
					// A missing or non-numeric rotation falls back to the 0 passed in.
					orientation = DensityUtils.parseInt(video_rotation, 0);
					
				} catch (Exception e) {
					Logger.log("path = " + data);
				}
			}
			
			ImportVideoSelectionActivity.VideoItem item = new ImportVideoSelectionActivity.VideoItem(data, date, duration);
			item.id = id;
			item.orientation = orientation;
			
			return item;
		}		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled rows are reused; only the content is rebound below.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_import_image_folder, null);
			}
			
			FolderItem item = getItem(position);
			
			SimpleDraweeView icon = (SimpleDraweeView) ViewUtils.findView(convertView, R.id.icon);
			TextView title = (TextView) ViewUtils.findView(convertView, R.id.title);
			TextView count = (TextView) ViewUtils.findView(convertView, R.id.count);
			
			// A thumbnail load is requested only for items not yet marked coverLoaded and only
			// while the fragment is attached, so a detached fragment never passes a null activity
			// to the loader.
			if (StringUtils.isNotEmpty(item.sourcePath) && !item.coverLoaded && isAdded()) {
				imageLoader.load(getActivity(), folderDir, icon, item.coverItem);
			}
			icon.setTag(item);
			
			title.setText(item.folderName);
			// The count is turned into a string, because setText(int) would treat the number as a
			// resource id.
			count.setText("" + item.videoCount);
			
			return convertView;
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.titleLeft:
				if (getActivity() != null) {
					getActivity().onBackPressed();
				}
				break;
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
			FolderItem item = getItem(position);
			if (item != null && StringUtils.isNotEmpty(item.folderPath) && getActivity() != null && isAdded()) {
				imageLoader.stop();
				Intent intent = new Intent(getActivity(), ImportVideoSelectionActivity.class);
				
				// Reusing the launching intent's extras forwards everything this screen received.
				// Only folder, fastUpload and RECORDER_STATISTICS are overwritten.
				Bundle bundle = getActivity().getIntent().getExtras();
				if (bundle == null) {
					bundle = new Bundle();
				}
				bundle.putString("folder", item.folderPath);
				bundle.putBoolean("fastUpload", fastUpload);
				bundle.putSerializable("RECORDER_STATISTICS", recorderStatistics);
				
				intent.putExtras(bundle);
				// Code 200 marks a multi-import launch and 201 a single one; onActivityResult
				// relies on these values.
				if (fromMulti){
					startActivityForResult(intent, 200);
				} else {
					startActivityForResult(intent, 201);
				}
				
			}
		}
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// A multi-import result is passed back as this activity's OK result and the screen
			// finishes. A single-import result triggers a back press. A result that is not OK
			// leaves the folder list showing.
			if (resultCode == Activity.RESULT_OK){
				if (requestCode == 200) {
					getActivity().setResult(Activity.RESULT_OK, data);
					finishActivity();
				} else if (requestCode == 201) {
					getActivity().onBackPressed();
				}
			}
		}

	}

	/**
	 * One folder row, built from the MediaStore scan.
	 */
	public static final class FolderItem extends ThumbnailLoader.VideoItemBase {
		public String folderName;
		public String folderPath;
		/**
		 * Counts only clips of at least 3000 ms.
		 */
		public int videoCount = 0;

		/**
		 * The newest long-enough clip in the folder, used as the row's thumbnail source.
		 */
		public ImportVideoSelectionActivity.VideoItem coverItem;
	}

}
