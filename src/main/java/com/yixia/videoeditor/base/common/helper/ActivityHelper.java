package com.yixia.videoeditor.base.common.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.yixia.videoeditor.commom.api.ApiClient;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import com.yixia.videoeditor.ui.view.ActionSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Picks a picture for an activity (an avatar, a cover): from the gallery or the camera, copied
 * into the app's cache as {@link #imageFile}, whose path goes to the callback.
 */
public class ActivityHelper {

    public static final int REQUEST_GALLERY = 3001;
    public static final int REQUEST_CAMERA = 3002;

    public interface ImageCallback {
        void onImageSelected(String path);
    }

    private final Activity activity;
    private ImageCallback callback;
    public File imageFile;
    public Bitmap avatarBitmap;
    /** The camera / album chooser a page shows, kept while the page lives. */
    public ActionSheetDialog pickerDialog;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    /** A new file in the cache for the next picture. */
    public void prepareOutputFile() {
        imageFile = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
    }

    public void setCallback(ImageCallback callback) {
        this.callback = callback;
    }

    /** 0: the gallery; otherwise the camera. */
    public void showChooser(int source) {
        prepareOutputFile();
        if (source == 0) {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    /** The camera, its picture into a new {@link #imageFile}; the result comes with requestCode. */
    public void openCamera(int requestCode) {
        prepareOutputFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        activity.startActivityForResult(intent, requestCode);
    }

    /** The gallery; the picked picture comes with requestCode. */
    public void openAlbum(int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || imageFile == null) {
            return;
        }
        if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                 FileOutputStream out = new FileOutputStream(imageFile)) {
                byte[] buffer = new byte[8192];
                for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                return;
            }
        } else if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (callback != null && imageFile.length() > 0) {
            callback.onImageSelected(imageFile.getPath());
        }
    }

    /** The bitmap turned upright, as the file's EXIF orientation says. */
    public Bitmap processBitmap(File file, Bitmap bitmap) {
        int degrees = 0;
        try {
            switch (new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            return bitmap;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Sends a picture (JPEG) with the session token to path under the API root as the form field
     * "icon"; the address of the stored picture ("newIcon" of a status-200 answer), else null.
     */
    public static String uploadBitmap(Bitmap bitmap, String token, String path) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token == null ? "" : token)
                .addFormDataPart("icon", "a.jpg", RequestBody.create(MediaType.parse("image/jpeg"), bytes.toByteArray()))
                .build();
        Request request = new Request.Builder().url(ApiClient.redirect(ApiClient.getBaseUrl() + path)).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JSONObject json = new JSONObject(response.body().string());
            return json.optInt("status") == 200 ? json.optString("newIcon", null) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
