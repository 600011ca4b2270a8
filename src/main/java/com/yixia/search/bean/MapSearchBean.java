/*
 * Persisted by ORMLite into search_map_table as one map search result with picture, name,
 * description and coordinates, plus the oridebytime column and newest-first ordering inherited
 * from SearchBeanBase.
 */
package com.yixia.search.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "search_map_table")
public class MapSearchBean extends SearchBeanBase implements Serializable {
	/**
	 * Unique column, so the database rejects a second row with the same suid.
	 */
	@DatabaseField(unique = true)
	public String suid;
	/**
	 * Assigned by the database on insert; the value set in Java before insert is not used as the
	 * key.
	 */
	@DatabaseField(generatedId = true)
	public long _id;

	@DatabaseField()
	public String map_pic = "";
	@DatabaseField()
	public String map_name = "";
	@DatabaseField()
	public String map_des = "";
	/**
	 * lat and lng are both marked uniqueCombo, so ORMLite builds one unique constraint over the
	 * pair: two rows may share lat or lng, but not both.
	 */
	@DatabaseField(uniqueCombo = true)
	private String lat;
	@DatabaseField(uniqueCombo = true)
	private String lng;
	@DatabaseField()
	public boolean isCache = false;

	public String getSuid() {
		return suid;
	}

	public void setSuid(String suid) {
		this.suid = suid;
	}

	public String getMap_pic() {
		return map_pic;
	}

	public void setMap_pic(String map_pic) {
		this.map_pic = map_pic;
	}

	public String getMap_name() {
		return map_name;
	}

	public void setMap_name(String map_name) {
		this.map_name = map_name;
	}

	public String getMap_des() {
		return map_des;
	}

	public void setMap_des(String map_des) {
		this.map_des = map_des;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

}
