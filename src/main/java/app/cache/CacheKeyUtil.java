package app.cache;

import com.facebook.infer.annotation.Nullsafe;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import com.facebook.common.util.SecureHashUtil;

@Nullsafe(Nullsafe.Mode.STRICT)
public final class CacheKeyUtil {

  /**
   * @return the hash of the given cache key; for a MultiCacheKey, the hash of its first key.
   */
  public static String getKeyHash(final CacheKey cacheKey) {
    try {
      return cacheKey instanceof MultiCacheKey
          ? hashKey(((MultiCacheKey) cacheKey).getCacheKeys().get(0))
          : hashKey(cacheKey);
    } catch (UnsupportedEncodingException e) {
      // UTF-8 is always supported, so this is not expected to run.
      throw new RuntimeException(e);
    }
  }

  /**
   * @return the hashes of all keys of a MultiCacheKey; otherwise a single entry, which is the key
   *     string itself for a resource id and its hash else.
   */
  public static List<String> getKeyHashes(final CacheKey cacheKey) {
    try {
      if (cacheKey instanceof MultiCacheKey) {
        // Every child key is hashed, including resource ids, and list order is kept.
        List<CacheKey> others = ((MultiCacheKey) cacheKey).getCacheKeys();
        List<String> ret = new ArrayList<>(others.size());
        for (int i = 0; i < others.size(); i++) {
          ret.add(hashKey(others.get(i)));
        }
        return ret;
      } else {
        List<String> ret = new ArrayList<>(1);
        if (cacheKey.isResourceId()) {
          ret.add(cacheKey.getUriString());
        } else {
          ret.add(hashKey(cacheKey));
        }
        return ret;
      }
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * The hash depends only on getUriString, so keys with equal strings hash equally.
   */
  public static String hashKey(final CacheKey cacheKey) throws UnsupportedEncodingException {
    return SecureHashUtil.makeSHA1HashBase64(cacheKey.getUriString().getBytes("UTF-8"));
  }
}
