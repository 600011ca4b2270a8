/*
 * ARouter provider that maps an origin URL to a cached URL, which may be null.
 */
package com.yixia.module.video.core.interfaces;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface RemoteCacheServer extends IProvider {
	@Nullable
	String getCachedUrl(String originUrl);
}
