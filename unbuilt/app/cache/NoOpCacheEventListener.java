package app.cache;

import com.facebook.cache.common.CacheEventListener;
import com.facebook.infer.annotation.Nullsafe;

/**
 * Every callback is an empty method. Use it where a listener is required but no cache events
 * should be recorded.
 */
@Nullsafe(Nullsafe.Mode.STRICT)
public class NoOpCacheEventListener implements CacheEventListener {

  @Override
  public void a(com.facebook.cache.common.CacheEvent hitInfo) {}

  @Override
  public void b(com.facebook.cache.common.CacheEvent hitInfo) {}

  @Override
  public void c() {}

  @Override
  public void d(com.facebook.cache.common.CacheEvent evictionInfo) {}

  @Override
  public void e(com.facebook.cache.common.CacheEvent evictionInfo) {}

  @Override
  public void f(com.facebook.cache.common.CacheEvent writeInfo) {}

  @Override
  public void g(com.facebook.cache.common.CacheEvent readInfo) {}

  @Override
  public void h(com.facebook.cache.common.CacheEvent writeInfo) {}
}
