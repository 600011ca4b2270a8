package com.talvetra.momo.sdk.openapi;

import android.os.Bundle;

import com.talvetra.momo.sdk.utils.MLog;

/**
 * Wraps one media object plus extra text and moves both to and from a Bundle under fixed keys.
 */
public class MomoMessage {

	protected MomoBaseObject mediaObject;
	private String textPlus;
	
	public boolean checkArgs() {
		if (mediaObject == null) {
			MLog.e("MomoMessage-checkArgs fail, mediaObject is null");
			return false;
		}
		
		// A null mediaObject has already returned above, so from here only the object's own check
		// decides the result.
		if (mediaObject != null && !mediaObject.checkArgs()) {
			MLog.e("MomoMessage-checkArgs fail, mediaObject is invalid");
			return false;
		}
		
		return mediaObject.checkArgs();
	}
	
	public MomoBaseObject getMediaObject() {
		return mediaObject;
	}
	
	public int getType() {
		// 0XFFFFFFFF is the int -1, returned when no media object is set.
		return mediaObject == null ? 0XFFFFFFFF : mediaObject.getObjectType();
	}

	public void setMediaObject(MomoBaseObject obj) {
		mediaObject = obj;
	}
	
	public Bundle toBundle(Bundle bundle) {
		bundle.putString("momo_message_text_plus", textPlus);
		bundle.putParcelable("momo_message_media", mediaObject);
		return bundle;
	}

	/**
	 * Overwrites both fields from the bundle and returns this, which MomoSendMessageRequest uses
	 * for chaining.
	 */
	public MomoMessage toObject(Bundle bundle) {
		textPlus = bundle.getString("momo_message_text_plus");
		mediaObject = bundle.getParcelable("momo_message_media");
		return this;
	}
}
