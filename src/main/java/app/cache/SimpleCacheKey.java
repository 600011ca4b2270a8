/*
 * Cache key wrapping one non-null string, which serves as its URI string, its text form and the
 * sole basis of equality and hashing. The resource-id flag is carried along but ignored by equals.
 */
package app.cache;

import android.net.Uri;

import com.facebook.infer.annotation.Nullsafe;

import java.util.Objects;

import androidx.annotation.Nullable;

/** An implementation of cache key that is backed by a simple string. */
@Nullsafe(Nullsafe.Mode.STRICT)
public class SimpleCacheKey implements CacheKey {

  public final String key;
  public final boolean resourceIdForDebugging;

  public SimpleCacheKey(final String cacheKey) {
    this(cacheKey, false);
  }

  public SimpleCacheKey(final String cacheKey, boolean resourceId) {
    Objects.requireNonNull(cacheKey);
    this.key = cacheKey;
    this.resourceIdForDebugging = resourceId;
  }

  @Override
  public boolean matchesUri(Uri uri) {
    return key.contains(uri.toString());
  }

  @Override
  public boolean isResourceId() {
    return resourceIdForDebugging;
  }

  @Override
  public String getUriString() {
    return key;
  }

  @Override
  public boolean equals(final @Nullable Object obj) {
    if (obj == this) {
      return true;
    }
    // Subclasses such as CallerCacheKey also compare by key alone, ignoring their extra fields.
    if (obj instanceof SimpleCacheKey) {
      SimpleCacheKey other = (SimpleCacheKey) obj;
      return key.equals(other.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return key;
  }
}
