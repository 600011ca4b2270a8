package com.talvetra.momo.sdk.openapi;

import android.os.Bundle;

/**
 * Abstract base for outgoing requests; subclasses supply a type and an argument check, and Bundle
 * conversion is left to the parent.
 */
public abstract class BaseRequest extends BaseMessage {
	
	public abstract boolean checkArgs();

	@Override
	public abstract int getType();
	
	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
	}
	
	@Override
	public void toBundle(Bundle bundle) {
		super.toBundle(bundle);
	}
	
}
