/*
 * Loads plugin classes with a fallback to the host app's class loader. Class names registered
 * beforehand go to the host first, and all other names are looked up in the plugin. If the plugin
 * lookup fails and the RePlugin config allows it, the host is tried next. Host lookups call the
 * host loader's protected two-argument loadClass through a reflected Method, which is cached in a
 * static field and shared by every instance.
 */
package com.yixia.plugin.live;

import com.qihoo360.replugin.PluginDexClassLoader;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginInternal;
import com.qihoo360.replugin.helper.LogDebug;
import com.qihoo360.replugin.utils.ReflectUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;

/**
 * 自定义ClassLoader，用于支持兜底
 * @note
 * 		兜底：已注册的类直接从宿主加载；插件内找不到时按配置再去宿主寻找
 * 			 请在通过parent调用loadClass方法前注册
 *
 * */
public class MyClassLoader extends PluginDexClassLoader {

	private static final String TAG = "PluginDexClassLoader";

	/**
	 * 宿主的ClassLoader
	 */
	private final ClassLoader mHostClassLoader;

	/**
	 * 宿主ClassLoader的loadClass(String, boolean)方法
	 */
	private static Method sLoadClassMethod;

	/**
	 * The host loader is fetched and the reflected method prepared here, so construction fails
	 * with NoSuchMethodError before any class lookup if the host loader has no loadClass(String,
	 * boolean).
	 */
	public MyClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
		super(dexPath, optimizedDirectory, librarySearchPath, parent);

		//获取加载器
		mHostClassLoader = RePluginInternal.getAppClassLoader();
		//初始化
		initMethods(mHostClassLoader);
	}

	/**
	 * The method is looked up only while the static field is null, so the first host loader's
	 * class decides it and later instances reuse it; a null from ReflectUtils.getMethod becomes a
	 * NoSuchMethodError.
	 */
	private static void initMethods(ClassLoader hostClassLoader) {
		Class<?> classLoader = hostClassLoader.getClass();
		//获取加载类的方法
		if (sLoadClassMethod == null) {
			sLoadClassMethod = ReflectUtils.getMethod(classLoader, "loadClass", String.class, boolean.class);
			if (sLoadClassMethod == null) {
				throw new NoSuchMethodError("loadClass");
			}
		}
	}

	/**
	 * Names added by registerHostClass; loadClass checks this set before the plugin's own dex, so
	 * these classes come from the host whenever the host has them.
	 */
	private HashSet<String> findInParentClassLoader = new HashSet<String>();

	@Override
	protected Class<?> loadClass(String cn, boolean resolve) throws ClassNotFoundException {
		// Holds the last ClassNotFoundException seen, so the caller gets the error of the final
		// lookup that failed, for example the host's error when the fallback is enabled.
		ClassNotFoundException exception = null;
		//兜底兼容：直接去宿主寻找
		if (findInParentClassLoader.contains(cn)) {
			try {
				return loadClassFromHost(cn, resolve);
			} catch (ClassNotFoundException e) {
				exception = e;
			}
		}
		//常规去插件内寻找
		try {
			// Also reached when a registered name was not found in the host, so registered classes
			// can still come from the plugin.
			Class<?> clazz = super.loadClass(cn, resolve);
			if (clazz != null) {
				//两个条件都为true才打印
				if(LogDebug.LOG && RePlugin.getConfig().isPrintDetailLog()) {
					LogDebug.d(TAG,"loadClass: load plugin class, cn=" + cn);
				}
				return clazz;
			}
		} catch (ClassNotFoundException e) {
			exception = e;
		}

		//尝试在宿主寻找
		if(RePlugin.getConfig().isUseHostClassIfNotFound()) {
			// Runs only after the plugin lookup failed; a failure here replaces the plugin's
			// exception as the one rethrown.
			try {
				return loadClassFromHost(cn,resolve);
			} catch (ClassNotFoundException e) {
				exception = e;
			}
		}

		if(exception != null) {
			throw exception;
		}

		return null;
	}

	private Class<?> loadClassFromHost(String cn, boolean resolve) throws ClassNotFoundException {
		try {
			// Reflection failures are rewrapped as ClassNotFoundException, so loadClass handles
			// them the same way as a missing class.
			Class<?> clazz = (Class<?>) sLoadClassMethod.invoke(mHostClassLoader, cn, resolve);
			if(LogDebug.LOG && RePlugin.getConfig().isPrintDetailLog()) {
				LogDebug.w(TAG, "loadClass: load host class, cn=" + cn + ", cz=" + clazz);
			}
			return clazz;
		} catch (IllegalAccessException e) {
			throw new ClassNotFoundException("Calling the loadClass method failed (IllegalAccessException)", e);
		} catch (InvocationTargetException e) {
			throw new ClassNotFoundException("Calling the loadClass method failed (InvocationTargetException)", e);
		}
	}

	/**
	 * 兜底注册类的方法
	 * @param cn 类名路径
	 */
	public void registerHostClass(String cn) {
		// Registering the same name twice has no further effect, because the set keeps one copy.
		findInParentClassLoader.add(cn);
	}
}
