/*
 * Android bound service that uploads recorded videos listed in a content provider and mirrors
 * their progress into provider rows and app-wide broadcasts. start adds a row for a new video and
 * may submit it at once. startAll runs when connectivity returns: it rescans the current user's
 * rows, marks rows whose files are gone for removal and resubmits the rest to a single-thread
 * pool. Rows with target status 3 are removed on the server by processNeedRemoveVideo or remove,
 * then deleted locally. stop shuts the pool down and rewrites running rows to status 2 so a later
 * startAll picks them up again.
 */
package com.yixia.camera.upload.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.yixia.camera.VCamera;
import com.yixia.camera.upload.YixiaS3Client;
import com.yixia.camera.upload.internal.UploadRunnable;
import com.yixia.camera.upload.model.PutObjectRequest;
import com.yixia.camera.upload.model.UploadRemoveResult;
import com.yixia.camera.upload.provider.UploaderProvider;
import com.yixia.camera.util.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@SuppressWarnings("unused")
public class UploaderService extends Service {

	protected static final String TAG = "UploaderService";

	/**
	 * 广播上传信息
	 */
	public static final String BROADCAST_UPLOAD_ACTION = "com.yixia.vcamera.upload.broadcast";

	/**
	 * Wifi上传
	 */
	public static final int UPLOAD_TYPE_WIFI = 0;
	/**
	 * 手机和Wifi都上传
	 */
	public static final int UPLOAD_TYPE_ALWAYS = 1;

	/**
	 * 开始上传状态
	 */
	public static final int INF_STARTING = 100;
	/**
	 * 更新进度状态
	 */
	public static final int INF_PROGRESS = 101;

	/**
	 * Sent while a transfer runs; onInfo stores extra as upload_rate and sets the row status to 1.
	 */
	public static final int INF_UPLOAD = 102;

	/**
	 * 完成上传
	 */
	public static final int INF_COMPLETE = 103;
	/**
	 * 完成分段上传
	 */
	public static final int INF_COMPLETE_PART = 104;
	/**
	 * 完成微博发送
	 */
	public static final int INF_COMPLETE_SEND_WEIBO = 105;
	/**
	 * 删除成功
	 */
	public static final int INF_REMOVE = 106;
	/**
	 * 需要重新上传
	 */
	public static final int INF_REUPLOAD = 107;

	/**
	 * 上传超时
	 * */
	public static final int ERR_TIME_OUT = -201;
	/**
	 * IO异常
	 * */
	public static final int ERR_IO_EXCEP = -202;
	/**
	 * 中断
	 * */
	public static final int ERR_INTERUPT = -203;
	/**
	 * 上传失败
	 * */
	public static final int ERR_UPLOAD_FAILD = -204;

	/**
	 * 上传access token过期
	 * */
	public static final int ERR_UPLOAD_ACCESS_TOKEN_EXPIRES = -205;

	/**
	 * Set in onCreate; the null checks below only guard calls made before that.
	 */
	private ContentResolver mResolver;
	private WifiReceiver mReceiver;

	/**
	 * Reentry guard: a startAll that arrives while another is running returns at once; the finally
	 * block always clears it.
	 */
	private volatile boolean mStartAllProcess;
	/**
	 * Same guard for the background removal pass, cleared when its thread finishes.
	 */
	private volatile boolean mStartRemoveVideo;

	// 是否创建
	private boolean mCreated;

