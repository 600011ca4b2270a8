/*
 * Provides a static helper that treats a null list as empty.
 */
package com.yixia.sdk.download.util;

import java.util.List;

public class ListUtils {
	
	/**
	 * 判断集合是否为空
	 */
	public static final boolean isEmpty(List list){
		return list == null || list.size() <= 0;
	}
	
}
