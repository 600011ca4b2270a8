/*
 * Declares an empty utility class with no fields or methods.
 */
package com.yixia.sdk.download.util;

public class FileUtils {
	
}
