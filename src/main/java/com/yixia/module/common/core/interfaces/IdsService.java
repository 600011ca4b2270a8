package com.yixia.module.common.core.interfaces;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Looked up through ARouter: the device and channel ids the reports carry.
 */
public interface IdsService extends IProvider {
    String getDeviceId();

    String getAndroidId();

    String getOaid();

    String getChannelId();
}
