package com.yixia.base.config;

import com.yixia.base.net.client.ApiRequest;
import com.yixia.base.net.call.Api;

/**
 * The global config service: path names the config's version.
 */
public interface GlobalConfig {

    @Api(value = "global_config.json", params = {"path"})
    ApiRequest<POGlobal> path(String path);
}
