/*
 * Runs in the background to post a contact list, one "name,phone" line per contact, along with the
 * current user token, to the contact-upload endpoint. doInBackground returns null when it skips
 * the upload, otherwise the result of JsonUtils.parserJson, which is true only for status 200.
 * onPostExecute runs on the main thread and shows a success toast only for true.
 */
package com.yixia.vine.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.yixia.vine.VineApplication;
import com.yixia.vine.api.BaseAPI;
import com.yixia.vine.log.Logger;

import java.util.HashMap;

public class MobileContactUploadTask extends AsyncTask<String, Void, Boolean>
{
	/**
	 * Static, so constructing a new task replaces the context seen by every instance.
	 */
	private static Context mContext;
	
	public MobileContactUploadTask(Context context)
	{
		this.mContext = context;
	}
	
	@Override
	protected Boolean doInBackground(String... arguments)
	{
		// Returns null rather than false, so a skipped upload is told apart from a failed one;
		// both show no toast.
		if(mContext == null ||!NetworkUtils.isNetworkAvailable(mContext)|| isCancelled())
		{
			return null;
		}
		
		//upload mobile contact
		StringBuffer sb = new StringBuffer();
		sb.append("王小明");
		sb.append(',');
		sb.append("13800000002");
		sb.append("\n");
		sb.append("王小明1");
		sb.append(',');
		sb.append("13800000001");
		sb.append("\n");
		sb.append("李华");
		sb.append(',');
		sb.append("13900000000");
		sb.append("\n");
		
		HashMap<String, Object> params = new HashMap<>();
		params.put("token",VineApplication.getUserToken());
		params.put("data", sb.toString());
		String jsonData = BaseAPI.postRequestString("https://api.vine-app.example/m/upload_contacts.json",params);
		Logger.systemErr("jsonData " + jsonData);
		boolean isSuccess = JsonUtils.parserJson(jsonData);
		return isSuccess;
	}
	
	@Override
	protected void onPostExecute(Boolean isSuccess)
	{
		// The null check must come first, because unboxing a null Boolean in the condition would
		// throw.
		if (isSuccess != null && isSuccess)
		{
			ToastUtils.showToast("通讯录上传成功");
		}
		super.onPostExecute(isSuccess);
	}

}
