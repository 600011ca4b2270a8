package com.yixia.videoeditor.recorder.ui.publish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yixia.videoeditor.R;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Cuts a picture to a cover: the middle of the picture at 16:9 (the cover box of the publish
 * screen) is written as a PNG to the output Uri, which goes back to the caller with RESULT_OK.
 */
public class CropIconActivity extends Activity {

    public static final String EXTRA_INPUT_URI = "android.support.compat.InputUri";
    public static final String EXTRA_OUTPUT_URI = "android.support.compat.OutputUri";

    private Uri outputUri;
    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri inputUri = getIntent().getParcelableExtra(EXTRA_INPUT_URI);
        outputUri = getIntent().getParcelableExtra(EXTRA_OUTPUT_URI);
        source = inputUri == null ? null : decode(inputUri);
        if (source == null || outputUri == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView image = new ImageView(this);
        image.setImageBitmap(source);
        image.setAdjustViewBounds(true);
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button done = new Button(this);
        done.setText(R.string.crop_icon_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
        layout.addView(done, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    private Bitmap decode(Uri uri) {
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            close(in);
        }
    }

    /** The largest 16:9 box in the middle of the picture. */
    static int[] coverBox(int width, int height) {
        int boxWidth = width;
        int boxHeight = width * 9 / 16;
        if (boxHeight > height) {
            boxHeight = height;
            boxWidth = height * 16 / 9;
        }
        return new int[]{(width - boxWidth) / 2, (height - boxHeight) / 2, boxWidth, boxHeight};
    }

    private void crop() {
        int[] box = coverBox(source.getWidth(), source.getHeight());
        Bitmap cover = Bitmap.createBitmap(source, box[0], box[1], box[2], box[3]);
        OutputStream out = null;
        try {
            out = "file".equals(outputUri.getScheme()) ? new FileOutputStream(outputUri.getPath())
                    : getContentResolver().openOutputStream(outputUri);
            cover.compress(Bitmap.CompressFormat.PNG, 100, out);
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_OUTPUT_URI, outputUri));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        } finally {
            close(out);
        }
        finish();
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
