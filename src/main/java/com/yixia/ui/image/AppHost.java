package com.yixia.ui.image;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

/**
 * A view that shows a picture loaded from an address (PhotoUtils loads into it), reporting the
 * load to a callback.
 */
public interface AppHost {

    View getView();

    /** Loads uri decoded at about width x height (0 keeps the picture's size). */
    void setImageWithCallBack(int width, int height, Uri uri, ImageLoadCallback callback, int extra);

    /** As above, showing uriLowRes until uri has loaded. */
    void setImageWithCallBack(int width, int height, Uri uriLowRes, Uri uri, ImageLoadCallback callback);

    void setImageURI(Uri uri);

    void setImageURI(Uri uri, int extra);

    void setScaleType(ImageView.ScaleType scaleType);
}
