/*
 * Callback that writes its content into a given output stream, passing IO failures to its caller.
 */
package app.cache;

import com.facebook.infer.annotation.Nullsafe;

import java.io.IOException;
import java.io.OutputStream;

/** Stream write callback */
@Nullsafe(Nullsafe.Mode.STRICT)
public interface StreamWriter {
  void writeTo(OutputStream ostream) throws IOException;
}
