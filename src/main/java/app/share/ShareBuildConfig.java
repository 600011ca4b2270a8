/*
 * Fixed build constants for the share module: a release build with debugging turned off.
 */
package app.share;

public final class ShareBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.yixia.module.share";
  public static final String BUILD_TYPE = "release";
}
