/*
 * Fixed build constants: a release build with debugging turned off.
 */
package app.common;

public final class CommonBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.yixia.module.common.core";
  public static final String BUILD_TYPE = "release";
}
