// Stand-in for the QQ connect SDK auth (com.tencent.connect.auth.QQAuth): no session is ever valid.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}

	public boolean isSessionValid() {
		return false;
	}
}
