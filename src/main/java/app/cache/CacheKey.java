/*
 * Contract for cache keys: value equality and hashing, URI matching, a resource-id flag, and a URI
 * string.
 */
package app.cache;

import android.net.Uri;

import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.STRICT)
public interface CacheKey {

  @Override
  boolean equals(Object o);

  boolean matchesUri(Uri uri);

  boolean isResourceId();

  @Override
  int hashCode();

  @Override
  String toString();

  String getUriString();
}
