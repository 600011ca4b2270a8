/*
 * Holds a place returned by a location lookup: coordinates, administrative names and an address,
 * or, through the two-string constructor, only an error code and message. The JSON constructor
 * accepts either long or short coordinate keys. getAddress and checkAddress decide whether a
 * readable address exists.
 */
package com.yixia.vine.po;

import com.yixia.vine.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class POLocation implements Serializable {

	public String title;
	public String longitude;// 经度
	public String latitude;// 纬度
	public String name;
	public String distance;

	// 城市
	public String city;// 城市ID
	public String province;// 省ID
	public String city_name;// 城市名称
	public String province_name;// 省名称
	public String direction;// 方向
	public String district_name;// 地区名称
	public String address;

	// 错误信息
	public String error;
	public String error_code;

	public POLocation(String error_code, String error) {
		this.error = error;
		this.error_code = error_code;
	}

	/**
	 * json must be non-null. longitude prefers the key "longitude" over "lon", and latitude
	 * likewise prefers "latitude" over "lat"; with neither key present, the field stays null.
	 */
	public POLocation(JSONObject json) {
		title = json.optString("title");

		if (json.has("longitude")) {
			longitude = json.optString("longitude");
		} else if (json.has("lon")) {
			longitude = json.optString("lon");
		}
		if (json.has("latitude")) {
			latitude = json.optString("latitude");
		} else if (json.has("lat")) {
			latitude = json.optString("lat");
		}

		city = json.optString("city");
		province = json.optString("province");
		city_name = StringUtils.trim(json.optString("city_name"));
		province_name = json.optString("province_name");
		district_name = json.optString("district_name");
		name = json.optString("name");
		distance = json.optString("distance");
		direction = json.optString("direction");
		address = StringUtils.trim(json.optString("address"));
	}

	public String getAddress() {
		// Example: city_name "Beijing", district_name "Haidian" and name "Park" give
		// "BeijingHaidianPark" with no separators; an empty city_name falls back to address.
		if (StringUtils.isEmpty(city_name)) {
			return address;
		} else {
			return StringUtils.trim(city_name) + StringUtils.trim(district_name)
					+ StringUtils.trim(name);
		}
	}

	public String getLongitudeAndLatitude() {
		// Latitude comes first, so latitude 30.5 and longitude 114.3 give "30.5,114.3"; an unset
		// field prints as "null".
		return latitude + "," + longitude;
	}

	/**
	 * 判断返回时候能够定位位置
	 * 
	 * @param json
	 * @return true能够定位位置
	 */
	public static boolean checkAddress(JSONObject json) {
		boolean branch = false;
		// replace removes every occurrence of the text "null", so a value of exactly "null" counts
		// as empty; the result is true if either field is left non-empty.
		String city_name = StringUtils.trim(json.optString("city_name")).replace("null", "");
		String address = StringUtils.trim(json.optString("address")).replace("null", "");
		branch = StringUtils.isNotEmpty(city_name) || StringUtils.isNotEmpty(address);
		return branch;
	}

}
