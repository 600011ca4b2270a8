package app.cache;

import com.facebook.infer.annotation.Nullsafe;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.facebook.common.internal.ByteStreams;

/**
 * Creates StreamWriter instances from different sources.
 */
@Nullsafe(Nullsafe.Mode.STRICT)
public class WriterFactory {

  /**
   * Creates StreamWriter from bytes array.
   *
   * @param bytes bytes array used to write to stream
   * @return writer, instance of StreamWriter
   */
  public static StreamWriter fromBytes(final byte[] bytes) {
    // The array is captured by reference, so changes made before writeTo are written.
    return new StreamWriter() {
      @Override
      public void writeTo(final OutputStream ostream) throws IOException {
        ostream.write(bytes);
      }
    };
  }

  /**
   * Creates StreamWriter from input stream.
   *
   * @param istream input stream used to write to stream
   * @return writer, instance of StreamWriter
   */
  public static StreamWriter fromInputStream(final InputStream istream) {
    return new StreamWriter() {
      @Override
      public void writeTo(OutputStream ostream) throws IOException {
        // Reading consumes istream, so a second writeTo writes only what is left.
        ByteStreams.copy(istream, ostream);
      }
    };
  }
}
