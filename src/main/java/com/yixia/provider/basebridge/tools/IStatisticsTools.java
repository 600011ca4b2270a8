package com.yixia.provider.basebridge.tools;

/**
 * The statistics a plugin reports through the bridge: a plugin's status under a key.
 */
public interface IStatisticsTools {
    void pluginStatus(String key, String value, String extra);
}
