package media.crypto;

import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.google.common.base.Preconditions;
import com.google.android.exoplayer2.util.Util;

/** Wrapper around the AES/CTR {@link Cipher} that allows jumping to an arbitrary position. */
public final class AesCtrCipher {

  public final Cipher cipher;
  /**
   * Stays all zeros. Running zeros through CTR yields raw keystream bytes.
   */
  public final byte[] counter;
  public final byte[] keystream;
  public final int blockSize;
  /**
   * Keystream bytes left over from the last partial block, taken from the end of keystream. Always
   * below blockSize.
   */
  public int unusedKeystreamBytes;

  /**
   * Creates an instance that, for {@code mode}, either encrypts/decrypts {@link
   * #crypt(byte[], int, int, byte[], int)} calls, via a Cipher for {@code key} seeded by {@code
   * nonce} starting at {@code initialCounter}.
   */
  public AesCtrCipher(int mode, byte[] key, long nonce, long initialCounter) {
    try {
      cipher = Cipher.getInstance("AES/CTR/NoPadding");
      blockSize = cipher.getBlockSize();
      counter = new byte[blockSize];
      keystream = new byte[blockSize];

      // With 16-byte blocks, counter 100 gives block 6 and offset 4. The IV starts at block 6 and
      // 4 bytes are then discarded.
      long initialBlock = initialCounter / blockSize;
      int intraBlockOffset = (int) (initialCounter % blockSize);
      cipher.init(
          mode,
          new SecretKeySpec(key, Util.split(cipher.getAlgorithm(), "/")[0]),
          new IvParameterSpec(buildIv(nonce, initialBlock)));

      // Running throwaway bytes through the cipher moves the keystream to the exact byte inside
      // the block.
      if (intraBlockOffset != 0) {
        byte[] unused = new byte[intraBlockOffset];
        crypt(unused, 0, unused.length, unused, 0);
      }
    } catch (NoSuchAlgorithmException
        | NoSuchPaddingException
        | InvalidKeyException
        | InvalidAlgorithmParameterException e) {
      // Checked setup failures are rethrown unchecked.
      throw new RuntimeException(e);
    }
  }

  /**
   * 16-byte IV with the nonce in the first 8 bytes and the block counter in the last 8,
   * big-endian.
   */
  public final byte[] buildIv(long nonce, long counter) {
    return ByteBuffer.allocate(16).putLong(nonce).putLong(counter).array();
  }

  public final int updateCipher(byte[] source, int sourceOffset, int length, byte[] dest, int destOffset) {
    try {
      return cipher.update(source, sourceOffset, length, dest, destOffset);
    } catch (ShortBufferException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Encrypts/decrypts {@code length} bytes of {@code source}, starting at {@code sourceOffset},
   * writing them to {@code dest} starting at {@code destOffset}.
   */
  public void crypt(byte[] source, int sourceOffset, int length, byte[] dest, int destOffset) {
    // Leftover keystream from the previous call must be used first so output stays in byte order.
    while (unusedKeystreamBytes > 0) {
      dest[destOffset++] =
          (byte) (source[sourceOffset++] ^ keystream[blockSize - unusedKeystreamBytes--]);
      length--;
      if (length == 0) {
        return;
      }
    }

    // The cipher returns only whole blocks, e.g. 20 bytes may yield 16 with 4 held back.
    int processedBytes = updateCipher(source, sourceOffset, length, dest, destOffset);
    if (length == processedBytes) {
      return;
    }

    // The cipher holds back a trailing partial block. Feeding zeros to complete the block
    // flushes that output, followed by keystream bytes kept for the next call.

    int partialAmount = length - processedBytes;
    Preconditions.checkState(partialAmount < blockSize);

    int currentDestOffset = destOffset + processedBytes;
    // With 4 held-back bytes, 12 zeros complete the block. The output is those 4 bytes followed by
    // 12 keystream bytes kept for later.
    int emptyAmount = unusedKeystreamBytes = blockSize - partialAmount;

    // The zero feed must produce exactly one block.
    Preconditions.checkState(updateCipher(counter, 0, emptyAmount, keystream, 0) == blockSize);
    for (int i = 0; i < partialAmount; i++) {
      dest[currentDestOffset++] = keystream[i];
    }
  }

  /**
   * Calls {@link #crypt(byte[], int, int, byte[], int)} with {@code buffer} passed in as both the in
   * and out buffer.
   */
  public void cryptInPlace(byte[] buffer, int offset, int length) {
    // Safe in place because input and output use the same offsets and are processed front to back.
    crypt(buffer, offset, length, buffer, offset);
  }
}
