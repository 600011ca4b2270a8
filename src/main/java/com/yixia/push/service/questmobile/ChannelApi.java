package com.yixia.push.service.questmobile;

import com.yixia.base.net.call.Api;
import com.yixia.base.net.call.ApiCall;

/**
 * The channel lookup of {@link QuestMobleInitService}: the server's channel for the APK's channel.
 */
public interface ChannelApi {

    @Api(value = "channel.json", params = {"channel"})
    ApiCall<String> getChannel(String channel);
}
