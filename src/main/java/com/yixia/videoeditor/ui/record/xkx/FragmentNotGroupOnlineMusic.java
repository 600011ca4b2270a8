/*
 * Shows a pull-to-refresh list of online music themes for one theme type, with the fragment itself
 * serving as the list adapter. On start it fills the list from cached database rows. Calling
 * loadOnlineMusic replaces them with one page fetched over the network, and later pages come
 * through loadPage and onDataLoaded. The hosting MusicGroupXKXActivity handles playback and
 * downloads; row clicks and download buttons call into it, and it reports back through
 * updateDownloadProgress and updateItemState. Those two methods patch the visible row views
 * directly, while the clickedPosition and playingPosition fields let getView redraw the same state
 * after notifyDataChanged.
 */
package com.yixia.videoeditor.ui.record.xkx;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.utils.TimeUtils;
import com.yixia.videoeditor.dao.BeanDao;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.po.cache.POCacheVoice;
import com.yixia.videoeditor.po.themedb.POThemeVoice;
import com.yixia.videoeditor.task.BaseAsyncTask;
import com.yixia.videoeditor.ui.base.fragment.FragmentPagePull;
import com.yixia.videoeditor.recorder.api.FillingApi;
import com.yixia.videoeditor.recorder.theme.ThemeAssetLoader;
import com.yixia.videoeditor.recorder.xkx.MusicGroupXKXActivity;
import com.yixia.videoeditor.ui.record.view.ExpandableMusicListViewItemView;
import com.yixia.videoeditor.ui.view.CircularProgressBar;
import com.yixia.videoeditor.ui.view.listview.PullRefreshAndLoadMoreListView;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Row views come from getView, and the cache and network tasks attach this fragment as the adapter
 * on their first non-empty result.
 */
