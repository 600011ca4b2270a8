package com.lorleria.muse.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.yixia.videoeditor.commom.api.ApiClient;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads an image from a local path or a web URL into an ImageView; web images are fetched on a
 * worker thread and set on the view's thread.
 */
public class ImageLoader {

	private static final ImageLoader sInstance = new ImageLoader();

	public static ImageLoader getInstance() {
		return sInstance;
	}

	public void with(Context context, final String url, final ImageView view) {
		if (url == null || view == null) {
			return;
		}
		if (!url.startsWith("http")) {
			view.setImageURI(Uri.fromFile(new File(url)));
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = new URL(ApiClient.redirect(url)).openStream()) {
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					if (bitmap != null) {
						view.post(new Runnable() {
							@Override
							public void run() {
								view.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					// the view keeps its placeholder
				}
			}
		}).start();
	}
}
