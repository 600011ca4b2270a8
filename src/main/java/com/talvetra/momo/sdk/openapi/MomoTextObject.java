package com.talvetra.momo.sdk.openapi;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvetra.momo.sdk.utils.MLog;
import com.talvetra.momo.util.StringUtils;

/**
 * Text-only media object (type 0); it is valid only when its text is non-empty, and its text is
 * parcelled after the parent's fields.
 */
public class MomoTextObject extends MomoBaseObject {

	public static final Parcelable.Creator CREATOR = new MomoTextObjectCreator();

	private String text;
	
	public MomoTextObject() {
		this.text = "";
	}
	
	public MomoTextObject(Parcel in) {
		super(in);
		// Reads the text in the same position writeToParcel writes it, right after the parent's
		// data.
		this.text = in.readString();
	}
	
	@Override
	protected final boolean checkArgs() {
		if (StringUtils.isEmpty(text)) {
			MLog.e("TextObject-checkArgs fail, text is invalid");
			return false;
		}

		return true;
	}

	@Override
	public int getObjectType() {
		return 0;
	}
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.text);
	}
}
