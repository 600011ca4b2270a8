package tv.garvoza.base.callback;

import android.graphics.Bitmap;

/**
 * The end of a picture load: the picture, or that there is none.
 */
public interface BitmapLoadCallback {
    void onSuccess(Bitmap bitmap);

    void onFailure();
}
