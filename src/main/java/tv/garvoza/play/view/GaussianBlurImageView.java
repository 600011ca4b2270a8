/*
 * Shows images in a Fresco drawee view, sending every URI through a custom image request instead
 * of the default one. Both setImageURI overloads build a request that asks the pipeline to resize
 * toward 100x100 and attaches a named postprocessor whose process method leaves the bitmap
 * unchanged. The resulting controller replaces the current one on the view.
 */
package tv.garvoza.play.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class GaussianBlurImageView extends SimpleDraweeView
{

    public GaussianBlurImageView(Context context)
    {
        super(context);
        init();
    }

    public GaussianBlurImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public GaussianBlurImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GaussianBlurImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this; the edit-mode branch is empty, so no setup happens in any
     * mode.
     */
    private void init()
    {
        if (isInEditMode())
        {
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        // Delegates with a null caller context so both overloads share one request-building path.
        setImageURI(uri, null);
    }

    @Override
    public void setImageURI(Uri uri, @Nullable Object callerContext) {


        // A new postprocessor is created per call; its process body is empty, so decoded pixels
        // pass through as they are.
        BasePostprocessor redMeshPostprocessor = new BasePostprocessor() {
            @Override
            public String getName() {
                return "redMeshPostprocessor";
            }

            @Override
            public void process(Bitmap bitmap) {
            }

        };

        // ResizeOptions asks the pipeline to decode near 100x100, cutting memory for the displayed
        // image whatever the source size.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(100, 100))
                .setPostprocessor(redMeshPostprocessor)
                .build();
        // Passing the existing controller lets Fresco reuse it instead of allocating a fresh one
        // each time the URI changes.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setCallerContext(callerContext)
                .setImageRequest(request)
                .setOldController(getController())
                .build();
        setController(controller);

    }
}
