package com.lorleria.muse.net.data;

import android.content.Context;
import android.os.Build;

import com.lorleria.muse.common.Constants;

/**
 * Fields every request to the MV maker's server carries: the platform, the device model and the
 * app's package. Subclasses add their own fields and URL-encode them in URLEncode.
 */
public class CommonParam {

	private String platform = "android";
	private String model = Build.MODEL;
	private String pkg;

	public CommonParam(Context context) {
		pkg = context.getPackageName();
	}

	/** Encodes the string fields in place before the param is sent. */
	public void URLEncode() {
		model = Constants.URLEncode(model);
	}
}
