/*
 * A tile for one theme that shows its icon and name and highlights itself when an observed
 * selection names its theme. It can also download the theme when tapped. Until showNeedDownload
 * supplies a download entry, a tap goes to the listener given to setOnClickListener. After that, a
 * tap starts a background fetch and unzip into the cache, and on success the tile reloads the
 * theme from the unpacked folder and then passes the tap on. Window attachment is tracked so a
 * running download stops once the tile is detached.
 */
package com.yixia.vine.ui.record.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.log.Logger;
import com.yixia.vine.os.AsyncTask;
import com.yixia.vine.po.POTheme;
import com.yixia.vine.po.POThemeSeries;
import com.yixia.vine.preference.PreferenceUtils;
import com.yixia.vine.ui.helper.ThemeHelper;
import com.yixia.vine.utils.HttpRequest;
import com.yixia.vine.utils.IsUtils;
import com.yixia.vine.utils.ToastUtils;
import com.yixia.vine.utils.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ThemeView extends RelativeLayout implements Observer, View.OnClickListener {

	private View mRootView;

	private OnClickListener mOnClickListener;

	private POTheme mTheme;

	private POThemeSeries.SingleTheme mSingleTheme;

	private File mThemeCacheDir;

	private ProgressBar mThemeDownloading;

	private ImageView mIcon;

	private TextView mTitle;

	private View mProgress, mNewIcon, mIconNeedDownload;

	private int mColorSelected, mColorNormal;

	/**
	 * Set on attach and cleared on detach; the download thread reads it to cancel the transfer and
	 * to skip unzipping.
	 */
	private boolean mIsAttachedToWindow;

	public ThemeView(Context context, POTheme theme) {
		super(context);

		mTheme = theme;
		mRootView = LayoutInflater.from(context).inflate(R.layout.view_theme_item_download, this);
		mIcon = (ImageView) findViewById(R.id.icon);
		mTitle = (TextView) findViewById(R.id.title);
		mProgress = findViewById(R.id.progress);
		mNewIcon = findViewById(R.id.new_icon);
		mThemeDownloading = (ProgressBar) findViewById(android.R.id.progress);
		mIconNeedDownload = findViewById(R.id.icon_need_download);

		mTitle.setText(mTheme.themeDisplayName);

		mColorNormal = getResources().getColor(R.color.black);
		mColorSelected = getResources().getColor(R.color.theme_selected_bgcolor);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		mOnClickListener = l;
		super.setOnClickListener(this);
	}

	/**
	 * Ignored unless both arguments are non-null; storing the entry switches taps from selecting
	 * to downloading.
	 */
	public void showNeedDownload(POThemeSeries.SingleTheme theme, File cacheDir) {
		if (theme != null && cacheDir != null) {
			mSingleTheme = theme;
			mThemeCacheDir = cacheDir;

			mProgress.setVisibility(View.VISIBLE);
			mNewIcon.setVisibility(View.VISIBLE);
			mIconNeedDownload.setVisibility(View.VISIBLE);

			mThemeDownloading.setVisibility(View.GONE);
		}
	}

	public ImageView getIcon() {
		return mIcon;
	}

	public String getKey() {
		return null != mTheme ? mTheme.themeName : "";
	}

	public String getValue() {
		return null != mTheme ? mTheme.themeDisplayName : "";
	}

	@Override
	public void update(Observable observable, Object data) {
		if (null != data && null != mTheme) {
			if (IsUtils.equals(mTheme.themeName, data.toString())) {
				mRootView.setBackgroundColor(mColorSelected);
			} else {
				mRootView.setBackgroundColor(mColorNormal);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (null != mSingleTheme) {
			startDownloadTheme();
		} else if (null != mOnClickListener) {
			mOnClickListener.onClick(v);
		}
	}

	private void startDownloadTheme() {
		// hasDownloading keeps a second tap from starting a parallel download of the same entry.
		if (null == mTheme || null == mSingleTheme || mSingleTheme.hasDownloading) {
			return;
		}
		mSingleTheme.hasDownloading = true;

		final String currentTheme = PreferenceUtils.getString("default", "default");

		// The archive and its folder sit two levels under the cache, and both levels are named
		// after the stored theme preference; with the fallback value the zip is
		// cache/default/default/<name>.zip.
		final File baseDir = new File(new File(mThemeCacheDir, currentTheme), currentTheme);
		final File cacheDir = new File(baseDir, mSingleTheme.themeName);
		final File cacheFile = new File(baseDir, mSingleTheme.themeName + ".zip");

		new AsyncTask<Void, Integer, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				mIconNeedDownload.setVisibility(View.GONE);
				mThemeDownloading.setVisibility(View.VISIBLE);
				mThemeDownloading.setProgress(0);
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);

				if (null != values && values.length == 1) {
					mThemeDownloading.setProgress(values[0]);
				}
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				// Removes any old archive and creates an empty one, so receive writes into a fresh
				// file.
				if (cacheFile.exists()) {
					cacheFile.delete();
				}

				if (!cacheDir.exists()) {
					cacheDir.mkdir();
				}

				try {
					cacheFile.createNewFile();
				} catch (IOException e1) {
					Logger.e(e1);
				}
				HttpRequest request = HttpRequest.get(mSingleTheme.themeDownloadUrl);
				try {
					request.receive(cacheFile, new HttpRequest.OnReceiveProgress() {

						@Override
						public void onStopProgress(int length) {

						}

						@Override
						public void onProgress(int length) {
							publishProgress(length);
						}

						@Override
						public boolean needCancel() {
							// Returns true once the tile is detached, which stops the transfer.
							return !mIsAttachedToWindow;
						}
					});

					// Unpacks only after a successful, non-empty download, only while still
					// attached, and only when every entry resolves inside baseDir. On success it
					// stores the update time under a key that joins both theme names, then deletes
					// the archive.
					if (request.ok() && cacheFile.exists() && cacheFile.length() > 0 && mIsAttachedToWindow
							&& entriesStayInside(cacheFile, baseDir)) {
						try {
							ZipUtils.UnZipFolder(cacheFile.getAbsolutePath(), baseDir.getAbsolutePath());
							PreferenceUtils.putLong(currentTheme + "_" + mSingleTheme.themeName, mSingleTheme.themeUpdateAt);
							cacheFile.delete();
							return true;
						} catch (Exception e) {
							Logger.e(e);
						}
					}
				} catch (Exception ex) {
					Logger.e(ex);
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);

				if (result) {
					mProgress.setVisibility(View.GONE);
					mNewIcon.setVisibility(View.GONE);

					// Clearing the entry makes later taps select instead of download, and the
					// reloaded theme gets its old index back.
					mSingleTheme = null;
					int index = mTheme.index;
					mTheme = ThemeHelper.loadThemeJson(cacheDir);
					if (null != mTheme) {
						mTheme.index = index;
					}
					setTag(mTheme);
					if (null != mOnClickListener) {
						// The finished download is passed on as a tap, so the new theme is
						// selected at once.
						mOnClickListener.onClick(ThemeView.this);
					}
				} else {
					mIconNeedDownload.setVisibility(View.VISIBLE);
					mThemeDownloading.setVisibility(View.GONE);
					// Resetting the flag lets a later tap retry the download.
					mSingleTheme.hasDownloading = false;

					ToastUtils.showToast(R.string.theme_downloading_faild);
				}
			}
		}.execute();
	}

	/**
	 * Returns false as soon as an entry's canonical path lands outside dir. The
	 * separator-terminated prefix keeps a sibling such as /cache/ab from matching /cache/a. An
	 * entry named ../x under /cache/a resolves to /cache/x and fails the check. An empty archive
	 * passes.
	 */
	private static boolean entriesStayInside(File zip, File dir) throws IOException {
		String root = dir.getCanonicalPath();
		String prefix = root.endsWith(File.separator) ? root : root + File.separator;
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		try {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				String path = new File(dir, entry.getName()).getCanonicalPath();
				if (!path.equals(root) && !path.startsWith(prefix)) {
					return false;
				}
			}
		} finally {
			in.close();
		}
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		mIsAttachedToWindow = true;
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		mIsAttachedToWindow = false;
		super.onDetachedFromWindow();
	}
}
