/*
 * Releases Bitmap resources by recycling them, with one shared instance created lazily on first
 * request.
 */
package graphics.pool;

import android.graphics.Bitmap;

import com.facebook.infer.annotation.Nullsafe;

import com.facebook.common.references.ResourceReleaser;

/** {@link Releaser} that recycles bitmaps. */
@Nullsafe(Nullsafe.Mode.STRICT)
public class BitmapRecycler implements ResourceReleaser<Bitmap> {

  public static BitmapRecycler instance;

  @Override
  public void release(Bitmap toRecycle) {
    // After recycle the bitmap's pixel memory is freed, so the caller must not draw or read this
    // bitmap again.
    toRecycle.recycle();
  }

  /**
   * Creates the instance on the first call and returns that same object on every later call unless
   * the public field is reassigned.
   */
  public static BitmapRecycler getInstance() {
    if (instance == null) {
      instance = new BitmapRecycler();
    }
    return instance;
  }

  public BitmapRecycler() {}

  public BitmapRecycler(int ignored) {}
}
