/*
 * Downloads one video into the app's video download directory, and resumes a partial file when a
 * full size for the same scid was stored earlier. onPreExecute picks the cache file from the URL's
 * file name. doInBackground compares that file with the stored PODownload length and then returns
 * the file at once, requests the rest from an offset, or starts from zero and saves the server's
 * content length. requestReceive writes into the file and passes progress through publishProgress
 * to the caller's progress listener. onPostExecute hands a finished file to the listener and, when
 * the network was used, sends timing, HTTP status and size to a stats endpoint on a separate
 * thread.
 */
package com.yixia.vine.ui.helper;

import android.os.Environment;
import android.util.Log;

import com.yixia.vine.VineApplication;
import com.yixia.vine.db.DbHelper;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.PODownload;
import com.yixia.vine.ui.feed.DownloadAsyncTask;
import com.yixia.vine.utils.ApplicationUtils;
import com.yixia.vine.utils.FileUtils;
import com.yixia.vine.utils.HttpRequest;
import com.yixia.vine.utils.NetworkUtils;
import com.yixia.vine.utils.StringUtils;

import java.io.File;
import java.net.InetAddress;
import java.net.URL;
import java.util.HashMap;

class VideoDownloadTask extends DownloadAsyncTask {

	private final HttpRequest.OnReceiveProgress onReceiveProgress;
	private final VideoDownloadHelper.OnDownloadedListener onDownloadedListener;
	private final String url;
	/**
	 * Stored record for this scid whose length is the full file size; it is loaded or created in
	 * doInBackground and read again in onPostExecute for logging.
	 */
	private PODownload po;
	private final String scid;
	private DbHelper<PODownload> dbHelper;
	/**
	 * Set only when doInBackground goes to the network, so a file that is already complete on disk
	 * skips the stats report in onPostExecute.
	 */
	private boolean mNeedDownload;
	VideoDownloadTask(String url, 
			HttpRequest.OnReceiveProgress progress, 
			VideoDownloadHelper.OnDownloadedListener listener, 
			String scid) {
		this.url = url;
		this.onReceiveProgress = progress;
		this.onDownloadedListener = listener;
		this.scid = scid;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.mDownloadUrl = url;
		// Sends -1 before any bytes arrive, so progress listeners first get a value outside the 0
		// to 100 range.
		publishProgress(-1);
		// Without mounted external storage or a configured directory, cacheFile is not assigned
		// here, and doInBackground returns null when it finds it null.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
				VineApplication.getVideoDownloadDirectory() != null) {
			File dir = new File(VineApplication.getVideoDownloadDirectory());
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The file is named after the URL, so later calls with the same URL reuse the same
			// partial or complete file.
			String name = FileUtils.getFileName(url);
			cacheFile = new File(dir, name);
		}
	}
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (values != null && values.length > 0) {
			if(onReceiveProgress != null){
				onReceiveProgress.onProgress(values[0]);
				if(values[0]==100){
				}
			}
		}

	}
	//重写一个取消的方法，取消的时候添加一个回调
	@Override
	public synchronized void cancel() {
		// Runs the base cancel first and then tells the listener, whether or not any bytes had
		// been received.
		super.cancel();
		Logger.systemErr("[videodownload]取消...");
		if(onDownloadedListener!=null){
			onDownloadedListener.onDownloadCancelled();
		}
	}
	/**
	 * HTTP status of the last request, read in the finally blocks and sent in the stats report; it
	 * stays 0 if reading the code failed.
	 */
	int status_code;
	@Override
	protected File doInBackground(Void... arg0) {
		if (cacheFile != null) {
			if (null == dbHelper)
				dbHelper = new DbHelper<PODownload>();
			// The stored full length is keyed by scid, so an empty scid ends the task with null
			// and no download.
			if(!StringUtils.isEmpty(scid)){
				try {
					po = dbHelper.query(PODownload.class, "scid", scid);
				} catch (Exception e) {
				}
			}else{
				return null;
			}
			int fileLength = 0;
			// Resumes only when a non-empty file and a stored record both exist. Example: 300000
			// bytes on disk with po.length 1000000 requests from offset 300000, and the first
			// progress is 300000*1.0/1000000*100 = 30.
			if (cacheFile.exists() && cacheFile.length() > 0 && po != null) {//判断是否有缓存文件存在，存在的，断点下载
				// Using >= means a file equal to or larger than the stored size counts as complete
				// and is returned with progress 100 without any request.
				if(cacheFile.length() >=po.length){
					Logger.systemErr("[videodownload]已存在，直接播放");
					publishProgress(100);
					return cacheFile;
				}
				mNeedDownload = true;
				fileLength = (int) cacheFile.length();
				HttpRequest request = HttpRequest.get(url);
				request.setRange(fileLength);
				int first_progress = (int) (fileLength*1.0f/po.length*100);
				publishProgress(first_progress);//首次马上发送进度
				Logger.systemErr("[videodownload]继续下载："+fileLength +", 总大小 "+ po.length + " ,  progress " + first_progress);
				try {
					requestReceive(request, fileLength);
					// Only a final progress of 100 counts as success; an interrupted or cancelled
					// transfer falls through to return null and leaves the partial file on disk
					// for a later resume.
					if (mDownloadProgress == 100) {
						LruFileManager lruFileManager = VineApplication.getLruFileManager();
						if (lruFileManager != null) {
							lruFileManager.put(cacheFile);
						}
						return cacheFile;
					}
				} catch (Exception e) {
					Logger.e(e);
				} finally {
					if (request != null) {
						try {
							status_code = request.code();
						} catch (Exception e) {
							Logger.e(e);
						}
					}
				}
			} else {// 否则，从头开始下载
				// Also reached when the file exists but no record was found for the scid, so the
				// request starts at offset 0.
				mNeedDownload = true;
				Logger.systemErr("[videodownload]从头下载："+fileLength);
				HttpRequest request = HttpRequest.get(url);
				try {
					// The total size is saved only when no record was loaded and the server
					// reports a positive content length; later resumes compare the partial file
					// against this value.
					if (po == null && request != null && request.contentLength() > 0) {
						po = new PODownload(scid, request.contentLength());
						if(dbHelper==null){
							dbHelper = new DbHelper<PODownload>();
						}
						// Queries by scid again to choose between create and update, so the same
						// scid is not inserted twice.
						PODownload download_po = dbHelper.query(PODownload.class, "scid", scid);
						if(download_po==null)
						{
							int result = dbHelper.create(po);
							Logger.systemErr("[videodownload]保存文件大小："+result);
						}
						else
						{
							int result = dbHelper.update(po);
							Logger.systemErr("[videodownload]更新文件大小："+result);
						}
					}
					requestReceive(request, fileLength);
					if (mDownloadProgress == 100) {
						LruFileManager lruFileManager = VineApplication.getLruFileManager();
						if (lruFileManager != null) {
							lruFileManager.put(cacheFile);
						}
						return cacheFile;
					}
				} catch (Exception e) {
					Logger.e(e);
				} finally {
					if (request != null) {
						try {
							status_code = request.code();
						} catch (Exception e) {
							Logger.e(e);
						}
					}
				}
			}
		}else{
			return null;
		}
		return null;
	}
	
	/**
	 * 发起一个接收进度的操作
	 * @param request
	 * @param fileLength
	 */
	private void requestReceive(HttpRequest request, int fileLength) {
		// Each progress value is stored in mDownloadProgress, which doInBackground checks for 100,
		// and is republished; needCancel lets the transfer poll isCancelled and stop early.
		request.receive(cacheFile, new HttpRequest.OnReceiveProgress() {
			
			@Override
			public void onStopProgress(int progress) {
				
			}
			
			@Override
			public void onProgress(int progress) {
				mDownloadProgress = progress;
				publishProgress(progress);
			}
			
			@Override
			public boolean needCancel() {
				return isCancelled();
			}
		}, fileLength);
	}

	@Override
	protected void onPostExecute(File result) {
		super.onPostExecute(result);
		Logger.systemErr("[videodownload]下载文件"+result);
		// A null result means no usable file, so neither the completion callback nor the stats
		// report runs.
		if (result != null) {
			Logger.systemErr("[videodownload]已下载文件大小 "+result.length() +", 文件大小 "+ (po!=null?po.length:0));
			Logger.systemErr("[videodownload]onPostExecute 下载完成");
			Logger.systemErr("[videodownload]mOnDownloadedListener ="+onDownloadedListener);
			if (onDownloadedListener != null) {
				onDownloadedListener.onDownloadComplate(result);
			}
			// A file served straight from disk never reaches this report, because mNeedDownload
			// stays false in that case.
			if(mNeedDownload){//如果没有下载过的直接直接缓存，如果在缓存中时，不需要重新上传结果
				UMengStatistics.downloadTimeStatistics(VineApplication.getContext(), getExecuteTime());
				// The report does a DNS lookup and an HTTP request, so it runs on its own thread
				// instead of the main thread where onPostExecute runs.
				new Thread(new Runnable() {
					public void run() {
						try {
							long file_size = 0l;
							if(cacheFile != null)
								file_size = cacheFile.length();
							HashMap<String, Object> datas = new HashMap<String, Object>();
							datas.put("status_code", status_code);
							datas.put("download_time", getExecuteTime());
							datas.put("file_size", file_size);
							try {
								// Resolves the video host to an IP address; if this throws, the
								// report is still sent without ip.
								String tmp = InetAddress.getByName(new URL(url).getHost()).getHostAddress();
								datas.put("ip", tmp);
							} catch (Exception e) {
								Log.e("UploadResult", "UploadResult", e);
							}
							datas.put("network", NetworkUtils.getNetworkTypeName(VineApplication.getContext()));
							// Token and suid are added only when a user is logged in.
							if(VineApplication.getCurrentUser()!=null)
							{
								datas.put("token", VineApplication.getUserToken());
								datas.put("suid", VineApplication.getUserSuid());
							}
							datas.put("ver", ApplicationUtils.getVerName(VineApplication.getContext()));
							if(scid!=null)
								datas.put("scid", scid);
			
							// Any failure in building or sending the report is logged and dropped,
							// and it has no effect on the download result.
							HttpRequest request = HttpRequest.get("https://vq.stats.example/vq/download.json", datas, false);
							request.connectTimeout(5000);
							request.ok();
						} catch (Exception e) {
							Logger.e(e);
						}
					}
				}).start();
			}
		}
	}
}
