/*
 * Compile-time build flags: debug disabled, the application id and a release build type.
 */
package buildinfo;

/**
 * Build configuration constants.
 */
public final class BuildConstants {
  public static final boolean debug = false;
  public static final String applicationId = "com.yixia.module.video.feed";
  public static final String buildType = "release";
}
