/*
 * Checked exception that carries only a message string, passed to Exception.
 */
package evmetia.vemediacodec.common;

public class VEMediaCodecException extends Exception{

	public VEMediaCodecException(String message) {
		super(message);
	}
}
