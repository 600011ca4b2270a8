package media.crypto;

import androidx.annotation.Nullable;

/** Hashes cache keys. */
public final class CacheKeyHasher {

  /** Returns a 64-bit hash of the cache {@code key}, or 0 if it is null. */
  public static long hashCacheKey(@Nullable String key) {
    // Every null key gets nonce 0, so all null-keyed data shares one nonce.
    if (key == null) {
      return 0;
    }

    long hash = 0;
    for (int i = 0; i < key.length(); i++) {
      hash ^= key.charAt(i);
      // Equivalent to hash *= 1099511628211, wrapping on overflow, starting from 0.
      hash += (hash << 1) + (hash << 4) + (hash << 5) + (hash << 7) + (hash << 8) + (hash << 40);
    }
    return hash;
  }
}
