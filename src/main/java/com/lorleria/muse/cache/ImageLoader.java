package com.lorleria.muse.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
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
		load(url, view, false, 0);
	}

	/** As with(), showing the drawable errorRes when the picture cannot be loaded. */
	public void witherror(Context context, final String url, final ImageView view, int errorRes) {
		load(url, view, false, errorRes);
	}

	/** As roundwith(), showing the drawable errorRes when the picture cannot be loaded. */
	public void roundwitherror(Context context, final String url, final ImageView view, int errorRes) {
		load(url, view, false, errorRes);
	}

	/** As with(), for a view that rounds its own corners (a RoundImageView). */
	public void roundwith(Context context, final String url, final ImageView view) {
		load(url, view, false, 0);
	}

	/** As with(), the picture cut to a circle (a music icon). */
	public void circlewith(Context context, final String url, final ImageView view) {
		load(url, view, true, 0);
	}

	private void load(final String url, final ImageView view, final boolean circle, final int errorRes) {
		if (view == null) {
			return;
		}
		if (url == null) {
			if (errorRes != 0) {
				view.setImageResource(errorRes);
			}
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
					Bitmap decoded = BitmapFactory.decodeStream(in);
					final Bitmap bitmap = circle && decoded != null ? toCircle(decoded) : decoded;
					if (bitmap != null) {
						view.post(new Runnable() {
							@Override
							public void run() {
								view.setImageBitmap(bitmap);
							}
						});
					}
					else if (errorRes != 0) {
						showError(view, errorRes);
					}
				} catch (Exception e) {
					// the view keeps its placeholder, or shows the error picture
					if (errorRes != 0) {
						showError(view, errorRes);
					}
				}
			}
		}).start();
	}

	private static Bitmap toCircle(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, (size - source.getWidth()) / 2f, (size - source.getHeight()) / 2f, paint);
		return out;
	}

	private static void showError(final ImageView view, final int errorRes) {
		view.post(new Runnable() {
			@Override
			public void run() {
				view.setImageResource(errorRes);
			}
		});
	}
}
