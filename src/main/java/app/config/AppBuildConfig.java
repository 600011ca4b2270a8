/*
 * Fixed build constants: release build type, debug off, and a resource package name.
 */
package app.config;

public final class AppBuildConfig {
    public static final boolean debug = false;
    public static final String teenagerResPackage = "com.yixia.module.teenager.res";
    public static final String buildType = "release";
}
