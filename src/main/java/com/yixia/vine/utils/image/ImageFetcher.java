package com.yixia.vine.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.yixia.vine.log.Logger;
import com.yixia.vine.utils.FileUtils;
import com.yixia.vine.utils.HttpRequest;
import com.yixia.vine.utils.StringUtils;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：先查内存缓存，再查磁盘缓存，最后从网络下载到磁盘；在后台线程解码，回主线程显示。
 * 显示前 ImageView 先放默认图，并记下它最后要的地址（不占用 view 的 tag，调用方自己用它），避免复用的行显示错图。
 */
public class ImageFetcher {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/** The address each view asked for last (main thread only). */
	private static final Map<ImageView, String> REQUESTED = new WeakHashMap<ImageView, String>();
	private ImageCache mImageCache;
	private int mImageSize;

	public ImageFetcher(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setImageCache(ImageCache imageCache) {
		mImageCache = imageCache;
	}

	private ImageCache cache() {
		if (mImageCache == null) {
			mImageCache = new ImageCache(mContext, "images");
		}
		return mImageCache;
	}

	/** 解码的目标宽度（像素），0 为原图 */
	public void setImageSize(int size) {
		mImageSize = size;
	}

	public void loadImage(String url, ImageView imageView) {
		loadImage(url, imageView, 0);
	}

	public void loadImage(final String url, final ImageView imageView, int defaultResId) {
		load(url, imageView, defaultResId, false);
	}

	/** 本地文件 */
	public void loadLocalImage(String path, ImageView imageView) {
		load(path, imageView, 0, true);
	}

	private void load(final String url, final ImageView imageView, int defaultResId, final boolean local) {
		if (imageView == null) {
			return;
		}
		REQUESTED.put(imageView, url);
		Bitmap bitmap = cache().getBitmapFromMemCache(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (defaultResId != 0) {
			imageView.setImageResource(defaultResId);
		}
		if (StringUtils.isEmpty(url)) {
			return;
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap b = local ? getImageFromLocal(url) : fetch(url);
				if (b != null) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (url.equals(REQUESTED.get(imageView))) {
								imageView.setImageBitmap(b);
							}
						}
					});
				}
			}
		});
	}

	private Bitmap fetch(String url) {
		File file = cache().getDiskCacheFile(url);
		if (!file.exists() && !download(url, file)) {
			return null;
		}
		return decodeAndCache(url, file.getAbsolutePath());
	}

	private boolean download(String url, File file) {
		try {
			HttpRequest request = HttpRequest.get(url);
			if (request.ok()) {
				request.receive(file, null);
				return true;
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		FileUtils.deleteFile(file);
		return false;
	}

	private Bitmap decodeAndCache(String key, String path) {
		Bitmap b = mImageSize > 0 ? decodeSampledBitmapFromFile(path, mImageSize, mImageSize) : BitmapFactory.decodeFile(path);
		cache().addBitmapToCache(key, b);
		return b;
	}

	public Bitmap getImageFromMemory(String url) {
		return cache().getBitmapFromMemCache(url);
	}

	public Bitmap getImageFromLocal(String path) {
		if (StringUtils.isEmpty(path) || !new File(path).exists()) {
			return null;
		}
		return decodeAndCache(path, path);
	}

	/** 读取 dir 缓存目录中该地址已下载的图片，没有返回 null */
	public Bitmap getImageFromFile(Context context, String url, String dir) {
		File file = new File(ImageCache.getDiskCacheDir(context, dir), ImageCache.hashKeyForDisk(url));
		return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
	}

	/** 在后台把图片下载到 dir 缓存目录 */
	public void downloadImageToFile(Context context, final String url, String dir) {
		final File file = new File(ImageCache.getDiskCacheDir(context, dir), ImageCache.hashKeyForDisk(url));
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				download(url, file);
			}
		});
	}

	/** 按目标尺寸取样解码，避免大图占用过多内存 */
	public static Bitmap decodeSampledBitmapFromFile(String filename, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, options);
		int inSampleSize = 1;
		while (reqWidth > 0 && reqHeight > 0 && options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filename, options);
	}
}
