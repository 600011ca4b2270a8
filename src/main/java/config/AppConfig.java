package config;

import com.yixia.base.utils.ChannelUtils;

/** The build's settings the newer screens read: a debug build, and the channel ChannelUtils found. */
public final class AppConfig {
    public static boolean isDebug = BuildConfig.DEBUG;
    public static String channel = ChannelUtils.CHANNEL;
    /** The app's name, flavour and key in the signed requests' headers and device bean. */
    public static final String APP_NAME = "videoeditor";
    public static final String APP_FLAVOR = "release";
    /** The push set-up the build takes: "debug", "beta" or (any other) the release one. */
    public static String env = APP_FLAVOR;
    public static final String APP_KEY = "YOUR_APP_KEY";
    /** The manifest declares no versionCode, so 0, as the package manager reports it. */
    public static final int APP_VERSION_CODE = 0;
    /** The version name and build number the event logs carry. */
    public static String appVersion = "7.3.13";
    public static String appBuild = String.valueOf(APP_VERSION_CODE);

    private AppConfig() {
    }
}
