package com.yixia.vine.ui.record.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.yixia.camera.ThemeObject;
import com.yixia.vine.po.POTheme;
import com.yixia.vine.utils.image.ImageFetcher;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Preview of a theme's drawn pictures over the video: each picture of the theme (its file in
 * ImageWidget.name) stands at its place, given on a 480-wide frame and scaled to the preview
 * width. saveWeatherBitmap writes what it shows, at the preview's size, as a PNG for the encoder.
 */
public class ThemePreviewView extends View {

	private final List<ThemeObject.ImageWidget> mWidgets = new ArrayList<ThemeObject.ImageWidget>();
	private final List<Bitmap> mBitmaps = new ArrayList<Bitmap>();
	private float mScale = 1f;

	public ThemePreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImagePath(ImageFetcher imageFetcher, POTheme theme, int width, int duration) {
		mWidgets.clear();
		mBitmaps.clear();
		mScale = width > 0 ? width / 480f : 1f;
		if (theme != null && theme.images != null) {
			for (ThemeObject.ImageWidget widget : theme.images) {
				Bitmap bitmap = widget.name == null ? null : BitmapFactory.decodeFile(widget.name);
				if (bitmap != null) {
					mWidgets.add(widget);
					mBitmaps.add(bitmap);
				}
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < mWidgets.size(); i++) {
			ThemeObject.ImageWidget w = mWidgets.get(i);
			Bitmap b = mBitmaps.get(i);
			int left = (int) (w.x * mScale), top = (int) (w.y * mScale);
			int right = left + (int) ((w.width > 0 ? w.width : b.getWidth()) * mScale);
			int bottom = top + (int) ((w.height > 0 ? w.height : b.getHeight()) * mScale);
			canvas.drawBitmap(b, null, new Rect(left, top, right, bottom), null);
		}
	}

	/** Writes the shown layer as a PNG; false when the view has no size or the file cannot be written. */
	public boolean saveWeatherBitmap(String path) {
		if (getWidth() <= 0 || getHeight() <= 0)
			return false;
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return false;
		} finally {
			bitmap.recycle();
		}
	}
}
