package image;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Image fetches of the app layer through Fresco's pipeline: an image's bytes as they are stored.
 */
public class ControllerFactory {
    private static final ControllerFactory instance = new ControllerFactory();

    public static ControllerFactory getInstance() {
        return instance;
    }

    public DataSource<CloseableReference<PooledByteBuffer>> fetchDecodedImage(ImageRequest request, Object callerContext) {
        return Fresco.getImagePipeline().fetchEncodedImage(request, callerContext);
    }
}
