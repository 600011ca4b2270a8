/*
 * Checked exception that carries only a detail message, passed to Exception.
 */
package com.yixia.upload.exception;

public class S3Exception extends Exception {
	public S3Exception(String detailMessage) {
		super(detailMessage);
	}
}
