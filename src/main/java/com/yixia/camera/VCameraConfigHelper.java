/*
 * Reads upload and notification settings once, when this class is first initialized, by loading
 * com.yixia.camera.VUploaderConfig by name, creating an instance and copying its named fields into
 * these public statics. If a lookup fails, the exception is only printed. Fields assigned before
 * the failure keep their values and the rest stay null or 0, so callers must handle unset values.
 */
package com.yixia.camera;

import android.util.Log;

public final class VCameraConfigHelper {

	public static String AUTHORITY, PACKAGE_NAME, NOTIFICATION_CONTENT_TITLE, NOTIFICATION_CONTENT_TEXT;
	public static int NOTIFICATION_ICON;
	public static Class<?> NOTIFICATION_CLASS;
	
	static {
		try {
			// Because the class is looked up by name, a missing config class shows up as
			// ClassNotFoundException at run time rather than as a compile error.
			Class<?> mConfigClass = Class.forName("com.yixia.camera.VUploaderConfig");
			// The fields read below are static, so the instance is not needed to read them, but
			// newInstance still needs an accessible no-argument constructor.
			Object object = mConfigClass.newInstance();
			AUTHORITY = mConfigClass.getDeclaredField("AUTHORITY").get(object).toString();
			PACKAGE_NAME = mConfigClass.getDeclaredField("PACKAGE_NAME").get(object).toString();
			NOTIFICATION_CONTENT_TITLE = mConfigClass.getDeclaredField("NOTIFICATION_CONTENT_TITLE").get(object).toString();
			NOTIFICATION_CONTENT_TEXT = mConfigClass.getDeclaredField("NOTIFICATION_CONTENT_TEXT").get(object).toString();
			// getInt needs an int (or widenable) field, so the config's icon must be declared as a
			// primitive int.
			NOTIFICATION_ICON = mConfigClass.getDeclaredField("NOTIFICATION_ICON").getInt(object);
			NOTIFICATION_CLASS = (Class<?>) mConfigClass.getDeclaredField("NOTIFICATION_CLASS").get(object);
			
			Log.i("VDownloaderConfigHelper", "AUTHORITY: " + AUTHORITY);
			Log.i("VDownloaderConfigHelper", "PACKAGE_NAME: " + PACKAGE_NAME);
			Log.i("VDownloaderConfigHelper", "NOTIFICATION_ICON: " + NOTIFICATION_ICON);
			Log.i("VDownloaderConfigHelper", "NOTIFICATION_CLASS: " + NOTIFICATION_CLASS);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}
}
