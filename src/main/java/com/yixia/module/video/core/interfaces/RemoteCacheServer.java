package com.yixia.module.video.core.interfaces;

import b.o0_2;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface RemoteCacheServer extends IProvider {
	@o0_2
	String getCachedUrl(String originUrl);
}
