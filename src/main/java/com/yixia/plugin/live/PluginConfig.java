/*
 * Holds the endpoint from which the plugin configuration is fetched.
 */
package com.yixia.plugin.live;

public class PluginConfig {
	public static final String API_URL = "http://plugin-config.example/m/plugin.json";//配置下发接口
}
