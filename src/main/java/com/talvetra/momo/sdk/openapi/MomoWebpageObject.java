package com.talvetra.momo.sdk.openapi;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvetra.momo.sdk.utils.MLog;
import com.talvetra.momo.util.StringUtils;

/**
 * Webpage media object (type 2) built entirely on fields inherited from the parent: action URL,
 * thumbnail, title and description. checkArgs checks them in that order and stops at the first
 * failure, logging the reason. Parcelling adds nothing of its own, so the Parcel constructor and
 * writeToParcel only call the parent.
 */
public class MomoWebpageObject extends MomoBaseObject {

	public static final Parcelable.Creator CREATOR = new MomoWebpageObjectCreator();

	public MomoWebpageObject() {
		
	}
	
	public MomoWebpageObject(Parcel in) {
		super(in);
	}
	
	@Override
	protected final boolean checkArgs() {
		if (StringUtils.isEmpty(actionUrl)) {
			MLog.e("MomoWebpageObject-checkArgs fail, actionUrl is invalid");
			return false;
		}
		
		// The thumbnail is required and limited to 32768 bytes (32 KiB); a 40000-byte thumbnail
		// logs "size is 40000", and a null one logs -1.
		if (thumbData == null || thumbData.length > 32768) {
			MLog.e("MomoWebpageObject-checkArgs fail, thumbData is invalid," + "size is " + (thumbData != null ? thumbData.length : -1) + "! more then 32768.");
			return false;
		}
		
		if (StringUtils.isEmpty(title)) {
			MLog.e("MomoWebpageObject-checkArgs fail, title is invalid");
			return false;
		}
		
		if (StringUtils.isEmpty(description)) {
			MLog.e("MomoWebpageObject-checkArgs fail, description is invalid");
			return false;
		}
		
		return true;
	}
	
	public String getActionUrl() {
		return actionUrl;
	}
	
	public String getDescription() {
		return description;
	}
	
	@Override
	public int getObjectType() {
		return 2;
	}
	
	public byte[] getThumbData() {
		return thumbData;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setThumbData(byte[] thumbData) {
		this.thumbData = thumbData;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// No fields of its own are written, matching the Parcel constructor, which reads none.
		super.writeToParcel(dest, flags);
	}
}
