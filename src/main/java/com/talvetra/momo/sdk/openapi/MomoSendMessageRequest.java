package com.talvetra.momo.sdk.openapi;

import android.os.Bundle;

import com.talvetra.momo.sdk.utils.MLog;

/**
 * Request to share a MomoMessage to a scene, either a session or the timeline, with the scene
 * defaulting to the timeline.
 */
public class MomoSendMessageRequest extends BaseRequest {
	
	public static final int MOMO_SCENE_SESSION = 0;
	public static final int MOMO_SCENE_TIMELINE = 1;
	
	private MomoMessage message;
	/**
	 * A bundle without req_scene leaves this default, because the initializer runs before
	 * fromBundle in the Bundle constructor.
	 */
	private int scene = MOMO_SCENE_TIMELINE;

	public MomoSendMessageRequest() {
		
	}
	
	public MomoSendMessageRequest(Bundle bundle) {
		fromBundle(bundle);
	}
	
	@Override
	public boolean checkArgs() {
		if (message == null) {
			MLog.e("MomoSendMessageRequest-checkArgs fail, message is null");
			return false;
		}
		
		// Text messages (type 0) go only to a session: a MomoTextObject with the default timeline
		// scene fails here.
		if (scene == MOMO_SCENE_TIMELINE && message.getType() == 0) {
			MLog.e("MomoSendMessageRequest-checkArgs fail, does not support sharing text to timeline");
			return false;
		}
		
		return message.checkArgs();
	}
	
	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		// Always builds a new message, even when the bundle holds no media, in which case its
		// media object is null.
		message = new MomoMessage().toObject(bundle);
		scene = bundle.getInt("req_scene", scene);
	}
	
	public MomoMessage getMessage() {
		return message;
	}

	public int getScene() {
		return scene;
	}

	@Override
	public int getType() {
		return 0;
	}

	public void setMessage(MomoMessage message) {
		this.message = message;
	}
	
	public void setScene(int scene) {
		this.scene = scene;
	}
	
	@Override
	public void toBundle(Bundle bundle) {
		super.toBundle(bundle);
		// message is used without a null check, so it must be set before toBundle is called.
		message.toBundle(bundle);
		bundle.putInt("req_scene", scene);
	}

}
