/*
 * Lists the device's images from the media store, grouped by the date they were added and laid out
 * four to a row, so the user can pick them for a MediaObject read from the target directory. A
 * picked image becomes a 1000 ms part of type 2; picking a GIF runs importGif instead, which
 * converts it to mp4 and returns that path to the caller. startEncoding turns every type-2 part
 * into video on a background task and, if the object is full, also renders a preview video and
 * cover. While the task runs, mHandler writes progress into the dialog on the main thread. The two
 * read shared fields, with mTranscodeImageFinishd moving the handler from counting images to
 * polling the ffmpeg time.
 */
package com.yixia.vine.ui.record;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.camera.FFMpegUtils;
import com.yixia.camera.LogHelper;
import com.yixia.camera.MediaObject;
import com.yixia.camera.MediaObject.MediaPart;
import com.yixia.camera.MediaRecorder;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.vine.log.Logger;
import com.yixia.vine.os.ThreadTask;
import com.yixia.vine.po.POTheme;
import com.yixia.vine.ui.base.SingleFragmentActivity;
import com.yixia.vine.ui.base.fragment.FragmentList;
import com.yixia.vine.ui.helper.ThemeHelper;
import com.yixia.vine.ui.helper.UMengStatistics;
import com.yixia.vine.ui.record.view.ProgressView;
import com.yixia.vine.utils.ConvertToUtils;
import com.yixia.vine.utils.DeviceUtils;
import com.yixia.vine.utils.FileUtils;
import com.yixia.vine.utils.IsUtils;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 导入短片图片
 * 
 */
public class ImportImageActivity extends SingleFragmentActivity {

	@Override
	protected Fragment onCreatePane() {
		return new FragmentImportImage();
	}

	/**
	 * A list fragment whose items are ImageRow objects, each holding up to four images that share
	 * one date string.
	 */
	public static final class FragmentImportImage extends FragmentList<ImportImageActivity.ImageRow> implements View.OnClickListener {
		/** 图片宽高是固定的 */
		private int mItemHeight;
		/** 短片编辑对象 */
		MediaObject mMediaObject;
		/** 预览封面 */
		String mPriviewCoverPath;
		/** 预览视频 */
		String mPriviewVideoPath;
		ProgressView mProgressView;

