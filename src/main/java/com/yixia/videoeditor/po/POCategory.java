/*
 * A category model that can pass between Android components as a Parcelable and can also be
 * serialized. writeToParcel and the Parcel constructor move categoryId, columns, categoryName,
 * icon, index and the ad in one fixed order. CREATOR lets the platform rebuild instances from that
 * stream.
 */
package com.yixia.videoeditor.po;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 分类
 * 
 */
public class POCategory implements Parcelable, DontObs, Serializable {

	/** 分类名称(中文) */
	public String categoryName;

	/** 分类ID(通过接口取得) */
	public int categoryId;
	/** 分类图标 */
	public String icon;

	public int columns;
	
	public POAdForSDK ad;
	
	/**
	 * No setter exists for index: it changes only by direct assignment or when read from a parcel.
	 */
	public int index;

	public POAdForSDK getAd() {
		return ad;
	}

	public void setAd(POAdForSDK ad) {
		this.ad = ad;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public int getColumns() {
		return columns;
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Despite its name, this stores into icon exactly as setIcon does.
	 */
	public void setUrl(String icon) {
		this.icon = icon;
	}

	public POCategory() {

	}

	/**
	 * 分类Bean
	 * 
	 * @param name
	 *            分类名称
	 * @param tempCategoryId
	 *            分类Id
	 */
	public POCategory(String name, int tempCategoryId) {
		this.categoryName = name;
		this.categoryId = tempCategoryId;
	}

	/**
	 * Reads must follow the order of writeToParcel exactly, because reordering either side shifts
	 * every later value. The ad is read with the class loader of POAdForSDK so the platform can
	 * create that type.
	 */
	protected POCategory(Parcel in) {
		categoryId = in.readInt();
		columns = in.readInt();
		categoryName = in.readString();
		icon = in.readString();
		index = in.readInt();
		ad = in.readParcelable(POAdForSDK.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		// Returns 0 to signal that the written contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(categoryId);
		dest.writeInt(columns);
		dest.writeString(categoryName);
		dest.writeString(icon);
		dest.writeInt(index);
		dest.writeParcelable(ad, flags);
	}

	/**
	 * Android looks up this static field by name to unparcel a POCategory, and uses newArray for
	 * arrays of them.
	 */
	public static final Parcelable.Creator<POCategory> CREATOR = new Creator<POCategory>() {

		@Override
		public POCategory[] newArray(int size) {
			return new POCategory[size];
		}

		@Override
		public POCategory createFromParcel(Parcel source) {
			return new POCategory(source);
		}
	};
}
