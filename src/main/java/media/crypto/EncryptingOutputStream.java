/*
 * Encrypts bytes with AES/CTR before handing them to a downstream DataSink, mirroring the
 * decrypting source. open() opens downstream, then creates a cipher seeded from the hash of the
 * DataSpec key and started at the absolute byte position. Without a scratch buffer, write()
 * encrypts the caller's array in place, so its contents change; with one, it encrypts chunks into
 * the scratch buffer and leaves the caller's array untouched.
 */
package media.crypto;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

import javax.crypto.Cipher;

import com.google.android.exoplayer2.upstream.DataSink;

import com.google.android.exoplayer2.util.Util;

/** Encrypts written bytes. */
public final class EncryptingOutputStream implements DataSink {

  public final DataSink downstream;
  public final byte[] key;

  /** Used to receive encrypted bytes to then pass to the downstream {@link DataSink#write}. */
  @Nullable public final byte[] scratchBuffer;

  /**
   * Null until open() and again after close(); write() must be called in between.
   */
  @Nullable public AesCtrCipher cipher;

  /**
   * Creates an instance that writes encrypted bytes to {@code downstream}, encrypted via {@code
   * key}.
   */
  public EncryptingOutputStream(byte[] key, DataSink downstream) {
    this(key, downstream, null);
  }

  public EncryptingOutputStream(
      byte[] key, DataSink downstream, @Nullable byte[] scratchBuffer) {
    this.downstream = downstream;
    this.key = key;
    this.scratchBuffer = scratchBuffer;
  }

  @Override
  public void open(DataSpec dataSpec) throws IOException {
    downstream.open(dataSpec);

    long nonce = CacheKeyHasher.hashCacheKey(dataSpec.key);
    cipher = new AesCtrCipher(
        Cipher.ENCRYPT_MODE, key, nonce, /* initialCounter= */ dataSpec.uriPositionOffset + dataSpec.position);
  }

  @Override
  public void close() throws IOException {
    cipher = null;
    downstream.close();
  }

  @Override
  public void write(byte[] buffer, int offset, int length) throws IOException {
    int position = offset;
    if (scratchBuffer == null) {
      // The caller's bytes are overwritten with ciphertext here before being written downstream.
      Util.castNonNull(cipher).cryptInPlace(buffer, position, length);
      downstream.write(buffer, position, length);
      return;
    }

    while (position < offset + length) {
      // Example: offset 0, length 10000 and a 4096-byte scratch buffer give chunks of 4096, 4096
      // and 1808.
      int bytesToWrite = Math.min((offset + length) - position, scratchBuffer.length);
      // The cipher keeps its keystream position across calls, so chunked output matches a single
      // whole-buffer pass.
      Util.castNonNull(cipher).crypt(buffer, position, bytesToWrite, scratchBuffer, 0);
      downstream.write(scratchBuffer, 0, bytesToWrite);
      position += bytesToWrite;
    }
  }
}
