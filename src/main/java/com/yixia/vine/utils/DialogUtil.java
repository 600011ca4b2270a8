package com.yixia.vine.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.yixia.videoeditor.R;

/** 提示框 */
public class DialogUtil {

	/** 标题和内容，一个确定按钮 */
	public static AlertDialog buildDialog(Context context, String title, String message) {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return null;
		}
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}

	/** 完成任务的奖励提示：任务说明和奖励的金币数 */
	public static AlertDialog MissionMessageDialog(Context context, String missionMsg, int missionPrice) {
		return buildDialog(context, context.getString(R.string.mission_completed, missionPrice), missionMsg);
	}
}
