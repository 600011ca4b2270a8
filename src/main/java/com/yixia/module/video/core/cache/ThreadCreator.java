/*
 * Thread factory that runs each task on a plain new Thread; the int constructor ignores its
 * argument.
 */
package com.yixia.module.video.core.cache;

import java.util.concurrent.ThreadFactory;

public final class ThreadCreator implements ThreadFactory {
	public ThreadCreator() {
	}

	public ThreadCreator(int i) {
	}

	@Override
	public final Thread newThread(Runnable r) {
		return new Thread(r);
	}
}
