package com.yixia.vine.utils;

import java.lang.reflect.Array;
import java.util.List;

/** 数组工具 */
public class ArrayUtils {

	/** 把列表转成 type 类型的数组 */
	@SuppressWarnings("unchecked")
	public static <T> T[] toArray(Class<T> type, List<T> list) {
		return list.toArray((T[]) Array.newInstance(type, list.size()));
	}
}
