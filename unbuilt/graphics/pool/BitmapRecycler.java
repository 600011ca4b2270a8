package graphics.pool;

import android.graphics.Bitmap;

import com.facebook.infer.annotation.Nullsafe;

import resource.Releaser;

/** {@link Releaser} that recycles bitmaps. */
@Nullsafe(Nullsafe.Mode.STRICT)
public class BitmapRecycler implements Releaser<Bitmap> {

  public static BitmapRecycler instance;

  @Override
  public void recycle(Bitmap toRecycle) {
    toRecycle.recycle();
  }

  /**
   * Creates the shared instance on the first call and returns that same one afterwards.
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