public class FragmentNotGroupOnlineMusic extends FragmentPagePull<POThemeSingle> implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * The same list as the base class's listView, cast to reach its refresh, footer and
	 * scrollState members.
	 */
	protected PullRefreshAndLoadMoreListView listView9;
	private MusicGroupXKXActivity musicGroupActivity;

	private int pageIndex3 = 0;
	/**
	 * Passed to the activity with list-loaded and playback calls; when it is 0, onResume hides the
	 * activity's tab 0.
	 */
	private int sourceType = 0;
	/**
	 * Both flags are set inside doInBackground before any query runs, so each load runs at most
	 * once per fragment instance, even when it fails or returns nothing.
	 */
	boolean cacheLoaded = false;
	boolean networkLoaded = false;

	private String onlineTypeLabel;
	private String recommendTypeLabel;

	public FragmentNotGroupOnlineMusic() {

	}

	/**
	 * themeType selects cached rows by their "type" column and is also sent with every online
	 * request.
	 */
	public FragmentNotGroupOnlineMusic(int sourceType, int themeType) {
		this.sourceType = sourceType;
		this.themeType = themeType;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_video_preview_not_group_music, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onlineTypeLabel = getString(R.string.theme_music_type_online);
		recommendTypeLabel = getString(R.string.theme_music_type_recommend);
		// The cast requires the layout's list to be a PullRefreshAndLoadMoreListView, or it throws
		// ClassCastException.
		listView9 = (PullRefreshAndLoadMoreListView) listView;
		listView9.setHeaderDividersEnabled(true);
		listView9.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// If the host is any other activity, musicGroupActivity stays null, and onResume, getView
		// and the click handlers still call it.
		if (getActivity() instanceof MusicGroupXKXActivity) {
			musicGroupActivity = (MusicGroupXKXActivity) getActivity();
		}
		// A tap on the empty view reaches onClick, whose R.id.nodata case retries loading.
		emptyView.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cache task calls getActivity() to resolve theme folders, so it starts only once the
		// activity exists.
		loadCachedMusic();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (sourceType == 0) {
			musicGroupActivity.hideTab(0);
		}
	}

	private void loadCachedMusic() {
		if (!cacheLoaded) {
			new CacheMusicLoadTask().execute();
		}
	}

	public void loadOnlineMusic() {
		if (!networkLoaded) {
			new NetworkMusicLoadTask().execute();
		}
	}

	/**
	 * Guarded so that nothing touches views after the activity starts finishing. A non-empty page
	 * tells the activity which sourceType has content; an empty page with no network shows an
	 * error, but only while resumed.
	 */
	@Override
	protected void onDataLoaded(List<POThemeSingle> targets, String message) {
		if (getActivity() != null && !getActivity().isFinishing()) {
			// Page 1 is a refresh, so the old rows are cleared before the base class appends,
			// which avoids listing them twice.
			if (pageIndex == 1 && items != null) {
				items.clear();
			}
			super.onDataLoaded(targets, message);
			if (listView9 != null)
				if ((targets == null || targets.size() < limit) && listView9.getFooterViewsCount() > 0) {
					listView9.hideFooter();
				}
			if (targets != null && targets.size() != 0) {
				musicGroupActivity.onMusicListLoaded(sourceType);
			} else {
				if (!NetworkUtils.isNetworkAvailable(getActivity())) {
					if (isResumed()) {
						com.yixia.videoeditor.utils.ToastUtils2.showNetworkError();
						emptyView.setText(R.string.checknetwork);
					}
				}
			}
		}
	}

	/** Clears the loading and playing rows and redraws the list. */
	public void isNetworkAvailable() {
		// -1 matches no adapter position, so getView takes the collapse and icon branches for
		// every row.
		playingPosition = -1;
		clickedPosition = -1;
		notifyDataChanged();
	}

	/**
	 * Stored as the row view's tag; getView reuses it for recycled views, and the two update
	 * methods read it back from visible children.
	 */
	static class ViewHolder {
		ExpandableMusicListViewItemView row;
	}

	private int themeType;
	/**
	 * playingPosition is the expanded row, set once playback progress first arrives.
	 * clickedPosition is the row showing a spinner while playback starts.
	 */
	private int playingPosition = -1;
	private int clickedPosition = -1;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {

			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_listview_not_group_music, null);

			holder = new ViewHolder();

			holder.row = (ExpandableMusicListViewItemView) convertView.findViewById(R.id.row);
			holder.row.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.row.imageView = (ImageView) convertView.findViewById(R.id.image);
			holder.row.progressBar = (CircularProgressBar) convertView.findViewById(R.id.pressBar);
			holder.row.loadingBar = (ProgressBar) convertView.findViewById(R.id.loading);
			holder.row.downloadView = (ImageView) convertView.findViewById(R.id.imgProgress);
			holder.row.seekBar = (SeekBar) convertView.findViewById(R.id.video_seek_bar);
			holder.row.useView = (TextView) convertView.findViewById(R.id.use);

			holder.row.presentTimeView = (TextView) convertView.findViewById(R.id.seekbar_present_time);
			holder.row.totalTimeView = (TextView) convertView.findViewById(R.id.seekbar_total_time);

			/** 与 holder 进行关联 */
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final POThemeSingle single = getItem(position);

		// Recorded so that updateItemState can find this item again by position.
		single.position = position;
		// Recycled views keep the last row's visibility, so the spinner is reset before the
		// branches below decide.
		holder.row.loadingBar.setVisibility(View.GONE);

		if (clickedPosition == position) {
			holder.row.imageView.setVisibility(View.GONE);
			holder.row.loadingBar.setVisibility(View.VISIBLE);

			// isPlaying is a one-shot request set by the row click; the first redraw after the
			// click starts playback and clears it, so later redraws do not restart it.
			if (single.isPlaying) {
				musicGroupActivity.startPlayback(single.music, sourceType, -1, -1, single.themeName);
				single.isPlaying = false;
			}
		} else {
			holder.row.imageView.setVisibility(View.VISIBLE);
			holder.row.loadingBar.setVisibility(View.GONE);
		}

		if (playingPosition == position) {
			// Expands only once; the selected flag on imageView differs between the playing row
			// and the other rows.
			if (!holder.row.isExpanded()) {
				holder.row.loadingBar.setVisibility(View.GONE);
				holder.row.imageView.setSelected(false);
				holder.row.expand();
			}
		} else {
			holder.row.imageView.setSelected(true);
			holder.row.collapse();
		}

		holder.row.titleView.setText(single.themeDisplayName);
		holder.row.useView.setVisibility(View.GONE);

		// A new listener on each bind; it acts only when a drag ends.
		holder.row.seekBar.setOnSeekBarChangeListener(new SeekBarListener());

		// The download state picks one of three layouts: progress ring while downloading, a "use"
		// button once downloaded, or a download button otherwise.
		if (single.isDownloadingMusic()) {
			holder.row.downloadView.setEnabled(true);
			holder.row.progressBar.setVisibility(View.VISIBLE);
			holder.row.downloadView.setVisibility(View.GONE);

			holder.row.useView.setVisibility(View.GONE);
			holder.row.progressBar.setProgress(single.percent);

		} else if (single.isDownloadedMusic()) {
			holder.row.downloadView.setEnabled(false);
			holder.row.progressBar.setProgress(100);
			holder.row.progressBar.setVisibility(View.GONE);
			holder.row.downloadView.setVisibility(View.GONE);
			holder.row.useView.setVisibility(View.VISIBLE);
			holder.row.useView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					// The first use of a downloaded theme sets isUseed in memory and in the
					// POThemeVoice row with this themeName. Then the choice is handed to the
					// activity, which is closed.
					if (single.isDownloadedMusic() && !single.isUseed) {
						single.isUseed = true;
						BeanDao<POThemeVoice> beanDao = new BeanDao<POThemeVoice>();
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("isUseed", true);
						beanDao.update(POThemeVoice.class, map, "themeName", single.themeName);
					}

					musicGroupActivity.musicSelected = true;
					musicGroupActivity.selectedMusic = single.themeName;
					musicGroupActivity.finish();
				}
			});
		} else {
			holder.row.downloadView.setEnabled(true);
			holder.row.progressBar.setVisibility(View.GONE);
			holder.row.downloadView.setVisibility(View.VISIBLE);
			holder.row.downloadView.setBackgroundResource(R.drawable.download_music_selector);
			holder.row.downloadView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					// Only online items start a download. The row switches to a progress ring at 0
					// at once, and later percentages arrive through updateItemState.
					if (single.isOnlineMusic()) {
						if (!NetworkUtils.isNetworkAvailable(getActivity())) {
							com.yixia.videoeditor.utils.ToastUtils2.showNetworkError();
						} else {
							musicGroupActivity.selectMusic(single);
							holder.row.downloadView.setEnabled(true);
							holder.row.progressBar.setVisibility(View.VISIBLE);
							holder.row.downloadView.setVisibility(View.GONE);
							holder.row.useView.setVisibility(View.GONE);
							holder.row.progressBar.setProgress(0);
						}
					}
				}
			});
		}

		// A theme name in the activity's downloadedThemes map disables the download button and
		// hides the ring, whatever state the item reports.
		if (musicGroupActivity != null && musicGroupActivity.downloadedThemes != null
				&& musicGroupActivity.downloadedThemes.containsKey(single.themeName)) {
			holder.row.downloadView.setEnabled(false);
			holder.row.progressBar.setProgress(100);
			holder.row.progressBar.setVisibility(View.GONE);
		}

		final int itemPosition = position;
		holder.row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if (!NetworkUtils.isNetworkAvailable(getActivity())) {
					com.yixia.videoeditor.utils.ToastUtils2.showNetworkError();
				} else {
					// A tap on the expanded row collapses all rows and stops playback. A tap
					// elsewhere, on an item with a non-empty music value, marks it clicked and
					// requests playback, which the redraw starts. Items with null or empty music
					// ignore the tap.
					if (holder.row.isExpanded()) {
						clickedPosition = -1;
						playingPosition = -1;
						notifyDataChanged();
						musicGroupActivity.stopPlayback();
					} else if (single.music != null && !single.music.equals("")) {
						clickedPosition = itemPosition;
						playingPosition = -1;
						single.isPlaying = true;
						notifyDataChanged();
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Refreshes one row's download state in place, without rebinding the whole list. Updates are
	 * dropped while the list scrolls, unless the item has finished downloading, so completion is
	 * still applied. The adapter position maps to a child index: position 12 with 1 header and
	 * first visible 10 gives child 3.
	 */
	public void updateItemState(POThemeSingle single) {
		if (isResumed() && listView9 != null) {
			if (listView9.scrollState != 0 && !single.isDownloadedMusic()) {
				return;
			}
			final int position = findPositionByName(single.themeName);
			final int start = listView9.getFirstVisiblePosition();
			final int end = listView9.getLastVisiblePosition();
			if (position >= start && position <= end || single.isDownloadedMusic()) {
				int mapPosition = position + listView9.getHeaderViewsCount() - start;
				View view = listView9.getChildAt(mapPosition);
				if (view != null) {
					// Looks the item up by the position getView stored on it, not by the position
					// found from its name.
					final POThemeSingle item = getItem(single.position);
					if (item == null) {
						return;
					}
					if (listView9.getAdapter().getCount() > single.position) {
						ViewHolder holder = null;
						if (view.getTag() instanceof ViewHolder) {
							holder = (ViewHolder) view.getTag();
						}
						// A null presentTimeView means the holder was never fully bound, so the
						// row is left alone.
						if (holder != null && holder.row != null && holder.row.presentTimeView != null) {

							if (item.isDownloadingMusic()) {
								holder.row.downloadView.setEnabled(true);
								holder.row.downloadView.setVisibility(View.VISIBLE);
								holder.row.downloadView.setVisibility(View.GONE);
								holder.row.useView.setVisibility(View.GONE);
								holder.row.progressBar.setVisibility(View.VISIBLE);
								holder.row.progressBar.setProgress(item.percent);
							} else if (item.isDownloadedMusic()) {
								holder.row.downloadView.setEnabled(false);
								holder.row.progressBar.setVisibility(View.GONE);
								holder.row.progressBar.setProgress(100);
								holder.row.downloadView.setVisibility(View.GONE);
								holder.row.downloadView.setVisibility(View.GONE);
								holder.row.useView.setVisibility(View.VISIBLE);
								holder.row.useView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										NBSEventTrace.onClickEvent(v);

										// A themeUrl that does not end in .mp3 (any letter case)
										// is treated as a folder: for themeUrl "dir" and themeName
										// "song", the file "dir/song.mp3" must exist, or the tap
										// selects nothing.
										if (!item.themeUrl.toUpperCase().endsWith(".MP3")) {
											StringBuffer lrcPathBuffer = new StringBuffer();
											lrcPathBuffer.append(item.themeUrl).append(File.separator);
											lrcPathBuffer.append(item.themeName).append(".mp3");

											File file = new File(lrcPathBuffer.toString());

											if (!file.exists()) {
												return;
											}
										}
										if (item.isDownloadedMusic() && !item.isUseed) {
											item.isUseed = true;
											BeanDao<POThemeVoice> beanDao = new BeanDao<POThemeVoice>();
											HashMap<String, Object> map = new HashMap<String, Object>();
											map.put("isUseed", true);
											beanDao.update(POThemeVoice.class, map, "themeName", item.themeName);
										}

										musicGroupActivity.musicSelected = true;
										musicGroupActivity.selectedMusic = item.themeName;
										musicGroupActivity.finish();
									}
								});
							} else if (item.isOnlineMusic()) {
								holder.row.downloadView.setEnabled(true);
								holder.row.progressBar.setVisibility(View.GONE);
								holder.row.downloadView.setVisibility(View.VISIBLE);
								holder.row.downloadView.setBackgroundResource(R.drawable.download_music_selector);
								holder.row.downloadView.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										NBSEventTrace.onClickEvent(v);
										if (item.isOnlineMusic()) {
											if (!NetworkUtils.isNetworkAvailable(getActivity())) {
												com.yixia.videoeditor.utils.ToastUtils2.showNetworkError();
											} else {
												musicGroupActivity.selectMusic(item);
											}
										}
									}
								});

							} else {
								// Any other state just shows the download button without changing
								// its listener.
								holder.row.progressBar.setVisibility(View.GONE);
								holder.row.downloadView.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Despite its name, this reports playback: currentPosition and maxPosition are divided by 1000
	 * before formatDuration, and percent sets the buffered secondary bar. With maxPosition 180000
	 * and percent 40, the secondary progress is 72000. The first report for a collapsed row
	 * records it as playingPosition and expands it with animation, so later redraws keep it open.
	 * All reports are skipped while the list scrolls.
	 */
	public void updateDownloadProgress(String themeName, int currentPosition, int maxPosition, int percent) {
		if (isResumed() && listView9 != null) {
			if (listView9.scrollState != 0) {
				return;
			}
			final int position = findPositionByName(themeName);

			final int start = listView9.getFirstVisiblePosition();
			final int end = listView9.getLastVisiblePosition();
			if (position >= start && position <= end) {
				int mapPosition = position + listView9.getHeaderViewsCount() - start;
				View view = listView9.getChildAt(mapPosition);
				if (view != null) {
					POThemeSingle item = getItem(position);
					if (item == null) {
						return;
					}
					if (listView9.getAdapter().getCount() > position) {

						ViewHolder holder = null;
						if (view.getTag() instanceof ViewHolder) {
							holder = (ViewHolder) view.getTag();
						}

						if (holder != null && holder != null && holder.row != null) {
							holder.row.loadingBar.setVisibility(View.GONE);
							holder.row.imageView.setVisibility(View.VISIBLE);
							holder.row.imageView.setSelected(false);
							holder.row.presentTimeView.setText(TimeUtils.formatDuration(currentPosition / 1000));
							holder.row.seekBar.setMax(maxPosition);
							holder.row.seekBar.setSecondaryProgress((int) (0.01 * maxPosition * percent));
							holder.row.seekBar.setProgress(currentPosition);
							holder.row.totalTimeView.setText(TimeUtils.formatDuration(maxPosition / 1000));
							if (!holder.row.isExpanded()) {
								playingPosition = position;
								holder.row.expandAnimated();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Linear scan returning the first item with an equal themeName, or -1 when the list is empty
	 * or has no match. mThemeName must be non-null.
	 */
	private int findPositionByName(String mThemeName) {
		if (items == null || items.size() <= 0) {
			return -1;
		}
		for (int i = 0; i < items.size(); i++) {
			String name = items.get(i).themeName;
			if (mThemeName.equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Rows install their own click listeners in getView, so the list-level item callbacks do
	 * nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	protected void onItemClicked(AdapterView<?> lv, View v, int position, long id) {
	}

	/**
	 * Retry from the empty view. With no network it only shows the message and keeps the empty
	 * view. Otherwise it shows the loading view and runs the base refresh().
	 */
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.nodata:
			if (!NetworkUtils.isNetworkAvailable(getActivity())) {
				if (isResumed()) {
					ToastUtils.show(getActivity(), R.string.checknetwork);
					emptyView.setText(R.string.checknetwork);
				}
				break;
			}
			listView9.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
			refresh();
			break;
		default:
			break;
		}
	}

	/**
	 * Reads up to 100 cached rows whose type is themeType, ordered by _id, and maps each to a
	 * POThemeSingle. When the theme's folder is found locally, it sets status 0 and themeFolder.
	 */
	private class CacheMusicLoadTask extends BaseAsyncTask<Void, Void, List<POThemeSingle>> {

		@Override
		protected List<POThemeSingle> doInBackground(Void... params) {
			try {
				List<POThemeSingle> themeItems = new ArrayList<POThemeSingle>();
				if (!cacheLoaded) {
					cacheLoaded = true;
					BeanDao<POCacheVoice> beanDao = new BeanDao<POCacheVoice>();
					List<POCacheVoice> beans = beanDao.queryList(POCacheVoice.class, "type", Integer.valueOf(themeType), "_id", true, 100);
					if (beans != null && beans.size() != 0) {
						for (int i = 0; i < beans.size(); i++) {
							POCacheVoice bean = beans.get(i);
							POThemeSingle single = new POThemeSingle();
							single.sthid = bean.sthid;
							single.themeIcon = bean.icon;
							single.banner = bean.banner;
							single.previewVideoPath = bean.channel;
							single.channel_pic = bean.channel_pic;
							single.scid = bean.scid;
							single.themeDisplayName = bean.name;
							single.themeName = bean.folder_name;
							single.desc = bean.desc;
							single.themeDownloadUrl = bean.downurl;
							single.update_at = bean.update_at;
							single.music = bean.music;
							String themeFolder = ThemeAssetLoader.getThemeFolder(getActivity(), VideoApplication.getInstance().getThemeDir(),
									single.themeName);
							// An empty folder path means the theme has no local folder, so status
							// and themeFolder keep their defaults.
							if (!themeFolder.equals("")) {
								single.status = 0;
								single.themeFolder = themeFolder;
							}
							themeItems.add(single);
						}
						// An empty cache returns null, and onPostExecute then leaves the current
						// list and views as they are.
						return themeItems;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (e != null) {
					// Stored for the base class; the task still returns null.
					errorMessage = e.getMessage();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<POThemeSingle> target) {
			if (getActivity() != null && !getActivity().isFinishing()) {
				// Null or empty results leave the current list and views untouched.
				if (target == null || target.size() == 0) {
					return;
				}
				if (items != null) {
					items.clear();
					items.addAll(target);
				}
				if (loadingView != null) {
					listView9.setVisibility(View.VISIBLE);
					loadingView.setVisibility(View.GONE);
				}
				if (emptyView != null) {
					emptyView.setVisibility(View.GONE);
				}
				if (firstPage && emptyView != null && items.size() == 0) {
					listView9.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
					loadingView.setVisibility(View.GONE);
				} else {
					// The adapter is attached once; later loads only change items.
					if (listView9.getAdapter() == null) {
						listView9.setAdapter(FragmentNotGroupOnlineMusic.this);
					}
				}
			}
		}
	}

	/**
	 * Fetches one page of pageIndex, limit and themeType. It returns an empty list when the
	 * request succeeds with no themes, which clears the items. It returns null when offline, not
	 * added or already loaded, which keeps the cached rows.
	 */
	private class NetworkMusicLoadTask extends BaseAsyncTask<Void, Void, List<POThemeSingle>> {

		@Override
		protected void onPreExecute() {
			if (listView9 != null) {
				listView9.startRefresh();
			}
			// The full loading view covers the list only when no cached rows are shown; otherwise
			// the pull indicator alone shows progress.
			if (items == null || items.size() == 0) {
				loadingView.setVisibility(View.VISIBLE);
				if (emptyView != null) {
					emptyView.setVisibility(View.GONE);
				}
			}
		}

		@Override
		protected List<POThemeSingle> doInBackground(Void... params) {
			try {
				List<POThemeSingle> themeItems = new ArrayList<POThemeSingle>();
				if (!networkLoaded) {
					networkLoaded = true;
					if (NetworkUtils.isNetworkAvailable(getActivity()) && FragmentNotGroupOnlineMusic.this.isAdded()) {
						OnlineMusicResult result = FillingApi.getOnlineMusic(getActivity(), VideoApplication.getToken(), pageIndex,
								limit, themeType);
						if (result != null && result.themes.size() > 0) {
							themeItems.addAll(result.themes);
						}
						return themeItems;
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
		protected void onPostExecute(List<POThemeSingle> target) {
			if (getActivity() != null && !getActivity().isFinishing()) {
				// Ends the refresh indicator started in onPreExecute on every completion,
				// including failed ones.
				listView9.onRefreshComplete();
				if (items != null && target != null) {
					items.clear();
					// Resetting to page 1 lets later paging and onDataLoaded's page-1 clearing
					// follow this fresh list.
					pageIndex = 1;
					items.addAll(target);
				}
				if (loadingView != null) {
					listView9.setVisibility(View.VISIBLE);
					loadingView.setVisibility(View.GONE);
				}
				if (emptyView != null) {
					emptyView.setVisibility(View.GONE);
				}
				if (firstPage && emptyView != null && items.size() == 0) {
					listView9.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
					loadingView.setVisibility(View.GONE);
				} else {
					if ((target == null || target.size() < limit) && listView9.getFooterViewsCount() > 0) {
						listView9.hideFooter();
					}
					if (listView9.getAdapter() == null) {
						listView9.setAdapter(FragmentNotGroupOnlineMusic.this);
					}
				}

			}
		}
	}

	/**
	 * Only the end of a drag seeks the player. The value is in the units set by seekBar.setMax in
	 * updateDownloadProgress.
	 */
	class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

		// 停止拖动时调用
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (musicGroupActivity.player != null) {
				musicGroupActivity.player.seekTo(seekBar.getProgress());
			}
		}

		// 开始拖动时调用
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		// 进度改变时调用
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}
	}

	/**
	 * Used by the base class for paging. It queries with the pageIndex field and this.limit, not
	 * the page and limit arguments. It returns null when offline, after setting the empty view's
	 * text, and an empty list when the request finds nothing.
	 */
	@Override
	protected List<POThemeSingle> loadPage(int page, int limit) throws Exception {
		List<POThemeSingle> themeItems = null;
		List<POThemeSingle> loadedItems = new ArrayList<POThemeSingle>();
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			emptyView.setText(R.string.checknetwork);
		} else if (NetworkUtils.isNetworkAvailable(getActivity()) && isAdded()) {
			OnlineMusicResult result = FillingApi.getOnlineMusic(getActivity(), VideoApplication.getToken(), pageIndex,
					this.limit, themeType);
			if (result != null && result.themes.size() > 0) {
				loadedItems.addAll(result.themes);
			}
			themeItems = loadedItems;
		}
		return themeItems;
	}
}
