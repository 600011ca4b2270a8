package com.talvetra.momo.sdk.openapi;

import android.app.Activity;
import android.content.Intent;

/**
 * Contract for a share client: install and API-support checks, an install URL, intent handling and
 * sending a BaseRequest from an Activity.
 */
public interface IMomoShareAPI {
	
	boolean handleIntent(Intent intent, IMomoApiEventHandler eventHandler);
	
	boolean isMomoAppInstalled();
	
	boolean isMomoAppSupportAPI();
	
	String getMomoAppInstallUrl();
	
	boolean sendRequest(Activity activity, BaseRequest request);
}
