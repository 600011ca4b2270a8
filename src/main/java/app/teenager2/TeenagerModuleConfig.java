/*
 * Compile-time constants: debugging off, a release build type, and a package name.
 */
package app.teenager2;

public final class TeenagerModuleConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";

  public static final String PACKAGE_NAME = "com.yixia.module.teenager.ui";
}
