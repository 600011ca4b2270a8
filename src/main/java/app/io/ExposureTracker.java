package app.io;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

/**
 * Applied by its callers when the remote protocol's black-theme flag is on: the view is drawn
 * through a grey layer (saturation 0), so the page and its bar show without colour.
 */
public final class ExposureTracker {
    public static final ExposureTracker INSTANCE = new ExposureTracker();

    private ExposureTracker() {
    }

    public void track(View view) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0f);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
}
