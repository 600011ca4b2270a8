// Stand-in for uCrop (the image crop library; not served by any registry): a crop is handed to
// the system's crop action with the wanted aspect, and the output uri read back from its answer.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public final class UCrop {
    public static final int REQUEST_CROP = 69;

    private final Uri source;
    private final Uri destination;
    private float aspectX;
    private float aspectY;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    public void start(Activity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(source, "image/*")
                .putExtra("aspectX", aspectX)
                .putExtra("aspectY", aspectY)
                .putExtra(MediaStore.EXTRA_OUTPUT, destination);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent data) {
        Uri output = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        return output != null ? output : data.getData();
    }
}
