/*
 * Checked exception, carrying no message or cause, that marks a stream as invalid.
 */
package com.yixia.vdownload.downloader;

public class InvalidStreamException extends Exception {
	private static final long serialVersionUID = -7287854603988271545L;

	public InvalidStreamException() {
		super();
	}
}
