/*
 * Cache event listener with all callbacks empty, reachable through a lazily created shared
 * instance. getInstance builds that instance on its first call and returns the same object on
 * later calls.
 */
package app.cache;

import com.facebook.cache.common.CacheEventListener;
import com.facebook.infer.annotation.Nullsafe;

import androidx.annotation.Nullable;

/**
 * Simple cache event listener that does nothing.
 */
@Nullsafe(Nullsafe.Mode.STRICT)
public class SingletonCacheEventListener implements CacheEventListener {
  @Nullable public static SingletonCacheEventListener INSTANCE = null;

  public SingletonCacheEventListener() {}

  /**
   * Synchronized so two threads making the first call cannot each create an instance; the public
   * constructors still make separate objects.
   */
  public static synchronized SingletonCacheEventListener getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new SingletonCacheEventListener(0);
    }
    return INSTANCE;
  }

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

  /**
   * The int argument is ignored; getInstance passes 0.
   */
  public SingletonCacheEventListener(int unused) {}
}
