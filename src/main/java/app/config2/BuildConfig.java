package app.config2;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.zyyoona7.wheel";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "1.0.7";
  public static final String LIBRARY_PACKAGE_NAME = "com.zyyoona7.wheel";
}
