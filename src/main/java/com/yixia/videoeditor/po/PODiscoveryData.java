/*
 * Turns a discovery response into a status code, a message and a list of PODiscovery entries, each
 * carrying icon, name, type and url strings read from JSON.
 */
package com.yixia.videoeditor.po;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PODiscoveryData implements Serializable, DontObs {

	public int status;

	public String msg;
	public int page;
	public int per;
	public ArrayList<PODiscovery> result;

	public PODiscoveryData(JSONObject json) {
		this.status = json.optInt("status");
		this.msg = json.optString("msg");
		// The result list is built only for status 200 with a result array present; otherwise
		// result stays null.
		if (this.status == 200) {
			JSONArray array = json.optJSONArray("result");
			if (array != null) {
				ArrayList<PODiscovery> tmp = new ArrayList<PODiscovery>();
				int length = array.length();
				for (int i = 0; i < length; i++) {
					JSONObject subJson = array.optJSONObject(i);
					PODiscovery subVo = new PODiscovery(subJson);
					tmp.add(subVo);
				}
				result = tmp;

			}
		}

	}

	public class PODiscovery implements Serializable {

		public String icon;
		public String name;
		public String type;
		public String url;

		public PODiscovery(JSONObject json) {
			this.icon = json.optString("icon");
			this.name = json.optString("name");
			this.type = json.optString("type");
			this.url = json.optString("url");
		}

		@Override
		public boolean equals(Object o) {
			// Two entries count as equal when their names match; otherwise the check falls back to
			// Object identity.
			if (name.equals(((PODiscovery) o).name)) {
				return true;
			}
			return super.equals(o);
		}
	}

}
