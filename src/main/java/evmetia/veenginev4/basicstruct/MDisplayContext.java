package evmetia.veenginev4.basicstruct;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceView;

/**
 * Where the engine draws: the surface, its size and the size of the frames drawn on it. A plain
 * holder; the native renderer that would draw on the surface is not present.
 */
public class MDisplayContext {

    private final Context context;
    private final int surfaceWidth;
    private final int surfaceHeight;
    private final int frameWidth;
    private final int frameHeight;
    private final Surface surface;
    private SurfaceView surfaceView;

    private MDisplayContext(Context context, int surfaceWidth, int surfaceHeight, int frameWidth,
            int frameHeight, Surface surface) {
        this.context = context;
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.surface = surface;
    }

    public static MDisplayContext newInstance(Context context, int surfaceWidth, int surfaceHeight,
            int frameWidth, int frameHeight, Surface surface) {
        return new MDisplayContext(context, surfaceWidth, surfaceHeight, frameWidth, frameHeight, surface);
    }

    /** The view shown over the surface; null when the display goes away. */
    public void SetSurfaceView(SurfaceView view) {
        surfaceView = view;
    }
}
