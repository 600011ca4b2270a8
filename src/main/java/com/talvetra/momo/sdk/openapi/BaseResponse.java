/*
 * Base for responses that carry an error code and message, stored in a Bundle under result_code
 * and result_text alongside the parent's fields.
 */
package com.talvetra.momo.sdk.openapi;

import android.os.Bundle;

public abstract class BaseResponse extends BaseMessage {
	
	/**
	 * SUCCESS is 0 and every failure code is negative.
	 */
	public interface ErrorCode {
		int SUCCESS = 0;
		int ERR_COMMON = -1;
		int ERR_USER_CANCEL = -2;
		int ERR_SENT_FAILED = -3;
		int ERR_AUTH_DENIED = -4;
		int ERR_UNSUPPORT = -5;
	}
	
	protected int errorCode;
	protected String errorMessage;
	
	@Override
	public abstract int getType();
	
	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		// getInt returns 0 for a missing key, so a bundle without result_code reads as SUCCESS,
		// and the message is null.
		this.errorCode = bundle.getInt("result_code");
		this.errorMessage = bundle.getString("result_text");
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}
	
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	@Override
	public void toBundle(Bundle bundle) {
		super.toBundle(bundle);
		bundle.putInt("result_code", this.errorCode);
		bundle.putString("result_text", this.errorMessage);
	}
}
