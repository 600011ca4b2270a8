/*
 * Supplies the application-specific values that VCameraConfigHelper reads by reflection. The field
 * names must stay exactly as they are, because that helper looks them up by string.
 */
package com.yixia.camera;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.FragmentTabsActivity;

public final class VUploaderConfig {
	
	public static Class<?> NOTIFICATION_CLASS = FragmentTabsActivity.class;
	
	public static int NOTIFICATION_ICON = R.drawable.app_icon;

	public static String AUTHORITY = "com.yixia.videoeditor.uploaderprovider";
	
	public static String PACKAGE_NAME = "com.yixia.videoeditor";
	
	public static String NOTIFICATION_CONTENT_TITLE = "\u79d2\u62cd";
	
	public static String NOTIFICATION_CONTENT_TEXT = "\u6b63\u5728\u4e0a\u4f20\u89c6\u9891";

}
