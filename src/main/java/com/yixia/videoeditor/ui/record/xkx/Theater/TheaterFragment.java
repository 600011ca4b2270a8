/*
 * Shows a paged list of themes in rows of three inside the store activity, and the fragment itself
 * serves as the list adapter. After the activity is created, LocalThemeLoadTask reads stored
 * records for this category and fills `items`; when none exist, it falls back to `refresh()`.
 * Network pages come through `loadPage` (the base class's paging) or through NetworkThemeLoadTask
 * (always page 1). Both fetch 18 themes, overlay stored download states through
 * `refreshDownloadStates`, and group the results into ThemeRow objects. `getView` binds the cells
 * and wires download, select and preview actions, while `refreshThemeItem` redraws a single cell's
 * download state in place.
 */
package com.yixia.videoeditor.ui.record.xkx.Theater;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.dao.BeanDao;
import com.yixia.videoeditor.recorder.api.FillingApi;
import com.yixia.videoeditor.recorder.theme.ThemeAssetLoader;
import com.yixia.videoeditor.recorder.theme.ThemeDownloader;
import com.yixia.videoeditor.recorder.xkx.Theater.TheaterStoreActivity;
import com.yixia.videoeditor.task.BaseAsyncTask;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.ui.base.fragment.FragmentPagePull;
import com.yixia.videoeditor.ui.record.xkx.Theater.model.LocalThemeRecord;
import com.yixia.videoeditor.ui.record.view.ThemePopupWindow;
import com.yixia.videoeditor.ui.view.CircularProgressBar;
import com.yixia.videoeditor.ui.view.listview.PullRefreshAndLoadMoreListView;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.ImageUrlUtils;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.utils.ToastUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The base class supplies `items`, `pageIndex`, `listView`, `emptyView`, `loadingView`,
 * `firstPage` and `refresh`. This class supplies `loadPage`, `getView` and the result handling,
 * and passes itself to `setAdapter`.
 */
