// Stand-in for the QQ connect SDK entry (com.tencent.tauth.Tencent): signs no one in.
package com.tencent.tauth;

import android.content.Context;

public class Tencent {

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return false;
	}
}
