/*
 * Single-method callback that receives a Bundle from its caller.
 */
package com.yixia.videoedit.assist;

import android.os.Bundle;

public interface FileDialogCallBack {
	public void callback(Bundle bundle);
}
