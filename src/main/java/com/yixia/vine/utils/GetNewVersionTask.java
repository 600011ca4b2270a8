package com.yixia.vine.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.BaseAPI;
import com.yixia.vine.api.result.VersionResult;
import com.yixia.vine.log.Logger;
import com.yixia.vine.os.AsyncTask;
import com.yixia.vine.preference.PreferenceUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 检查新版本：服务端版本号大于本机时提示更新（强制更新时不可取消）；
 * showLatest 为 true 时，已是最新版也给出提示。
 */
public class GetNewVersionTask extends AsyncTask<Void, Void, VersionResult> {

	private final Context mContext;
	private final VineApplication mApplication;
	private final boolean mShowLatest;

	public GetNewVersionTask(Context context, VineApplication application, boolean showLatest) {
		mContext = context;
		mApplication = application;
		mShowLatest = showLatest;
	}

	@Override
	protected VersionResult doInBackground(Void... params) {
		try {
			HashMap<String, Object> hash = new HashMap<String, Object>();
			hash.put("ver", mApplication != null ? mApplication.versionCode : 0);
			String body = BaseAPI.getRequestString(BaseAPI.BASE_URL + BaseAPI.UPDATE, hash);
			if (StringUtils.isNotEmpty(body)) {
				return new VersionResult(new JSONObject(body));
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(final VersionResult result) {
		if (result == null) {
			return;
		}
		PreferenceUtils.putBoolean("version_debug", result.debug);
		int current = mApplication != null ? mApplication.versionCode : 0;
		if (result.ver > current && StringUtils.isNotEmpty(result.location)) {
			if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(R.string.new_version).setMessage(result.text)
						.setCancelable(!result.force).setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.location)));
							}
						});
				if (!result.force) {
					builder.setNegativeButton(R.string.update_later, null);
				}
				builder.show();
			}
		} else if (mShowLatest) {
			Toast.makeText(mContext, R.string.version_latest, Toast.LENGTH_SHORT).show();
		}
	}
}
