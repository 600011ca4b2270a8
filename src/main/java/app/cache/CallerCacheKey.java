package app.cache;

import android.net.Uri;

import com.facebook.infer.annotation.Nullsafe;

import androidx.annotation.Nullable;

/**
 * Cache key implementation that also stores the caller context and the source URI.
 */
@Nullsafe(Nullsafe.Mode.STRICT)
public class CallerCacheKey extends SimpleCacheKey {

  @Nullable public final Object callerContext;

  public final Uri sourceUri;

  public CallerCacheKey(String key, @Nullable Object callerContext, Uri sourceUri) {
    // Never a resource id. Equality comes from SimpleCacheKey, so callerContext and sourceUri do
    // not affect equals or hashCode.
    super(key, false);
    this.callerContext = callerContext;
    this.sourceUri = sourceUri;
  }

  @Nullable
  public Object getCallerContext() {
    return callerContext;
  }

  public Uri getSourceUri() {
    return sourceUri;
  }
}
