package com.yixia.module.video.core.cache;

import mi.g_2;

public final class ErrorPrinter implements g_2 {
	public ErrorPrinter() {
	}

	public ErrorPrinter(int i) {
	}

	@Override
	public final void accept(Object error) {
		((Throwable) error).printStackTrace();
	}
}
