/*
 * Shows the current user's upload queue as a list and keeps it in step with the background upload
 * service. The fragment loads the pending uploads through UploaderHelper and indexes each row
 * object by its file path in mUploaderHeaderList. Upload broadcasts then look up that same object,
 * change its status or percent in place, and either redraw the list or reload it. The receiver is
 * registered in onViewCreated and unregistered in onDestroyView. The service is bound in onStart
 * and unbound in onStop, so deletes can only reach the service while the fragment is started.
 */
package com.yixia.vine.ui.my;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yixia.camera.upload.service.UploaderService;
import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.log.Logger;
import com.yixia.vine.os.ThreadTask;
import com.yixia.videoeditor.po.POUpload;
import com.yixia.vine.ui.base.IObserver;
import com.yixia.vine.ui.base.SingleFragmentActivity;
import com.yixia.vine.ui.base.fragment.FragmentList;
import com.yixia.vine.ui.helper.UploaderHelper;
import com.yixia.vine.ui.view.TryListView;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传队列
 */
public class UploaderActivity extends SingleFragmentActivity implements
		IObserver {

	@Override
	protected Fragment onCreatePane() {
		// The activity hosts only this fragment, which holds all of the queue logic.
		return new UploaderFragment();
	}

	@Override
	public void update(int action, int status, Object data) {
	}

	public static final class UploaderFragment extends FragmentList<POUpload> {

		private Drawable mErrorDrawable;
		private int mProgressColor;
		private Drawable mProgressDrawable;

		/**
		 * Set and cleared only by mUploaderConnection, so it stays null until the bind completes
		 * and again after a disconnect.
		 */
		UploaderService mUploaderService;
		/**
		 * Maps a file path (_data) to the same POUpload instance the adapter shows, so changing a
		 * mapped object changes its row on the next redraw. Entries are added on every load and
		 * removed only by removeUploader.
		 */
		Map<String, POUpload> mUploaderHeaderList = new HashMap<String, POUpload>();

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.uploadlistview, container, false);
		}

		@Override
		public void onViewCreated(View v, Bundle savedInstanceState) {
			super.onViewCreated(v, savedInstanceState);
			titleLeft.setVisibility(View.VISIBLE);
			titleText.setText("上传队列");

			titleLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			((TryListView) mListView).setDivider(new ColorDrawable(
					R.color.listview_divider_line1));
			((TryListView) mListView).setDividerHeight(0);
			// Registered here and unregistered in onDestroyView, so progress broadcasts reach the
			// fragment only while its view exists.
			IntentFilter filter = new IntentFilter(
					"com.yixia.vcamera.upload.broadcast");
			getActivity().registerReceiver(mUploadReceiver, filter);
			// Starts loadData, which fills the path map that the receiver relies on.
			refresh();
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			getActivity().unregisterReceiver(mUploadReceiver);
		}

		@Override
		protected List<POUpload> loadData() throws Exception {
			ArrayList<POUpload> result = UploaderHelper.getUploading(
					getActivity(), null, VineApplication.getWeiboToken(), 0,
					VineApplication.getUserSuid());
			POUpload upload;
			// Each loaded item is indexed by its path. If two items share a path, the later one
			// replaces the earlier, so broadcasts update only the later row.
			for (int i = 0, ii = result.size(); i < ii; i++) {
				upload = result.get(i);
				mUploaderHeaderList.put(upload._data, upload);
				Logger.e("[UploaderActivity]",
						"result:" + result.get(i)._data + "");
			}
			return result;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			mProgressDrawable = getActivity().getResources().getDrawable(
					R.drawable.progressbar_upload_bg);
			mProgressColor = getActivity().getResources().getColor(
					R.drawable.record_camera_progress);
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.list_upload, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Declared final so the delete dialog acts on this position's item, even if the row
			// view is later reused for another item.
			final POUpload item = getItem(position);
			holder.status.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog dialog = new AlertDialog.Builder(
							getActivity())
							.setTitle(R.string.hint)
							.setMessage(R.string.dialog_delete_confirm)
							.setPositiveButton(R.string.dialog_delete,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											try {
												dialog.dismiss();
												// Tells the upload side to drop this path.
												// setPackage limits delivery to this app's own
												// package. The skip when detached avoids calling
												// getActivity() on null.
												Intent intent = new Intent(
														"com.yixia.vcamera.upload.remove.broadcast");
												intent.putExtra(
														"path",
														item._data);
												if(getActivity() != null) {
													intent.setPackage(getActivity().getPackageName());
													getActivity().sendBroadcast(
														intent);
												}
												// Removes the path from the service off the main
												// thread and drops it from the map. The caught
												// exception shows a failure toast instead of
												// crashing the dialog.
												removeUploader(item._data);
												notifyDataSetChanged();
											} catch (Exception e) {
												Logger.e(e);
												ToastUtils
														.showToast("删除上传视频失败");
											}
										}
									}).setNegativeButton(R.string.dialog_no, null)
							.create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
			});
			if (mImageFetcher != null) {
				mImageFetcher.loadLocalImage(item.thumb, holder.icon);
			}
			// A percent of 0 shows the waiting label in the back colour. Any other value shows the
			// uploading label, for example 37 shows uploading with the bar at 37.
			if (item.percent == 0) {
				holder.upload_file_count.setTextColor(getActivity()
								.getResources()
								.getColor(
										R.color.feed_uploading_progress_back_color));
					holder.upload_file_count
							.setText(R.string.upload_waiting);

				holder.upload_progress_text.setTextColor(getActivity()
						.getResources()
						.getColor(
								R.color.feed_uploading_progress_back_color));
			} else {
				holder.upload_file_count
						.setTextColor(getActivity().getResources().getColor(
								R.color.feed_progress_text_color));
				holder.upload_file_count.setText(R.string.uploading);
				holder.upload_progress_text
						.setTextColor(getActivity().getResources().getColor(
								R.color.feed_progress_text_color));

			}
			holder.upload_progress_text.setVisibility(View.VISIBLE);
			holder.upload_progress_text.setText(getActivity().getString(
					R.string.uploader_progress_format, item.percent));
			// The percent is passed as is, so it fills the bar proportionally against the
			// ProgressBar's default maximum of 100.
			holder.upload_progress.setProgress(item.percent);
			return convertView;
		}

		@Override
		public void onStart() {
			super.onStart();
			if (getActivity() != null) {
				// BIND_AUTO_CREATE starts the service if needed. mUploaderService is assigned
				// later, when the connection callback arrives.
				getActivity().bindService(
						new Intent(getActivity(), UploaderService.class),
						mUploaderConnection, Context.BIND_AUTO_CREATE);
			}
		}

		@Override
		public void onStop() {
			super.onStop();
			if (getActivity() != null) {
				getActivity().unbindService(mUploaderConnection);
			}
		}

		private ServiceConnection mUploaderConnection = new ServiceConnection() {
			public void onServiceConnected(ComponentName className,
					IBinder service) {
				// The cast expects the service's LocalBinder, which requires the service to run in
				// this process.
				mUploaderService = ((UploaderService.LocalBinder) service)
						.getService();
			}

			public void onServiceDisconnected(ComponentName className) {
				mUploaderService = null;
			}
		};

		private BroadcastReceiver mUploadReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// The type extra defaults to 0 and ext to 0. For a path in the map, the object's
				// status is set to type before the switch. For example, type 101 with ext 42 sets
				// percent to 42 and redraws the list.
				if ((context) != null && null != intent) {
					if ("com.yixia.vcamera.upload.broadcast".equals(intent.getAction())) {
						int type = intent.getIntExtra("type", 0);
						long ext = intent.getLongExtra("ext", 0);
						String path = intent.getStringExtra("path");

						if (mUploaderHeaderList != null
								&& mUploaderHeaderList.containsKey(path)) {
							POUpload upload = mUploaderHeaderList.get(path);
							if (upload != null) {
								upload.status = type;
								switch (type) {
								case 2:
									notifyDataSetChanged();
									break;
								case 101:
									upload.percent = (int) ext;
									Logger.e("[UploaderActivity]",
											"upload.percent :" + upload.percent);
									notifyDataSetChanged();
									break;
								case 105:
									refresh();
									break;
								case 3:
									notifyDataSetChanged();
									break;
								default:
									break;
								}
							}
						} else if (type == 105) {
							refresh();
						}
					}
				}
			}
		};

		/**
		 * Does nothing for an empty path or a path not in the map. Otherwise the service removal
		 * runs in the background. It reports false if the service is not bound, which shows an
		 * error toast.
		 */
		protected void removeUploader(final String path) {
			Logger.e("[UploaderActivity]" + "removeUploader1..." + path);

			if (StringUtils.isNotEmpty(path) && mUploaderHeaderList != null
					&& mUploaderHeaderList.containsKey(path)) {
				final POUpload upload = mUploaderHeaderList.get(path);
				if (upload != null) {
					new ThreadTask<Void, Void, Boolean>() {

						@Override
						protected Boolean doInBackground(Void... params) {
							return mUploaderService != null ? mUploaderService
									.remove(path) : false;
						}

						@Override
						protected void onPostExecute(Boolean result) {
							super.onPostExecute(result);
							// The toast is shown only while the fragment is attached. The list is
							// reloaded whether or not the removal succeeded.
							if (!result && isAdded()) {
								ToastUtils
										.showToast(R.string.operation_error);
							}
							refresh();
						}

					}.execute();
					// The map entry is dropped right after the task starts, without waiting for
					// the service's answer.
					mUploaderHeaderList.remove(path);
				}
			}
		}
		/**
		 * Shows a fixed failure toast whenever the message carries a non-empty string.
		 */
		private Handler handler = new Handler() {

			public void handleMessage(Message msg) {
				String errorMsg = (String) msg.obj;
				if (!StringUtils.isEmpty(errorMsg)) {
					ToastUtils.showToast("盖楼失败");
				}
			};
		};
	}

	/**
	 * Caches the child views of one list_upload row. getView stores it as the row's tag, so a
	 * reused row skips the findViewById lookups.
	 */
	public static class ViewHolder {
		public ImageView icon;
		public ImageView status;
		public TextView upload_file_count;
		public TextView upload_progress_text;
		public ProgressBar upload_progress;

		public ViewHolder(View convertView) {
			icon = (ImageView) convertView.findViewById(R.id.icon);
			status = (ImageView) convertView.findViewById(R.id.status);
			upload_file_count = (TextView) convertView
					.findViewById(R.id.upload_file_count);
			upload_progress_text = (TextView) convertView
					.findViewById(R.id.upload_progress_text);
			upload_progress = (ProgressBar) convertView
					.findViewById(R.id.upload_progress);
		}
	}
}
