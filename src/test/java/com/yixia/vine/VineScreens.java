package com.yixia.vine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.yixia.vine.po.POUser;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

/** Test help for vine screens: the stand-in server, a signed-in user, waiting for loads. */
final class VineScreens {

	private VineScreens() {
	}

	static ApiServer startServer() throws Exception {
		ApiServer server = ApiServer.start();
		System.setProperty("api.server", server.url());
		return server;
	}

	static void stopServer(ApiServer server) {
		System.clearProperty("api.server");
		server.stop();
	}

	/**
	 * Stores the signed-in user as the vine login does, before a screen attaches VineApplication.
	 * Each test is a new process for the app, so VineApplication's once-per-process state is reset.
	 */
	static void signIn(String token, String suid) throws Exception {
		java.lang.reflect.Field init = VineApplication.class.getDeclaredField("isInit");
		init.setAccessible(true);
		init.setBoolean(null, false);
		VineApplication.vineApplication = null;
		RuntimeEnvironment.getApplication().getSharedPreferences(POUser.TOKEN.USERINFO.toString(), Context.MODE_PRIVATE).edit()
				.putString(POUser.TOKEN.TOKEN_YIXIA.toString(), token).putString(POUser.TOKEN.SUID_YIXIA.toString(), suid).commit();
	}

	/** Runs the main looper until the condition holds (background loads post back to it). */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
