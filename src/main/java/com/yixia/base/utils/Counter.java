/*
 * Singleton with a private constructor that holds a map from object keys to long counts.
 */
package com.yixia.base.utils;

import java.util.HashMap;

public class Counter {
	private static Counter instance = new Counter();
	private HashMap<Object, Long> counts = new HashMap<Object, Long>();
	
	private Counter(){}
}