	@Override
	public void onCreate() {
		super.onCreate();
		mResolver = getContentResolver();
		final IntentFilter filter = new IntentFilter(
				WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		mReceiver = new WifiReceiver(this);
		registerReceiver(mReceiver, filter);
		// The removal thread keeps looping only while this is true.
		mCreated = true;

	}

	@Override
	public void onDestroy() {
		// Cleared first so a running removal thread exits after its current row.
		mCreated = false;
		Log.e(TAG, "onDestroy");
		// Runs before unregistering, so in-flight rows are rewritten while the resolver is still
		// usable.
		stop();
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	/**
	 * Resumes every unfinished upload of the current user, then starts the removal pass.
	 */
	public void startAll() {

		if (mStartAllProcess) {
			return;
		}
		mStartAllProcess = true;
		try {
			// Needs a connected network, a token and a user id; if any is missing nothing is
			// scanned, and the finally block still resets the guard.
			if (!isNetworkAvailable(getApplicationContext())) {
				return;
			}
			if (StringUtils.isEmpty(VCamera.getSinaAccessTokenOrUserToken())) {
				return;
			}
			if (StringUtils.isEmpty(VCamera.getUserSuid())) {
				return;
			}

			if (mResolver == null) {
				return;
			}
			// Skips rows whose status is 0 or 1; onInfo writes 1 while an upload runs, so active
			// uploads are not queued twice.
			Cursor cursor = mResolver.query(
					UploaderProvider.CONTENT_URI,
					new String[] {
							"key",
							"_data",
							"upload_id",
							"thumb",
							"duration",
							"created_time",
							"upload_scid",
							"upload_number",
							"_id",
							"col_upload_target_status" },
					"col_upload_suid = ? AND status not in (1,0)",
					new String[] { VCamera.getUserSuid() }, null);
			// One value set is reused to mark each affected row with target status 3, meaning
			// pending removal.
			ContentValues values = new ContentValues();
			values.put("col_upload_target_status", 3);
			if (cursor != null) {
				Log.e(TAG, "startAll:" + cursor.getCount());
				while (cursor.moveToNext()) {
					String key = cursor.getString(0);
					String path = cursor.getString(1);
					String uploadId = cursor.getString(2);
					String thumb = cursor.getString(3);
					int duration = cursor.getInt(4);
					long created_time = cursor.getLong(5);
					String scid = cursor.getString(6);
					int uploadNumber = cursor.getInt(7);
					long id = cursor.getLong(8);
					int targetStatus = cursor.getInt(9);
					Log.e(TAG, "startAll: duration:" + duration
							+ " uploadNumber: " + uploadNumber);
					// If the cover or video file is missing, the row is marked for removal instead
					// of uploaded.
					if (!new File(thumb).exists()
							|| !new File(path).exists()) {
						// 文件已不存在,标记为待删除
						if (mResolver == null) {
							continue;
						}
						mResolver.update(ContentUris.withAppendedId(
								UploaderProvider.CONTENT_URI, id),
								values, null, null);
						continue;
					}
					// Target 0 is turned into 3, target 3 is left for the removal pass, and any
					// other value is resumed with its stored upload id, scid and part number; a
					// row with target 1 and upload_number 4 resumes at part 4.
					switch (targetStatus) {
					case 0:
						if (mResolver == null) {
							continue;
						}
						mResolver.update(ContentUris.withAppendedId(
								UploaderProvider.CONTENT_URI, id),
								values, null, null);
						break;
					case 3:
						break;
					default:
						uploadS3(key, path, thumb, uploadId, duration,
								created_time, scid, uploadNumber);
						break;
					}
				}
				cursor.close();
				// Runs only when the query returned a cursor, after every row has been handled.
				processNeedRemoveVideo();
			}
		} finally {

			mStartAllProcess = false;
		}
	}
	/**
	 * Asks the server to drop each row marked with target status 3 on a new thread, so the caller
	 * does not wait on network calls.
	 */
	private void processNeedRemoveVideo(){
		if (mStartRemoveVideo) {
			return;
		}
		mStartRemoveVideo = true;
		new Thread(new Runnable() {
            
            @Override
            public void run() {


        		try {
        			if (mResolver != null) {
        				Cursor cursor = mResolver.query(
        						UploaderProvider.CONTENT_URI,
        						new String[] {
        								"_id",
        								"upload_scid",
        								"created_time",
        								"upload_number",
        								"_data" },
        						"col_upload_suid = ? AND col_upload_target_status = 3",
        						new String[] { VCamera.getUserSuid() }, null);
        				if (cursor != null) {
        					Log.e(TAG, "processNeedRemoveVideo:" + cursor.getCount());
        					while (cursor.moveToNext() && mCreated) {
        						long id = cursor.getLong(0);
        						String scid = cursor.getString(1);
        						// Seconds since the row was created; a row created 90,000 ms ago
        						// gives 90.
        						int upload_time = (int) ((System
        								.currentTimeMillis() - cursor.getLong(2)) / 1000);
        						// Each counted part stands for 131072 bytes (1024 × 128), so an
        						// upload_number of 3 gives 393216.
        						long upload_size = cursor.getInt(3) * 1024 * 128;
        						String videoPath = cursor.getString(4);
        						// File.length returns 0 when the video no longer exists.
        						long file_size = new File(videoPath).length();
        						UploadRemoveResult removeResult = UploadRunnable
        								.tryRemoveUploader(1000L, getApplicationContext(), scid,
        										upload_time, upload_size, file_size);
        						// The row is deleted only when the server confirms; otherwise it
        						// keeps target 3 and is retried on the next pass.
        						if (removeResult != null && removeResult.ok()) {

        							if (mResolver != null) {
        								mResolver.delete(
        										ContentUris.withAppendedId(
        												UploaderProvider.CONTENT_URI,
        												id), null, null);
        							}
        						}
        					}
        					cursor.close();
        				}
        			}

        		} finally {

        			mStartRemoveVideo = false;
        		}

                
            }
        }).start();

	}

	/**
	 * Returns false for an empty key, video or cover path, or when a row for this video path
	 * already exists. Otherwise it inserts a row with upload_number 0 and returns true, even when
	 * no upload is started.
	 */
	public boolean start(final String key, final String videoPath,
			final String coverPath, final int duration, String suid,
			int targetStatus, String location, String locationText) {
		if (StringUtils.isEmpty(key) || StringUtils.isEmpty(videoPath)
				|| StringUtils.isEmpty(coverPath)) {
			return false;
		}

		// Holding the service lock makes the existence check and the insert one step with respect
		// to other start and stop calls.
		synchronized (UploaderService.this) {
			Cursor cursor = mResolver.query(UploaderProvider.CONTENT_URI,
					new String[] { "_id" }, "_data=?",
					new String[] { videoPath }, null);
			if (cursor.moveToFirst()) {
				// 表示已经存在,不做任何处理
				cursor.close();
				return false;
			}
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("duration", duration);
			values.put("_data", videoPath);
			values.put("upload_location",
					location == null ? "" : location);
			values.put("upload_location_text",
					locationText == null ? "" : locationText);
			values.put("thumb", coverPath);
			values.put("col_upload_suid", suid);
			values.put("access_token",
					VCamera.getSinaAccessToken());
			values.put("upload_number", 0);
			values.put("col_upload_status", 0);
			values.put("col_upload_target_status",
					targetStatus);
			mResolver.insert(UploaderProvider.CONTENT_URI, values);
			// Starts only when some network is connected; uploadS3 also requires Wi-Fi unless the
			// upload type is UPLOAD_TYPE_ALWAYS, so the row may wait for startAll.
			if (isNetworkAvailable(getApplicationContext())) {
				uploadS3(key, videoPath, coverPath, null, duration,
						System.currentTimeMillis(), null, 0);
			}

			return true;
		}
	}

	/**
	 * Cancels any queued or running upload for the path, marks its row with target status 3, and
	 * when online asks the server to remove it. On success the row is deleted and INF_REMOVE is
	 * broadcast.
	 */
	public boolean remove(final String videoPath) {
		Log.e(TAG, "remove:" + videoPath);
		boolean result = false;
		if (StringUtils.isNotEmpty(videoPath)) {
			Cursor cursor = mResolver.query(UploaderProvider.CONTENT_URI,
					new String[] { "_id",
							"upload_scid",
							"created_time",
							"upload_number" },
					"_data=?", new String[] { videoPath },
					null);
			if (cursor.moveToFirst()) {
				long id = cursor.getLong(0);
				String scid = cursor.getString(1);
				int upload_time = (int) ((System.currentTimeMillis() - cursor
						.getLong(2)) / 1000);
				// Same size estimate as the removal pass: upload_number × 131072 bytes.
				long upload_size = cursor.getInt(3) * 1024 * 128;
				long file_size = new File(videoPath).length();
				cursor.close();
				// cancel(true) interrupts the task if it is already running.
				if (mThreadPool != null) {
					mThreadPool.remove(videoPath);
				}
				ContentValues values = new ContentValues();
				values.put("col_upload_target_status", 3);

				if (mResolver != null) {
					if (mResolver.update(
							ContentUris.withAppendedId(
									UploaderProvider.CONTENT_URI, id), values,
							null, null) > 0) {
						result = true;
					}
				}

				// When offline, result only reflects the local update and the row stays marked for
				// processNeedRemoveVideo; when online, the server's answer replaces it.
				if (isNetworkAvailable(getApplicationContext())) {
					UploadRemoveResult removeResult = UploadRunnable
							.tryRemoveUploader(1000L, getApplicationContext(), scid,
									upload_time, upload_size, file_size);
					if (removeResult != null && removeResult.ok()) {
						result = true;
					} else {
						result = false;
					}
					if (result) {
						if (mResolver != null) {
							mResolver.delete(ContentUris.withAppendedId(
									UploaderProvider.CONTENT_URI, id), null,
									null);
						}
						Intent broadcast = new Intent(BROADCAST_UPLOAD_ACTION);
						broadcast.putExtra("type", INF_REMOVE);
						broadcast.putExtra("path", videoPath);
						sendBroadcast(broadcast);
					}
				}
			}
			// Closes the cursor when no row matched the path.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Interrupts running uploads and discards the pool so the next uploadS3 creates a new one.
	 */
	public void stop() {
		Log.e(TAG, "stopAll...");
		synchronized (UploaderService.this) {
			if (mThreadPool != null) {
				mThreadPool.shutdown();
			}
			mThreadPool = null;
			ContentValues values = new ContentValues();
			// Interrupted rows move from status 1 to 2, which startAll's filter selects again.
			values.put("status", 2);
			if (mResolver != null) {
				mResolver.update(UploaderProvider.CONTENT_URI, values,
						"status=1", null);
			}
			values.clear();
			// Rows whose target status is 0 are marked 3, so they are removed, not resumed.
			values.put("col_upload_target_status", 3);
			if (mResolver != null) {

				mResolver.update(UploaderProvider.CONTENT_URI, values,
						"col_upload_target_status=0",
						null);
			}
		}
	}

	/**
	 * Created lazily by uploadS3 and set to null by stop; both the service and the listener
	 * callbacks use it.
	 */
	private ThreadPool mThreadPool;

	/**
	 * Does nothing unless Wi-Fi is connected or the upload type is UPLOAD_TYPE_ALWAYS; the row
	 * then waits for a later startAll.
	 */
	private void uploadS3(final String key, final String videoPath,
			final String coverPath, String uploadId, final int duration,
			long created_time, String scid, int partNumber) {
		if (isWifiAvailable()
				|| VCamera.getUploadTyper() == UPLOAD_TYPE_ALWAYS) {
			// Selection argument for updating this video's row by its path.
			final String[] pArgs = new String[] {
				videoPath
			};
			if (mThreadPool == null) {
				mThreadPool = new ThreadPool();
			}
			final PutObjectRequest putObjectRequest = new PutObjectRequest(key,
					videoPath, created_time);
			putObjectRequest.setDuration(duration);
			putObjectRequest.setCoverPath(coverPath);
			putObjectRequest.setPartNumber(partNumber);
			// An upload id and scid are present only when resuming, and are set on the request
			// only then.
			if (uploadId != null) {
				putObjectRequest.setUploadId(uploadId);
			}
			if (scid != null) {
				putObjectRequest.setScid(scid);
			}
			YixiaS3Client.OnInfoListener onInfoListener = new YixiaS3Client.OnInfoListener() {

				@Override
				public boolean onInfo(int what, long extra, Object what1) {
					Log.e(TAG, "Uploader onInfo: " + what + ", " + extra + ", "
							+ what1 + ", " + videoPath);
					ContentValues values = new ContentValues();
					final Intent broadcast = new Intent(BROADCAST_UPLOAD_ACTION);
					broadcast.putExtra("type", what);
					broadcast.putExtra("path", videoPath);
					broadcast.putExtra("ext", extra);

					switch (what) {
					case INF_COMPLETE_PART:
						broadcast.putExtra("status", 1);
						break;
					case INF_STARTING:
						broadcast.putExtra("status", 1);
						break;
					case INF_PROGRESS:
						values.put("percent", extra);
						broadcast.putExtra("status", 1);
						break;
					case INF_UPLOAD:
						values.put("status", 1);
						values.put("upload_rate", extra);
						broadcast.putExtra("status", 1);
						break;
					case INF_COMPLETE:
						// A nested call records percent 100 and sends INF_PROGRESS before the
						// completion broadcast.
						onInfo(INF_PROGRESS, 100L, null);
						broadcast.putExtra("status", 0);
						if (mThreadPool != null) {
							// Drops the finished task from the pool's map so a later remove has
							// nothing to cancel.
							mThreadPool.complete(videoPath);
						}

						break;
					case INF_REUPLOAD:
						// 清空上传次数
						broadcast.putExtra("upload_number", 0);
						break;
					}
					// Part completions update the row but send no broadcast.
					if (what != INF_COMPLETE_PART) {
						sendBroadcast(broadcast);
					}
					if (mResolver != null) {
						mResolver.update(UploaderProvider.CONTENT_URI, values,
								"_data=?", pArgs);
					}
					return true;
				}
			};
			YixiaS3Client.OnErrorListener onErrorListener = new YixiaS3Client.OnErrorListener() {

				@Override
				public boolean onError(int what, long extra) {
					Log.e(TAG, "Uploader onError: " + what + ", " + extra + ", "
							+ videoPath);
					Intent broadcast = new Intent(BROADCAST_UPLOAD_ACTION);
					broadcast.putExtra("ext", extra);
					broadcast.putExtra("type", what);
					broadcast.putExtra("path", videoPath);
					ContentValues values = new ContentValues();
					switch (what) {
					case ERR_INTERUPT:
						values.put("status", 2);
						broadcast.putExtra("status", 2);
						break;
					default:
						values.put("status", 3);
						broadcast.putExtra("status", 3);
						break;
					}
					sendBroadcast(broadcast);
					if (mResolver != null) {
						mResolver.update(UploaderProvider.CONTENT_URI, values,
								"_data=?", pArgs);
					}
					return true;
				}
			};
			putObjectRequest.setOnErrorListener(onErrorListener);
			putObjectRequest.setOnInfoListener(onInfoListener);
			Log.e("[" + TAG + "]", "uploadS3...submit....");
			// Tasks are keyed by video path; queueing the same path again replaces the stored
			// future.
			mThreadPool.queue(new UploadRunnable(putObjectRequest,
					getApplicationContext(), mResolver, videoPath), videoPath);
		}
	}

	/**
	 * Lets clients in the same process call the service's methods directly.
	 */
	public class LocalBinder extends Binder {
		public UploaderService getService() {
			return UploaderService.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	private boolean isWifiAvailable() {
		// Checks only the Wi-Fi network's connected state.
		ConnectivityManager connec = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		return connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.isConnected();
	}

	/**
	 * True when any network reports connected; any exception while reading network info gives
	 * false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {

			try {
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						if (info[i].isConnected()) {
							return true;
						}

					}

				}
			} catch (Exception ex) {

			}

		}
		return false;
	}

	/**
	 * A single worker thread runs uploads one at a time in submission order, and futures are kept
	 * by video path for cancellation.
	 */
	private static class ThreadPool {

		private ExecutorService mQueue;

		private HashMap<String, Future<Runnable>> mTasks;

		private boolean mStopped = false;

		public ThreadPool() {
			mTasks = new HashMap<String, Future<Runnable>>(6);
			mQueue = Executors.newSingleThreadExecutor();
		}

		public void queue(Runnable run, String url) {
			synchronized (this) {
				// submit(run, run) returns a future whose result is the runnable itself.
				mTasks.put(url, mQueue.submit(run, run));
			}
		}

		public void complete(String path) {
			if (mTasks.containsKey(path)) {
				mTasks.remove(path);
			}
		}

		/**
		 * Returns false when the path has no tracked task.
		 */
		public boolean remove(String path) {
			if (mTasks.containsKey(path)) {
				return mTasks.get(path).cancel(true);
			}
			return false;
		}

		/**
		 * mStopped makes repeated calls do nothing; shutdownNow interrupts the running upload and
		 * drops queued ones.
		 */
		public void shutdown() {
			synchronized (this) {
				if (!mStopped) {
					mTasks.clear();
					mQueue.shutdownNow();
					mStopped = true;
				}
			}
		}
	}

	/**
	 * Holds the service weakly so a registered receiver does not keep it alive.
	 */
	static class WifiReceiver extends BroadcastReceiver {

		private WeakReference<UploaderService> mService;

		private WifiReceiver(UploaderService service) {
			mService = new WeakReference<UploaderService>(service);
		}

		@Override
		public void onReceive(final Context context, final Intent intent) {
			final UploaderService service = mService.get();
			if (service == null || intent == null || context == null) {
				return;
			}
			if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent
					.getAction())) {
				// Any Wi-Fi state except enabled, including enabling and unknown, stops all
				// uploads.
				switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
						WifiManager.WIFI_STATE_UNKNOWN)) {
				case WifiManager.WIFI_STATE_ENABLED:
					break;
				default:
					service.stop();
					break;
				}

			} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
					.getAction())) {
				boolean noConnectivity = intent.getBooleanExtra(
						ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
				// When connectivity returns, uploads are stopped and startAll runs 1000 ms later
				// through a Handler on the receiving thread's looper.
				if (!noConnectivity) {
					if (VCamera.getUploadTyper() == UPLOAD_TYPE_ALWAYS) {
						service.stop();
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								service.startAll();
							}
						}, 1000);
					} else if (VCamera.getUploadTyper() == UPLOAD_TYPE_WIFI
							&& service.isWifiAvailable()) {
						service.stop();
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								service.startAll();
							}
						}, 1000);
					}
				}

			}

		}

	}
}
