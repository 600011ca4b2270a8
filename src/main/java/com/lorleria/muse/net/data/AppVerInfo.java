package com.lorleria.muse.net.data;

import com.lorleria.muse.common.Constants;

/**
 * Newest app version the server announces: its version string, the package URL and the image the
 * upgrade dialog shows.
 */
public class AppVerInfo {
	private String ver;
	private String url;
	private String icon;

	public String getVer() {
		return ver;
	}

	public String getUrl() {
		return url;
	}

	public String getIcon() {
		return icon;
	}

	public void URLDecode() {
		ver = Constants.URLDecode(ver);
		url = Constants.URLDecode(url);
		icon = Constants.URLDecode(icon);
	}
}
