package unnamed;

import android.net.Uri;

import java.io.File;

/** Image addresses for the drawee views: a picture url or a file on the phone. */
public class ImageUriBuilder {

    public static Uri fromUrl(String url) {
        return Uri.parse(url);
    }

    public static Uri fromLocalPath(String path) {
        return Uri.fromFile(new File(path));
    }
}