		/**
		 * Comes from the "target" argument and holds <dirname>.obj, which loadData reads; the
		 * preview .jpg and .mp4 are written next to it.
		 */
		private String mTargetDirectory;
		/**
		 * Maps each formatted date to its images in cursor order, newest first; loadData rebuilds
		 * it on each load.
		 */
		private HashMap<String, ArrayList<Image>> mDataResult;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.vine_activity_video_import_image, container, false);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);

			// The arguments must contain "target" before refresh, since loadData builds its paths
			// from this value.
			mTargetDirectory = getArguments().getString("target");

			view.findViewById(R.id.titleLeft).setOnClickListener(this);

			view.findViewById(R.id.titleRight).setOnClickListener(this);

			mProgressView = (ProgressView) view.findViewById(R.id.progress);
			// Square cell side: screen width minus five 5dp gaps, split four ways; if 5dp is 15px,
			// a 1080px screen gives (1080 - 75) / 4 = 251.
			mItemHeight = (DeviceUtils.getScreenWidth(getActivity()) - ConvertToUtils.dipToPX(getActivity(), 5) * 5) / 4;
			refresh();
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.titleLeft:
				finish();
				break;
			case R.id.titleRight:
				startEncoding();
				break;
			}
		}

		/**
		 * Counts only type-2 parts, the type that buildMediaPart is given in the click handler for
		 * picked images; it returns 0 when there is no object or list.
		 */
		final int getImageCount() {
			int count = 0;
			if (mMediaObject != null && mMediaObject.mediaList != null) {
				for (MediaPart part : mMediaObject.mediaList) {
					if (part.type == 2) {
						++count;
					}
				}
			}
			return count;
		}

		private void startEncoding() {
			// Stops before any work if showFileAvailable reports less than 200.
			if (FileUtils.showFileAvailable() < 200) {
				ToastUtils.showToast(R.string.record_check_available_faild);
				return;
			}
			if (mMediaObject == null || !isAdded()) {
				return;
			}
			// Taken once before the task starts; it decides whether a preview is rendered and
			// VideoPreviewActivity opened, or the activity just returns RESULT_OK.
			final boolean reachedMaxTime = mMediaObject.getDuration() >= mMediaObject.mMaxDuration;
			final ThreadTask<Void, Void, Boolean> encodingAsyncTask = new ThreadTask<Void, Void, Boolean>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showEncodingDialog();
				}
				@Override
				protected Boolean doInBackground(Void... param) {
					// Each image counts as 1000, its part length; with 3 images the estimate is
					// 3000. The video estimate stays 0, as reset before execute, unless the object
					// is full.
					mEstimateTranscodeImageTime = getImageCount() * 1000;
					if (reachedMaxTime) {
						mEstimateTranscodeVideoTime = mMediaObject.getDuration();
					}
					boolean succeed = false;
					try {
						if (mMediaObject != null && mMediaObject.mediaList != null) {
							int count = 0;
							// Walks a copy, so removing a failed part from mediaList does not
							// disturb this loop.
							for (MediaPart part : new ArrayList<MediaPart>(mMediaObject.mediaList)) {
								if (part.type == 2) {
									if (!MediaRecorder.convertImage2Video(part)) {
										mMediaObject.removePart(part, false);
									} else {
										++count;
									}
									// arg1 is 1000 times the successful conversions, so failures
									// do not advance progress; the second of four images, with no
									// video, shows 2000 / 4000 = 50%.
									mHandler.sendMessage(mHandler.obtainMessage(HANDLE_RECORDING, 1000 * count, 0));
									if (StringUtils.isNotEmpty(part.tempPath)) {
										UMengStatistics.importTypeStatistics(getApplicationContext(), FileUtils.getFileExtension(part.tempPath));
									}
								}
							}
							if (count > 0) {
								UMengStatistics.recordImportStatistics(getApplicationContext(), "image", count);
							}
							mTranscodeImageFinishd = true;
							succeed = true;
							mHandler.sendEmptyMessage(HANDLE_RECORDING);
							if (reachedMaxTime) {
								POTheme origTheme = ThemeHelper.prepareOriginalTheme(getActivity());
								if (origTheme == null) {
									// Without an original theme no preview can be made, and the
									// task reports failure.
									return false;
								}
								mMediaObject.mThemeObject = origTheme.toThemeObject();
								// Transcodes the whole object into the preview mp4 at screen
								// width; the 480x480 cover is captured only if that succeeds.
								succeed = FFMpegUtils.videoTranscoding(mMediaObject, mPriviewVideoPath, DeviceUtils.getScreenWidth(getActivity()), true);
								if (succeed) {
									succeed = FFMpegUtils.captureThumbnails(mPriviewVideoPath, mPriviewCoverPath, String.format("%dx%d", 480, 480));
								}
							}
						}
					} catch(Exception e) {
						succeed = false;
						Logger.e(e);
					}
					mHandler.removeMessages(HANDLE_RECORDING);
					return succeed;
				}
				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					hideProgress();
					if (result) {
						// The object is saved only after a successful run.
						MediaObject.writeFile(mMediaObject);
						if (reachedMaxTime) {
							Intent intent = new Intent(getActivity(), VideoPreviewActivity.class);
							if (getActivity() != null && getActivity().getIntent() != null) {
								// Passes the caller's extras on to the preview screen.
								intent.putExtras(getActivity().getIntent().getExtras());
							}
							intent.putExtra("url", mPriviewVideoPath);
							startActivity(intent);
						} else if (getActivity() != null) {
							getActivity().setResult(Activity.RESULT_OK);
						}
						finish();
					} else {
						ToastUtils.showToast(R.string.video_transcoding_faild);
					}
				}
			};
			// Reset before each run, so a second tap starts again in the image phase with no video
			// estimate left over.
			mTranscodeImageFinishd = false;
			mEstimateTranscodeVideoTime = 0;
			encodingAsyncTask.execute();
		}

		/**
		 * Set in showEncodingDialog and read by mHandler to show the percentage.
		 */
		TextView mProgressTextView;
		/**
		 * Puts a custom layout into the progress dialog and makes it non-cancelable, so it cannot
		 * be dismissed during the conversion.
		 */
		final void showEncodingDialog() {
			mProgressDialog = showProgress("", getString(R.string.progressbar_message_preview_making));
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_record_transcoding, null);
			mProgressTextView = (TextView) view.findViewById(android.R.id.message);
			mProgressDialog.setContentView(view);
			mProgressDialog.setCancelable(false);
		}
		/**
		 * Volatile because the background task writes it and the handler reads it on the main
		 * thread.
		 */
		volatile boolean mTranscodeImageFinishd;
		int mEstimateTranscodeImageTime;
		int mEstimateTranscodeVideoTime;
		private static final int HANDLE_RECORDING = 2;
		Handler mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case HANDLE_RECORDING:
					int progress = 0;
					if (!mTranscodeImageFinishd) {
						// Image phase: with arg1 2000, an image estimate of 4000 and a video
						// estimate of 6000, this gives 2000 / 10000 = 20%.
						progress = (int) (((float) msg.arg1)  / (mEstimateTranscodeImageTime + mEstimateTranscodeVideoTime) * 100);
					} else {
						if (mEstimateTranscodeVideoTime > 0) {
							// Video phase: all images count as done, and the ffmpeg time is added;
							// 4000 + 3000 over 10000 gives 70%. With no video estimate, progress
							// stays 0 and the text is not changed.
							int comletedSize = UtilityAdapter.FFmpegVideoGetTransTime(0);
							progress = (int) (((float) (mEstimateTranscodeImageTime + comletedSize)) / (mEstimateTranscodeImageTime + mEstimateTranscodeVideoTime) * 100);
						}
						if (isAdded()) {
							sendEmptyMessageDelayed(HANDLE_RECORDING, 500);
						}
					}
					// Zero leaves the text as it is, and anything over 100 is clamped.
					if (progress > 0) {
						if (progress > 100) {
							progress = 100;
						}
						if (mProgressTextView != null && isAdded()) {
							mProgressTextView.setText(getString(R.string.progressbar_message_preview_making_format, progress));
						}
					}
					break;
				}
			};
		};

		/**
		 * If the .obj is missing or cannot be read, mMediaObject stays null: clicks are then
		 * ignored, and encoding and the progress bar are skipped.
		 */
		@Override
		protected List<ImportImageActivity.ImageRow> loadData() throws Exception {
			File targetDir = new File(mTargetDirectory);
			if (targetDir.exists()) {
				try {
					mMediaObject = MediaObject.readFile(mTargetDirectory + File.separator + targetDir.getName() + ".obj");
				} catch (Exception e) {
					Logger.e(e);
				}
			}
			if (mMediaObject != null) {
				mPriviewCoverPath = mTargetDirectory + File.separator + targetDir.getName() + ".jpg";
				mPriviewVideoPath = mTargetDirectory + File.separator + targetDir.getName() + ".mp4";
			}

			// Sorted newest first, so each date's list is filled in descending time.
			Cursor cursor = getActivity().getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
					Images.Media.DATE_ADDED + " DESC");
			mDataResult = new HashMap<String, ArrayList<Image>>();
			if (cursor != null) {
				int indexAdded = cursor.getColumnIndex(Media.DATE_ADDED);
				int indexFileUrl = cursor.getColumnIndex(Images.Media.DATA);
				while(cursor.moveToNext()) {
					long added = cursor.getLong(indexAdded);
					// DATE_ADDED is in seconds, so it is multiplied by 1000 to get milliseconds
					// for formatDate.
					String date = StringUtils.formatDate(added * 1000);
					String url = cursor.getString(indexFileUrl);
					// Rows whose file no longer exists are skipped.
					if (StringUtils.isNotEmpty(url) && new File(url).exists()) {
						ArrayList<Image> arrayList = null;
						if (mDataResult.containsKey(date)) {
							arrayList = mDataResult.get(date);
						} else {
							arrayList = new ArrayList<Image>();
							mDataResult.put(date, arrayList);
						}
						arrayList.add(new Image(url, added));
					}
				}
				cursor.close();
			}

			ArrayList<ImportImageActivity.ImageRow> dataList = new ArrayList<ImportImageActivity.ImageRow>();
			// HashMap gives the dates in no set order, hence the sort below.
			for(String date : mDataResult.keySet()) {
				ArrayList<Image> temp = mDataResult.get(date);
				for(int i = 0; i < temp.size(); i+= 4) {
					ImageRow imageRow = new ImageRow();
					imageRow.date = date;
					int j = 4;
					// Shortens the last chunk; 10 images give rows at i = 0, 4 and 8, and the last
					// row has j = 2.
					if (i + j >= temp.size()) {
						j = temp.size() - i;
					}
					imageRow.images = new ArrayList<Image>(j);
					for(int k = i; k < i + j; ++k) {
						imageRow.images.add(temp.get(k));
						// The row takes its last image's timestamp, the oldest in the row, given
						// the descending cursor.
						imageRow.added = temp.get(k).added;
					}
					dataList.add(imageRow);
				}
			}
			// Sorts rows newest first by added; Collections.sort is stable, so equal values keep
			// their order.
			Collections.sort(dataList, new Comparator<ImportImageActivity.ImageRow>() {
				@Override
				public int compare(ImportImageActivity.ImageRow lhs, ImportImageActivity.ImageRow rhs) {
					return lhs.added == rhs.added ? 0 : (rhs.added > lhs.added ? 1 : -1);
				}
			});

			return dataList;
		}

		/**
		 * Once loading ends, the progress bar is set to the maximum duration and shows the parts
		 * already present.
		 */
		@Override
		protected void onComplate(List<ImportImageActivity.ImageRow> mTempValues, String error) {
			super.onComplate(mTempValues, error);

			if (mMediaObject != null) {
				mProgressView.setMaxDuration(mMediaObject.mMaxDuration);
				mProgressView.setData(mMediaObject);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row gets its holder and a single click listener for all eight views; the
			// listener reads the Image from the view's tag, so it stays correct when the row is
			// reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.vine_list_item_import_image, null);
				holder = new ViewHolder(convertView);

				View.OnClickListener mOnClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Image image = (Image) view.getTag();
						if (image == null || mMediaObject == null) {
							return;
						}
						if (StringUtils.isNotEmpty(image.url) && image.url.endsWith(".gif")) {
							importGif(image.url);
						} else {
							// Unpicking removes the part. Picking needs at least 1000 ms left:
							// with a maximum of 10000 and 9500 used, 500 < 1000, so the pick is
							// refused.
							if (image.checked) {
								mMediaObject.removePart(image.part, false);
							} else {
								if (mMediaObject.mMaxDuration - mMediaObject.getDuration() < 1000) {
									ToastUtils.showToastBlack(getActivity(), getString(R.string.record_import_duration_faild));
									return;
								}
								image.part = mMediaObject.buildMediaPart(image.url, 1000, 2);
								mProgressView.setData(mMediaObject);
								mProgressView.invalidate();
							}
							image.checked = !image.checked;
							notifyDataSetChanged();
						}
					}
				};
				for(int i = 0; i < 4; ++i) {
					ViewGroup.LayoutParams param = holder.layout[i].getLayoutParams();
					param.width = mItemHeight;
					param.height = mItemHeight;
					holder.icon[i].setOnClickListener(mOnClickListener);
					holder.checked[i].setOnClickListener(mOnClickListener);
				}

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ImageRow item = getItem(position);
			holder.title.setText(item.date);

			// The date header shows only on the first row of each date group.
			if (position <= 0 || !IsUtils.equals(item.date, getItem(position - 1).date)) {
				holder.title.setVisibility(View.VISIBLE);
			} else {
				holder.title.setVisibility(View.GONE);
			}

			List<Image> images = item.images;
			int k = 0;
			int count = images.size();
			for(int i = 0; i < 4; ++i) {
				ImageView icon = holder.icon[i];
				ImageView type = holder.type[i];
				RelativeLayout layout = holder.layout[i];
				if (i < count) {
					layout.setVisibility(View.VISIBLE);
					Image image = images.get(k);
					if (mImageFetcher != null && StringUtils.isNotEmpty(image.url)) {
						mImageFetcher.loadLocalImage(image.url, icon);
					} else {
						// Hides the cell when there is no fetcher or the url is empty.
						layout.setVisibility(View.INVISIBLE);
					}
					if (image.checked) {
						holder.checked[i].setVisibility(View.VISIBLE);
					} else {
						holder.checked[i].setVisibility(View.INVISIBLE);
					}
					// Both views carry the Image so the shared listener can find it.
					icon.setTag(image);
					holder.checked[i].setTag(image);

					if (StringUtils.isNotEmpty(image.url) && image.url.endsWith(".gif")) {
						type.setVisibility(View.VISIBLE);
					} else {
						type.setVisibility(View.GONE);
					}
					++k;
				} else {
					// Unused cells are hidden so a reused row shows no stale image or check mark.
					layout.setVisibility(View.INVISIBLE);
					holder.checked[i].setVisibility(View.INVISIBLE);
				}
			}

			return convertView;
		}

		/** 将GIF转码为MP4，宽高裁剪为偶数 */
		final void importGif(final String url) {
			// Returns without doing anything if the url is empty, there is no object, or it has no
			// output path.
			if (!StringUtils.isNotEmpty(url) || mMediaObject == null || !StringUtils.isNotEmpty(mMediaObject.mOutputObjectPath)) {
				return;
			}
			// Derives the output path; for example /x/a.obj becomes /x/a_gif.mp4.
			final String target = mMediaObject.mOutputObjectPath.replace(".obj", "_gif.mp4");
			new ThreadTask<Void, Void, Boolean>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showEncodingDialog();
				}
				@Override
				protected Boolean doInBackground(Void... param) {
					boolean succeed = true;
					// The crop removes one pixel from an odd width or height, for example 301x200
					// becomes 300x200, since yuv420p needs even sizes. The commas are escaped
					// inside the filter.
					String command = String.format("ffmpeg %s -i \"%s\" -pix_fmt yuv420p -vf \"crop=in_w-mod(in_w\\,2):in_h-mod(in_h\\,2):0:0\" %s -b:v 1m -f mp4 -movflags faststart \"%s\"", FFMpegUtils.getLogCommand(), url,
							FFMpegUtils.getVCodecCommand(), target);
					// Any nonzero exit code is a failure, and the ffmpeg log is copied for the
					// command.
					if (UtilityAdapter.FFmpegRun("", command) != 0) {
						succeed = false;
					}
					if (!succeed) {
						LogHelper.copyFFmpegLog(command);
					}
					return succeed;
				}
				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					hideProgress();
					if (result) {
						Intent intent = new Intent();
						intent.putExtra("gif", true);
						intent.putExtra("url", target);
						// Returns the gif flag and the mp4 path to the caller instead of adding a
						// part.
						getActivity().setResult(Activity.RESULT_OK, intent);
						getActivity().finish();
					} else {
						ToastUtils.showToast(R.string.record_camera_import_gif_faild);
					}
				}
			}.execute();
		}

		/**
		 * Four cells per row; index i holds the views whose ids end in i + 1.
		 */
		public static class ViewHolder {
			public TextView title;
			public ImageView[] icon = new ImageView[4];
			public ImageView[] checked = new ImageView[4];
			public ImageView[] type = new ImageView[4];
			public RelativeLayout[] layout = new RelativeLayout[4];

			public ViewHolder(View view) {
				title = (TextView) view.findViewById(R.id.title);

				icon[0] = (ImageView) view.findViewById(R.id.icon1);
				checked[0] = (ImageView) view.findViewById(R.id.checked1);
				type[0] = (ImageView) view.findViewById(R.id.type1);
				layout[0] = (RelativeLayout) view.findViewById(R.id.layout1);

				icon[1] = (ImageView) view.findViewById(R.id.icon2);
				checked[1] = (ImageView) view.findViewById(R.id.checked2);
				type[1] = (ImageView) view.findViewById(R.id.type2);
				layout[1] = (RelativeLayout) view.findViewById(R.id.layout2);

				icon[2] = (ImageView) view.findViewById(R.id.icon3);
				checked[2] = (ImageView) view.findViewById(R.id.checked3);
				type[2] = (ImageView) view.findViewById(R.id.type3);
				layout[2] = (RelativeLayout) view.findViewById(R.id.layout3);

				icon[3] = (ImageView) view.findViewById(R.id.icon4);
				checked[3] = (ImageView) view.findViewById(R.id.checked4);
				type[3] = (ImageView) view.findViewById(R.id.type4);
				layout[3] = (RelativeLayout) view.findViewById(R.id.layout4);
			}
		}
	}

	/**
	 * added holds DATE_ADDED in seconds; part is set while the image is picked, and checked tracks
	 * that state.
	 */
	public static final class Image {
		public String url;
		public long added;
		public MediaPart part;
		public boolean checked;

		public Image(String url) {
			this.url = url;
		}
		public Image(String url, long added) {
			this.url = url;
			this.added = added;
		}
	}

	/**
	 * date is the header text, added is the sort key, and images holds one to four entries.
	 */
	public static final class ImageRow {
		public String date;
		public long added;
		List<ImportImageActivity.Image> images;
	}
}
