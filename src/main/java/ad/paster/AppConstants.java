/*
 * Fixed build constants: release type, debugging off, and a bean package name.
 */
package ad.paster;

public final class AppConstants {

    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";

    public static final String BEAN_PACKAGE = "com.yixia.module.common.bean";
}
