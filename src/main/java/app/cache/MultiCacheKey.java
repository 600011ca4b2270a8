/*
 * Combines several cache keys into one. It matches a URI when any member does, never reports
 * itself as a resource id, and takes its URI string from the first member. Equality and hash come
 * from the list itself, so member order matters, and two wrappers of equal lists are equal.
 */
package app.cache;

import android.net.Uri;

import com.facebook.infer.annotation.Nullsafe;

import java.util.List;
import java.util.Objects;

import androidx.annotation.Nullable;

/** An implementation of cache key that wrap up multiple cache keys. */
@Nullsafe(Nullsafe.Mode.STRICT)
public class MultiCacheKey implements CacheKey {

  public final List<CacheKey> cacheKeys;

  public MultiCacheKey(final List<CacheKey> cacheKeyList) {
    this.cacheKeys = cacheKeyList;
    Objects.requireNonNull(cacheKeyList);
  }

  @Override
  public boolean matchesUri(Uri uri) {
    for (int i = 0; i < cacheKeys.size(); i++) {
      if (cacheKeys.get(i).matchesUri(uri)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean isResourceId() {
    return false;
  }

  @Override
  public String getUriString() {
    // Needs at least one key; an empty list makes this throw IndexOutOfBoundsException.
    return cacheKeys.get(0).getUriString();
  }

  public List<CacheKey> getCacheKeys() {
    return this.cacheKeys;
  }

  @Override
  public boolean equals(final @Nullable Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof MultiCacheKey) {
      MultiCacheKey other = (MultiCacheKey) obj;
      return (this.cacheKeys.equals(other.cacheKeys));
    }
    return false;
  }

  @Override
  public int hashCode() {
    return cacheKeys.hashCode();
  }

  @Override
  public String toString() {
    return "MultiCacheKey:" + cacheKeys.toString();
  }
}
