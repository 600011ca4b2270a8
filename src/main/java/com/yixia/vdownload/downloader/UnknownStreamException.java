/*
 * Checked exception, carrying no message or cause, that marks a stream as unknown.
 */
package com.yixia.vdownload.downloader;

public class UnknownStreamException extends Exception {
	private static final long serialVersionUID = 6910304461954479568L;

	public UnknownStreamException() {
		super();
	}
}
