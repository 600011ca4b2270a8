/*
 * Cache event listener whose every callback has an empty body, from hits and misses through write
 * attempts, successes and exceptions to evictions and clears, so events passed to it are
 * discarded. It holds no state, so any number of instances behave alike.
 */
package app.cache;

import com.facebook.cache.common.CacheEventListener;
import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.STRICT)
public class NoOpCacheEventListener implements CacheEventListener {

  @Override
  public void onHit(com.facebook.cache.common.CacheEvent hitInfo) {}

  @Override
  public void onMiss(com.facebook.cache.common.CacheEvent hitInfo) {}

  @Override
  public void onCleared() {}

  @Override
  public void onEviction(com.facebook.cache.common.CacheEvent evictionInfo) {}

  @Override
  public void onWriteException(com.facebook.cache.common.CacheEvent evictionInfo) {}

  @Override
  public void onWriteAttempt(com.facebook.cache.common.CacheEvent writeInfo) {}

  @Override
  public void onReadException(com.facebook.cache.common.CacheEvent readInfo) {}

  @Override
  public void onWriteSuccess(com.facebook.cache.common.CacheEvent writeInfo) {}
}
