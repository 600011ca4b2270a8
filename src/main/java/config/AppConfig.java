package config;

import com.yixia.base.utils.ChannelUtils;

/** The build's settings the newer screens read: a debug build, and the channel ChannelUtils found. */
public final class AppConfig {
    public static boolean isDebug = BuildConfig.DEBUG;
    public static String channel = ChannelUtils.CHANNEL;

    private AppConfig() {
    }
}