public class TheaterFragment extends FragmentPagePull<TheaterFragment.ThemeRow>
		implements OnClickListener {

	/**
	 * Set in `onViewCreated` by casting the base list view, so it is null before then.
	 */
	private PullRefreshAndLoadMoreListView listView10;//影院的listview
	/**
	 * When this is 0, `onResume` tells the activity to select tab 0.
	 */
	private int pageIndex4 = 0;//用于区分tab
	private TheaterStoreActivity storeActivity;
	/**
	 * Sent with every network request and used as the type filter when reading local records.
	 */
	private int category = 0;//用于区分tab的数据类别
	/**
	 * Holds the most recently fetched page and is overwritten on each fetch;
	 * `refreshDownloadStates` indexes it.
	 */
	private ArrayList<POThemeSingle> themes;
	private File downloadDir;
	private int itemWidth;
	/**
	 * Keyed by download URL. Entries accumulate across pages and are never removed here, so the
	 * stored states can be copied onto every fetched item seen so far.
	 */
	private HashMap<String, POThemeSingle> themesByUrl = new HashMap<String, POThemeSingle>();
	/**
	 * The default 22 is replaced in `onCreate` by the intent's "type" extra, and the value is
	 * passed to the downloader and the asset loader.
	 */
	private int storeType = 22;

	public TheaterFragment() {
		super();
	}

	/**
	 * The no-argument constructor leaves both tab fields at 0.
	 */
	public TheaterFragment(int pageIndex4, int category) {
		this.pageIndex4 = pageIndex4;
		this.category = category;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		storeType = getActivity().getIntent().getIntExtra("type", 22);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_video_preview_mvstore,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getActivity() instanceof TheaterStoreActivity) {
			storeActivity = (TheaterStoreActivity) getActivity();
		}

		downloadDir = VideoApplication.getInstance().getThemeDir();
		// Screen width minus four 5dp gaps, split three ways. For example, a 1080px screen at
		// density 3 gives (1080 - 4*15) / 3 = 340px.
		itemWidth = (ScreenUtils.getScreenWidth((Context) getActivity()) - DensityUtils
				.dp2px(getActivity(), 5.0F) * 4) / 3;
		// A tap on the empty view goes to `onClick`, which retries the load.
		emptyView.setOnClickListener(this);
		listView10 = (PullRefreshAndLoadMoreListView) listView;
		listView10.setHeaderDividersEnabled(true);
		listView10.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	private View endFooter = null;
	/**
	 * Each flag is set at the start of its task's background work, so a later call to
	 * `loadLocalThemes` or `loadNetworkThemes` does nothing, even if the first attempt failed.
	 */
	boolean localLoaded = false;
	boolean networkLoaded = false;

	/**
	 * Appends the end-of-list footer once at least six rows are loaded. The footer is inflated
	 * once and reused, and both callers remove it first so it is never added twice.
	 */
	private void isNetworkAvailable() {
		if (endFooter == null) {
			endFooter = RelativeLayout.inflate(getActivity(),
					R.layout.theater_page_end_footer, null);
		}

		if (items != null) {
			if (items.size() >= 6) {
				listView10.addFooterView(endFooter);
			}
		}
	}

	/**
	 * Both result paths reset this to false before checking it.
	 */
	boolean moreLoading = false;

	@Override
	protected void onDataLoaded(List<ThemeRow> data, String errorMessage) {
		// Drops the result if the host activity is gone or finishing.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		super.onDataLoaded(data, errorMessage);

		moreLoading = false;
		// Removes any earlier end footer before deciding again; removal errors are ignored.
		if (endFooter != null) {
			try {
				listView10.removeFooterView(endFooter);
			} catch (Exception e) {
			}
		}

		// Fewer than six rows means fewer than 18 themes, so this was the last page. For example,
		// 12 themes make 4 rows, the list is told loading is finished, and the footer appears if
		// `items` already holds six rows.
		if (data == null || data.size() < 6) {
			try {
				listView10.onLoadFinished(true);
			} catch (Exception e) {
			}
			if (!moreLoading) {
				isNetworkAvailable();
			}
		}

		// Shows the network error only for an empty result while offline, and only when the
		// fragment is resumed.
		if ((data == null || data.size() == 0)
				&& (!NetworkUtils.isNetworkAvailable(getActivity()))) {
			if (isResumed()) {
				ToastUtils2.showNetworkError();
				emptyView.setText(R.string.checknetwork);
			}
		}

	}

	@Override
	public void onDestroyView() {

		// `super.onDestroyView` runs only while the fragment is still attached to an activity.
		if (getActivity() != null) {
			super.onDestroyView();
		}
	}

	@Override
	protected List<ThemeRow> loadPage(int tips, int pageIndex) throws Exception {
		List<ThemeRow> list = new ArrayList<ThemeRow>();
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			emptyView.setText(R.string.checknetwork);
			return null;
		}
		// Requests 18 themes for this category at the base class's current `pageIndex`.
		themes = FillingApi.getTheaterThemes(this.getActivity(),
				VideoApplication.getToken(), this.pageIndex, 18, category);
		if (themes == null) {
			return null;
		}

		// Download states must be merged before grouping so the rows carry them.
		refreshDownloadStates();

		// 每行三个主题
		ThemeRow row = null;
		// A new row starts at every index divisible by 3, so 7 themes give rows of 3, 3 and 1.
		for (int i = 0; i < themes.size(); i++) {
			if (i % 3 == 0) {
				row = new ThemeRow();
				row.themes = new ArrayList<POThemeSingle>();
				list.add(row);
			}
			if (row == null || row.themes == null)
				continue;

			row.themes.add(themes.get(i));
		}
		return list;
	}

	/**
	 * Registers the fetched themes by URL, then copies status, percent and folder from the
	 * downloader's stored list onto the matching items. A stored entry is copied only if its URL
	 * was fetched, it reports a downloaded state, and its folder is found under
	 * `downloadDir`/Downloads. The rows share these objects, so the change shows at the next bind.
	 */
	private void refreshDownloadStates() {
		if (themes != null) {
			for (POThemeSingle theme : themes) {
				themesByUrl.put(theme.themeDownloadUrl, theme);
			}
		}
		// 遍历本地记录
		ArrayList<POThemeSingle> list = ThemeDownloader.getDownloadedThemes(getActivity(),
				storeType);
		if (list != null && list.size() > 0) {
			for (POThemeSingle single : list) {
				if (!themesByUrl.containsKey(single.themeDownloadUrl))
					continue;
				if (single.isDownloadedMusic()) {
					// 判断文件夹是否真的存在
					File file = ThemeAssetLoader.findThemeDir(getActivity(), new File(
							downloadDir, "Downloads"),
							single.themeName, storeType);
					// A stored entry whose folder is missing is skipped, so the item keeps the
					// state the server gave it.
					if (file == null) {
						continue;
					}

					POThemeSingle item = themesByUrl.get(single.themeDownloadUrl);
					item.status = single.status;
					item.percent = single.percent;
					item.themeFolder = single.themeFolder;
				}
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {
			// Only updates the data objects; visible cells change at their next bind.
			refreshDownloadStates();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Local data is shown first, and the local task calls `refresh()` when nothing is stored.
		loadLocalThemes();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Relies on `storeActivity`, which is set only when the host is a TheaterStoreActivity.
		if (pageIndex4 == 0) {
			storeActivity.onTabClick(0);
		}

		refreshDownloadStates();
	}

	private void loadLocalThemes() {
		if (!localLoaded) {
			// A new task is created on each call; `localLoaded` stops repeated work.
			new LocalThemeLoadTask().execute();
		}

	}

	/**
	 * The first run fetches page 1 and replaces the rows; after that, `networkLoaded` makes this a
	 * no-op.
	 */
	public void loadNetworkThemes() {
		if (!networkLoaded) {
			new NetworkThemeLoadTask().execute();
		}
	}

	/**
	 * Row clicks do nothing; each cell's cover and icon have their own listeners.
	 */
	@Override
	protected void onItemClicked(AdapterView<?> parent, View view,
			int position, long id) {
	}

	/**
	 * Holds a row index into `items` and a column from 0 to 2 within that row.
	 */
	private class ItemPosition {
		public int row;
		public int column;

		public ItemPosition(int row, int column) {
			this.row = row;
			this.column = column;
		}
	}
	/**
	 * Reuses the holder stored in the view's tag. For each of the three slots, the cell shows the
	 * theme or is hidden as INVISIBLE, which keeps its width so a short last row stays aligned.
	 * Each theme records its row and column so `refreshThemeItem` can find its cell later.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThemeViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.gridview_item_themeshop2, null);
			holder = new ThemeViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ThemeViewHolder) convertView.getTag();
		}
		final ThemeRow row = getItem(position);
		final List<POThemeSingle> list = row.themes;
		final int count = list.size();
		for (int i = 0; i < 3; i++) {
			final RelativeLayout layout = holder.layouts[i];
			final SimpleDraweeView cover = holder.covers[i];
			final ImageView play = holder.playIcons[i];
			final TextView textView = holder.nameViews[i];
			final ImageView progress = holder.progressIcons[i];
			final CircularProgressBar progressBar = holder.progressBars[i];

			if (i < count) {
				layout.setVisibility(View.VISIBLE);
				final POThemeSingle theme = list.get(i);
				// These are read back by `refreshThemeItem` to locate this cell.
				theme.position = position;
				theme.positionY = i;
				textView.setText(theme.themeDisplayName);
				cover.setAspectRatio(2.726f);
				cover.setImageURI(ImageUrlUtils.getUri(theme.shop_icon));

				// 初始化状态
				layout.setClickable(true);
				// Downloading shows the progress bar with `percent` and disables the cell.
				// Downloaded shows the downloaded icon, and anything else shows the download
				// button.
				if (theme.isDownloadingMusic()) {
					layout.setClickable(false);
					layout.setEnabled(false);
					progress.setVisibility(View.GONE);
					progress.setEnabled(false);
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(theme.percent);
				} else if (theme.isDownloadedMusic()) {
					layout.setClickable(true);
					layout.setEnabled(true);
					progress.setVisibility(View.VISIBLE);
					progress.setBackgroundResource(R.drawable.downloaded_theater);
					progress.setEnabled(true);
					progressBar.setVisibility(View.GONE);
					progressBar.setProgress(0);
				} else {
					layout.setClickable(true);
					layout.setEnabled(true);
					progress.setVisibility(View.VISIBLE);
					progress.setBackgroundResource(R.drawable.download_music_selector);
					progress.setEnabled(true);
					progressBar.setVisibility(View.GONE);
					progressBar.setProgress(100);
				}

				// Runs after the state branch, so a name found in the activity's
				// `downloadedThemes` always wins. It copies the folder, sets status to 0, shows
				// the downloaded icon and disables the cell layout.
				if (storeActivity != null && storeActivity.downloadedThemes != null
						&& storeActivity.downloadedThemes.containsKey(theme.themeName)) {
					theme.themeFolder = storeActivity.downloadedThemes
							.get(theme.themeName).themeFolder;
					theme.status = 0;
					layout.setClickable(false);
					layout.setEnabled(false);
					progress.setVisibility(View.VISIBLE);
					progress.setBackgroundResource(R.drawable.downloaded_theater);
					progress.setEnabled(true);
					progressBar.setVisibility(View.GONE);
					progressBar.setProgress(0);
				}

				// Works only while attached and online. A theme that is not downloaded is handed
				// to the activity for download; a downloaded one is recorded as the selection, any
				// preview is stopped, and the activity is finished.
				progress.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						if (isAdded()) {
							if (NetworkUtils
									.isNetworkAvailable(getActivity())) {
								if (!theme.isDownloadedMusic()) {
									storeActivity.downloadTheme(theme);
								} else {
									storeActivity.themeSelected = true;
									storeActivity.selectedXkx = theme.themeName;
									if (previewPopup != null
											&& previewPopup.isShowing()) {
										previewPopup.stopPreview();
									}
									storeActivity.finish();
								}
							} else {
								ToastUtils2.showNetworkError();
							}
						}
					}
				});
				// Creates a new popup on each tap, replacing `previewPopup`. About 300ms later it
				// posts arg1 = 0 to dim the window, and on dismiss it stops the preview and posts
				// arg1 = 1 to restore the window.
				cover.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						previewPopup = new ThemePopupWindow(
								storeActivity);
						previewPopup.bindTheme(theme);
						previewPopup
								.setOnDismissListener(new OnDismissListener() {

									@Override
									public void onDismiss() {
										// 关闭
										previewPopup.stopPreview();
										if (handler != null) {
											Message message = handler
													.obtainMessage();
											message.arg1 = 1;
											handler.sendMessageDelayed(message,
													300);
										}
									}
								});
						previewPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
						if (handler != null) {
							Message message = handler.obtainMessage();
							message.arg1 = 0;
							handler.sendMessageDelayed(message, 300);
						}
					}
				});
			} else {
				layout.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	// 背景阴影
	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param alpha
	 *            #.背景透明度 (0.0 to 1.0).
	 */
	public void setWindowAlpha(float alpha) {
		// Does nothing once the activity is finishing.
		if (storeActivity == null || storeActivity.isFinishing()) {
			return;
		}
		WindowManager.LayoutParams lp = storeActivity.getWindow().getAttributes();
		lp.alpha = alpha;
		// FLAG_DIM_BEHIND is added and never cleared here; restoring only sets alpha back to 1.
		storeActivity.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		storeActivity.getWindow().setAttributes(lp);
	}

	/**
	 * The most recent preview popup, used by the select action and by `onStop` to stop playback.
	 */
	public ThemePopupWindow previewPopup;

	/**
	 * arg1 = 0 dims the window to 0.2, and any other value restores it to 1.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.arg1 == 0)
				setWindowAlpha(0.2f);
			else
				setWindowAlpha(1f);
		}
	};

	/**
	 * Scans rows and then columns in order and returns the first theme with that name, or null
	 * when `items` is empty or holds no match. `themeName` must not be null because `equals` is
	 * called on it.
	 */
	private ItemPosition findThemePosition(String themeName) {
		if (items == null || items.size() <= 0) {
			return null;
		}
		ThemeRow row = null;
		for (int j = 0; j < items.size(); j++) {
			row = items.get(j);
			if (row == null || row.themes == null || row.themes.size() <= 0) {
				continue;
			}

			for (int i = 0; i < row.themes.size(); i++) {
				if (themeName.equals(row.themes.get(i).themeName)) {
					return new ItemPosition(j, i);
				}
			}

		}
		return null;
	}

	/**
	 * Updates one cell without rebinding the list. It skips the update when the fragment is not
	 * resumed, and while scrolling unless the theme is downloaded, so a completed download is
	 * still shown.
	 */
	public void refreshThemeItem(POThemeSingle srcTheme) {
		if (!isResumed()) {
			return;
		}
		if (listView10 == null)
			return;
		if (listView10.scrollState != 0 && !srcTheme.isDownloadedMusic()) {
			return;
		}

		ItemPosition itemPosition = findThemePosition(srcTheme.themeName);
		if (itemPosition == null)
			return;
		int row = itemPosition.row;
		int cloumn = itemPosition.column;
		int firstPostion = listView10.getFirstVisiblePosition();
		int endPostion = listView10.getLastVisiblePosition();
		// The child index is the row plus the header count minus the first visible position. For
		// example, row 5 with 1 header and first visible 3 gives child 3. An off-screen row gives
		// an index that `getChildAt` returns null for.
		if ((row >= firstPostion && row <= endPostion)
				|| srcTheme.isDownloadedMusic()) {
			View v = listView10.getChildAt(row
					+ listView10.getHeaderViewsCount() - firstPostion);
			if (v != null) {
				// The data comes from the theme's stored `position` and `positionY`, which
				// `getView` wrote. The found column serves only as a size check.
				ThemeRow rowDATA = getItem(srcTheme.position);
				if (rowDATA == null)
					return;

				List<POThemeSingle> list = rowDATA.themes;
				if (list.size() <= cloumn)
					return;

				POThemeSingle theme = list.get(srcTheme.positionY);
				// Builds a fresh holder over the row view to reach its cells, instead of reading
				// the tag.
				ThemeViewHolder holder = new ThemeViewHolder(v);
				if (holder == null)
					return;

				final RelativeLayout layout = holder.layouts[srcTheme.positionY];
				final ImageView progress = holder.progressIcons[srcTheme.positionY];
				final CircularProgressBar progressBar = holder.progressBars[srcTheme.positionY];

				// 初始化状态
				if (theme.isDownloadingMusic()) {
					layout.setClickable(false);
					layout.setEnabled(false);
					progress.setVisibility(View.GONE);
					progress.setEnabled(false);
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(theme.percent);
				} else if (theme.isDownloadedMusic()) {
					layout.setClickable(true);
					layout.setEnabled(true);
					progress.setVisibility(View.VISIBLE);
					progress.setBackgroundResource(R.drawable.downloaded_theater);
					progress.setEnabled(true);
					progressBar.setVisibility(View.GONE);
					progressBar.setProgress(0);
				} else {
					layout.setClickable(true);
					layout.setEnabled(true);
					progress.setVisibility(View.VISIBLE);
					progress.setBackgroundResource(R.drawable.download_music_selector);
					progress.setEnabled(true);
					progressBar.setVisibility(View.GONE);
					progressBar.setProgress(100);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);

		switch (v.getId()) {
		// When online, it hides the list and the empty view, shows loading and reloads. When
		// offline and resumed, it shows a toast and the empty text.
		case R.id.nodata: // 网络重试
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				listView10.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				if (emptyView != null) {
					emptyView.setVisibility(View.GONE);
				}
				refresh();
			} else {
				if (isResumed()) {
					ToastUtils.show(getActivity(), R.string.checknetwork);
					emptyView.setText(R.string.checknetwork);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops preview playback when the fragment stops, but leaves the popup itself showing.
		if (previewPopup != null && previewPopup.isShowing()) {
			previewPopup.stopPreview();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * One list row, holding up to three themes.
	 */
	final class ThemeRow {
		public List<POThemeSingle> themes;
	}

	/**
	 * Parallel arrays indexed by column 0–2, filled from the view ids ending in 1, 2 and 3.
	 */
	public static class ThemeViewHolder {
		public RelativeLayout[] layouts = new RelativeLayout[3];
		public SimpleDraweeView[] covers = new SimpleDraweeView[3];
		public ImageView[] playIcons = new ImageView[3];
		public TextView[] nameViews = new TextView[3];
		public ImageView[] progressIcons = new ImageView[3];
		public CircularProgressBar[] progressBars = new CircularProgressBar[3];

		public ThemeViewHolder(View v) {
			this.covers[0] = (SimpleDraweeView) v.findViewById(R.id.cover1);
			this.playIcons[0] = (ImageView) v.findViewById(R.id.play1);
			this.layouts[0] = (RelativeLayout) v.findViewById(R.id.layout1);
			this.nameViews[0] = (TextView) v.findViewById(R.id.name1);
			this.progressIcons[0] = (ImageView) v
					.findViewById(R.id.imgProgress1);
			this.progressBars[0] = (CircularProgressBar) v
					.findViewById(R.id.progressBar1);

			this.covers[1] = (SimpleDraweeView) v.findViewById(R.id.cover2);
			this.playIcons[1] = (ImageView) v.findViewById(R.id.play2);
			this.layouts[1] = (RelativeLayout) v.findViewById(R.id.layout2);
			this.nameViews[1] = (TextView) v.findViewById(R.id.name2);
			this.progressIcons[1] = (ImageView) v
					.findViewById(R.id.imgProgress2);
			this.progressBars[1] = (CircularProgressBar) v
					.findViewById(R.id.progressBar2);

			this.covers[2] = (SimpleDraweeView) v.findViewById(R.id.cover3);
			this.playIcons[2] = (ImageView) v.findViewById(R.id.play3);
			this.layouts[2] = (RelativeLayout) v.findViewById(R.id.layout3);
			this.nameViews[2] = (TextView) v.findViewById(R.id.name3);
			this.progressIcons[2] = (ImageView) v
					.findViewById(R.id.imgProgress3);
			this.progressBars[2] = (CircularProgressBar) v
					.findViewById(R.id.progressBar3);
		}

	}

	/**
	 * Reads up to 100 stored records whose type equals `category`, ordered by _id. It converts
	 * each one into a theme marked as MV and groups them into rows of three.
	 */
	private class LocalThemeLoadTask extends
			BaseAsyncTask<Void, Void, List<ThemeRow>> {

		@Override
		protected List<ThemeRow> doInBackground(Void... params) {
			try {
				List<ThemeRow> list = new ArrayList<ThemeRow>();
				// Set on the background thread before any work, so later runs skip even if this
				// one fails.
				if (!localLoaded) {
					localLoaded = true;
					// 加载本地数据，根据type进行
					BeanDao beaDao = new BeanDao<LocalThemeRecord>();
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("type", category);
					List<LocalThemeRecord> records = beaDao.queryList(LocalThemeRecord.class, "type",
							Integer.valueOf(category), "_id", true, 100);
					// With no records it returns null, and `onPostExecute` then loads from the
					// network through `refresh()`.
					if (records == null || records.size() == 0) {
						return null;
					}
					ThemeRow row = null;
					for (int i = 0; i < records.size(); i++) {
						if (i % 3 == 0) {
							row = new ThemeRow();
							row.themes = new ArrayList<POThemeSingle>();
							list.add(row);
						}
						if (row == null || row.themes == null)
							continue;

						LocalThemeRecord record = records.get(i);
						POThemeSingle theme = new POThemeSingle();
						theme.sthid = record.sthid;
						theme.themeIcon = record.icon;
						theme.shop_icon = record.shopIcon;
						theme.previewVideoPath = record.previewVideoPath;
						// The channel picture reuses the shop icon.
						theme.channel_pic = record.shopIcon;
						theme.scid = record.scid;
						theme.themeDisplayName = record.displayName;
						theme.themeName = record.name;
						theme.desc = record.desc;
						theme.themeDownloadUrl = record.downloadUrl;
						theme.update_at = record.updateAt;
						theme.music = record.music;
						theme.isMv = true;

						row.themes.add(theme);
					}
					return list;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (e != null) {
					errorMessage = e.getMessage();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<ThemeRow> themes) {
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			if (themes == null || themes.size() == 0) {
				refresh();
				return;
			}
			// Replaces the current rows with the local rows.
			if (items != null) {
				items.clear();
				items.addAll(themes);
			}

			if (loadingView != null) {
				listView10.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
			}

			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
			if (firstPage && emptyView != null && items.size() == 0) {
				listView10.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
			} else {
				// Sets the adapter only the first time, so a later load reuses it.
				if (listView10.getAdapter() == null) {
					listView10.setAdapter(TheaterFragment.this);
				}
			}
		}

	}

	/**
	 * Always fetches page 1 and, on success, replaces the rows and resets `pageIndex` to 1 so base
	 * paging continues from there. The footer handling matches `onDataLoaded`, and on success it
	 * turns off the base `refreshEnabled` flag.
	 */
	private class NetworkThemeLoadTask extends
			BaseAsyncTask<Void, Void, List<ThemeRow>> {

		@Override
		protected void onPreExecute() {
			// Shows the loading view only when there are no rows yet, so local rows stay visible
			// during the fetch.
			if (listView10 != null) {
				listView10.startRefresh();
			}

			if (items == null || items.size() == 0) {
				loadingView.setVisibility(View.VISIBLE);
				if (emptyView != null) {
					emptyView.setVisibility(View.GONE);
				}
			}
		}

		@Override
		protected List<ThemeRow> doInBackground(Void... params) {
			try {
				if (!networkLoaded) {
					networkLoaded = true;

					// Returns null when offline or detached; `networkLoaded` is already true at
					// that point.
					if (NetworkUtils.isNetworkAvailable(getActivity()) && isAdded()) {
						List<ThemeRow> list = new ArrayList<ThemeRow>();
						themes = FillingApi.getTheaterThemes(TheaterFragment.this.getActivity(),
								VideoApplication.getToken(), 1,
								18, category);
						if (themes == null) {
							return null;
						}

						refreshDownloadStates();

						ThemeRow row = null;
						for (int i = 0; i < themes.size(); i++) {
							if (i % 3 == 0) {
								row = new ThemeRow();
								row.themes = new ArrayList<POThemeSingle>();
								list.add(row);
							}
							if (row == null || row.themes == null)
								continue;

							row.themes.add(themes.get(i));
						}
						return list;
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				if (e != null) {
					errorMessage = e.getMessage();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<ThemeRow> themes) {
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}

			try {
				listView10.onRefreshComplete();
				listView10.hideFooter();
			} catch (Exception e) {
			}

			if (items != null) {
				// An empty or failed fetch keeps the existing rows.
				if (themes != null && themes.size() > 0) {
					items.clear();
					pageIndex = 1;
					items.addAll(themes);
				}
			}

			moreLoading = false;
			if (endFooter != null) {
				try {
					listView10.removeFooterView(endFooter);
				} catch (Exception e) {
				}
			}

			// Fewer than six rows marks the end of data and may show the end footer, as in
			// `onDataLoaded`.
			if (themes == null || themes.size() < 6) {
				try {
					listView10.onLoadFinished(true);
				} catch (Exception e) {
				}
				if (!moreLoading) {
					isNetworkAvailable();
				}
			}

			if (loadingView != null) {
				listView10.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
			}
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
			// Shows the empty view only for the first page with no rows; otherwise it disables
			// pull refresh and attaches the adapter if needed.
			if (firstPage && emptyView != null && items.size() == 0) {
				listView10.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
			} else {
				refreshEnabled = false;
				if (listView10.getAdapter() == null) {
					listView10.setAdapter(TheaterFragment.this);
				}
			}
		}

	}

}
