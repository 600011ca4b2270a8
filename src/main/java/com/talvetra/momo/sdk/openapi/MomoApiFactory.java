package com.talvetra.momo.sdk.openapi;

import android.content.Context;

/**
 * Static-only factory (its constructor is private) that builds a MomoApi from a context and an app
 * id.
 */
public class MomoApiFactory {
	
	private MomoApiFactory() {
		
	}

	public static MomoApi createMomoApi(Context context, String appId) {
		return new MomoApi(context, appId);
	}
	
}
