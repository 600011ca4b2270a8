/*
 * Wraps an upstream DataSource and decrypts bytes in place as they are read, using AES/CTR with
 * the given key. open() opens upstream first, then builds a cipher whose nonce is the hash of the
 * DataSpec key and whose counter starts at the absolute byte position, so a read can begin
 * mid-stream and still line up with the keystream. read() relies on open() having set the cipher,
 * and close() drops it before closing upstream.
 */
package media.crypto;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import com.google.android.exoplayer2.upstream.TransferListener;

import com.google.android.exoplayer2.util.Util;

/** {@link DataSource} that decrypts bytes it reads. */
public final class EncryptingDataSource implements DataSource {

  public final DataSource upstream;
  public final byte[] key;
  @Nullable public AesCtrCipher cipher;

  /**
   * Creates an instance that reads {@code upstream} decrypted according to {@code key}.
   */
  public EncryptingDataSource(byte[] key, DataSource upstream) {
    this.upstream = upstream;
    this.key = key;
  }

  @Override
  public long open(DataSpec dataSpec) throws IOException {
    long contentLength = upstream.open(dataSpec);

    // A null DataSpec key hashes to 0, so all keyless specs share one nonce.
    long nonce = CacheKeyHasher.hashCacheKey(dataSpec.key);
    // Example: uriPositionOffset 0 and position 100 with 16-byte blocks start the cipher at block
    // 6, then skip 4 keystream bytes.
    cipher = new AesCtrCipher(
        Cipher.DECRYPT_MODE, key, nonce, /* initialCounter= */ dataSpec.uriPositionOffset + dataSpec.position);

    return contentLength;
  }

  @Override
  public Map<String, List<String>> getResponseHeaders() {
    return upstream.getResponseHeaders();
  }

  @Override
  public void close() throws IOException {
    cipher = null;
    upstream.close();
  }

  @Override
  public void addTransferListener(TransferListener transferListener) {
    // getClass() throws at once on a null listener instead of passing null upstream.
    transferListener.getClass();
    upstream.addTransferListener(transferListener);
  }

  @Override
  public int read(byte[] buffer, int offset, int readLength) throws IOException {
    // Returns before touching upstream, so a zero-length read never advances the cipher.
    if (readLength == 0) {
      return 0;
    }

    int bytesRead = upstream.read(buffer, offset, readLength);
    // End of input is returned unchanged without running the cipher.
    if (bytesRead == -1) {
      return -1;
    }

    // Only the bytesRead bytes actually filled are decrypted, so the keystream advances by exactly
    // what was read.
    Util.castNonNull(cipher).cryptInPlace(buffer, offset, bytesRead);
    return bytesRead;
  }

  @Nullable
  @Override
  public Uri getUri() {
    return upstream.getUri();
  }
}
