package com.talvetra.momo.sdk.openapi;

/**
 * Callback interface whose single method receives a BaseResponse.
 */
public interface IMomoApiEventHandler {

	void onResponse(BaseResponse resp);
}
