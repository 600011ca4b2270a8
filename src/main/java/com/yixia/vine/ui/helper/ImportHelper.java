/*
 * Starts system pickers for a video or an image and turns the picked video's Uri into a file path.
 * The two dialog methods launch ACTION_GET_CONTENT choosers with request codes 100 and 101. The
 * caller's onActivityResult passes the result into this class's onActivityResult, which does not
 * inspect requestCode and resolves the path by one of three routes chosen by platform and Uri
 * form. A path ending in mp4 or 3gp, in any case, goes to the listener; anything else shows a
 * toast.
 */
package com.yixia.vine.ui.helper;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.yixia.videoeditor.R;
import com.yixia.vine.log.Logger;
import com.yixia.vine.utils.DeviceUtils;
import com.yixia.vine.utils.FileUtils;
import com.yixia.vine.utils.ToastUtils;
import com.yixia.vine.utils.kitKatFileUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ImportHelper {
	public interface OnActivityResultListener{
		public void onImportSuccess(String path);
	}
	public static void showImportDialog(Activity a) {
		if (a == null) {
			return;
		}
		Intent intent = new Intent();
		intent.setType("video/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// The chooser result returns to the Activity's onActivityResult with request code 100; the
		// image picker below uses 101.
		a.startActivityForResult(Intent.createChooser(intent, a.getString(R.string.record_camera_local_choose)), 100);
	}

	public static void showImportImageDialog(Activity a) {
		if (a == null) {
			return;
		}
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		a.startActivityForResult(Intent.createChooser(intent, a.getString(R.string.record_camera_import_image_choose)), 101);
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data,
			OnActivityResultListener listener) {
		if (resultCode == Activity.RESULT_OK && data != null) {
			Uri uri = data.getData();
			String url=null;
			if(uri==null || context==null){
				return;
			}
			// KitKat and later delegate to kitKatFileUtils.getPath; older platforms take the file
			// branch when the text before the first slash contains file, and query the content
			// resolver otherwise.
			if (DeviceUtils.hasKitkat()) {
				url=kitKatFileUtils.getPath(context, uri);
			}else if(uri.toString().substring(0, uri.toString().indexOf("/")).indexOf("file")!=-1){
				String tempString=uri.toString();
				String[] tempStrings=tempString.split("[.]");
				if (tempStrings != null && tempStrings.length > 0) {
					if(!tempStrings[tempStrings.length-1].equalsIgnoreCase("mp4")&&!tempStrings[tempStrings.length-1].equalsIgnoreCase("3gp")){
						ToastUtils.showToast(R.string.record_camera_local_only_video_file);
						return;
					}
				}else {
					ToastUtils.showToast(R.string.record_camera_local_only_video_file);
					return;
				}
				url=tempString.substring(tempString.indexOf("file")+7, tempString.length());
				try {
					url=URLDecoder.decode(url, "utf-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
			}else{
				try {
					Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
					cursor.moveToFirst();
					if (cursor != null) {
						cursor.moveToFirst();
						// A row whose mime_type does not contain video is rejected; otherwise the
						// DATA column supplies the path when present.
						int index = cursor.getColumnIndex("mime_type");
						String type = cursor.getString(index);
						if(type==null || type.indexOf("video")==-1){
							ToastUtils.showToast(R.string.record_camera_local_only_video_file);
							return;
						}
						index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
						if (index > -1) {
							if (cursor.getString(index) != null) {
								url = cursor.getString(index);
							}
						}else{
							url=null;
							ToastUtils.showToast(R.string.record_camera_local_only_video_file);
						}
						cursor.close();
					}
				} catch (Exception e) {
					Logger.e(e);
				}
			}
			if (url != null && context!=null) {
				UMengStatistics.importTypeStatistics(context, FileUtils.getFileExtension(url));
			}
			// This check ignores case, like the earlier extension test.
			String ext = url != null ? FileUtils.getFileExtension(url) : "";
			if ("mp4".equalsIgnoreCase(ext) || "3gp".equalsIgnoreCase(ext)) {
				Logger.e("[MediaRecorderActivity]import file:" + url);
				if(listener!=null){
					listener.onImportSuccess(url);
				}
			} else {
				ToastUtils.showToast(R.string.record_camera_local_only_video_file);
			}
		}
	}
}
