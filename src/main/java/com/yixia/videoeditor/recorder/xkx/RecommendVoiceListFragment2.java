/*
 * Shows a horizontal RecyclerView of music themes and passes the user's pick either to
 * VideoRecorderActivityX or to an OnThemeSelectListener. Loading runs in two chained background
 * tasks. LocalThemeLoadTask reads downloaded themes, sorts them newest first and appends
 * pendingThemes, then on completion builds the adapter and starts ThemeRefreshTask.
 * ThemeRefreshTask fetches an online list, drops entries whose themeName is already present, puts
 * the rest in front on a copy, and reports whether the callback's current theme is present. Its
 * completion swaps the copy into the shared themes list, reinserts the static pendingTheme and
 * reselects pendingSelection. The adapter holds the same themes instance, so list edits show up
 * after notifyDataSetChanged.
 */
package com.yixia.videoeditor.recorder.xkx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.commom.utils.AlertUtils;
import com.yixia.videoeditor.commom.utils.NetworkUtils2;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.recorder.api.FillingApi;
import com.yixia.videoeditor.recorder.theme.ThemeAssetLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class RecommendVoiceListFragment2 extends Fragment implements MusicPlayer.PlayListener
{
	/**
	 * Static, so it is shared by every instance; restorePendingTheme puts it at index 0, and
	 * onPause and onDestroyView clear it.
	 */
	public static POThemeSingle pendingTheme;

	/**
	 * Set after restorePendingTheme has placed pendingTheme; while true, the next restore first
	 * removes index 0 so the theme is not inserted twice.
	 */
	public static boolean hasPendingTheme;

	/**
	 * Position of pendingTheme when restorePendingTheme finds it already in the list instead of
	 * inserting it.
	 */
	public static int pendingIndex;

	public RecyclerView recyclerView;

	public RelativeLayout itemImageLayout;

	private RelativeLayout progressLayout;

	public ScrollLayoutManager layoutManager;

	public TextView countText;

	/**
	 * New-theme count from FillingApi; it stays 0 if that call throws, which hides the badge.
	 */
	int totalCount = 0;

	ArrayList<POThemeSingle> localThemes;

	private ThemeCallback themeCallback;

	/**
	 * The adapter wraps this exact instance, so ThemeRefreshTask refills it with clear/addAll
	 * instead of replacing it.
	 */
	public final List<POThemeSingle> themes = new ArrayList<POThemeSingle>();

	/**
	 * Maps themeName to 1 for local themes and 0 for pendingThemes entries; online themes are
	 * never added, so containsKey means the theme is local or pending.
	 */
	public HashMap<String, Integer> themeSources = new HashMap<String, Integer>();

	ArrayList<POThemeSingle> onlineThemes;

	private View rootView;

	private RelativeLayout voiceLibLayout;

	/**
	 * Reselected by name with selectTheme(…, -1) once ThemeRefreshTask has replaced the list.
	 */
	public POThemeSingle pendingSelection = null;

	/**
	 * Appended after the sorted local themes, so these keep their own order at the end.
	 */
	List<POThemeSingle> pendingThemes;

	/**
	 * Gets false for each online theme whose name is not already in the list.
	 */
	public HashMap<String, Boolean> downloadStates = new HashMap<String, Boolean>();

	/**
	 * Read by the RecyclerView touch listener; while true, touches are consumed and the list
	 * cannot be scrolled.
	 */
	private boolean selectionLocked;

	private RelativeLayout backgroundLayout;

	private OnThemeSelectListener selectionListener;

	public void setThemeCallback(ThemeCallback video)
	{
		this.themeCallback = video;
	}

	/**
	 * onThemeChecked and getCurrentTheme are called from ThemeRefreshTask.doInBackground, and
	 * getCurrentTheme must not return null because its themeName is read directly.
	 */
	public interface ThemeCallback
	{
		void onThemeChecked(boolean succed);

		POThemeSingle getCurrentTheme();
	}

	public boolean isSelectionLocked()
	{
		return selectionLocked;
	}

	public void setSelectionLocked(boolean locked)
	{
		this.selectionLocked = locked;
	}

	public ThemeAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The root view is inflated once and reused, so the later view lookups and layout manager
		// setup also run only once.
		if (this.rootView == null)
		{
			this.rootView = inflater.inflate(R.layout.fragment_template2, null);
			recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
			layoutManager = new ScrollLayoutManager(getActivity());
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setOnTouchListener(new android.view.View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View view, MotionEvent motionevent)
				{
					motionevent.getAction();

					// Returning true consumes the event before RecyclerView sees it, which blocks
					// scrolling while selection is locked.
					return isSelectionLocked();
				}

			});
			voiceLibLayout = (RelativeLayout) rootView.findViewById(R.id.voice_lib_lay);
			progressLayout = (RelativeLayout) rootView.findViewById(R.id.recommend_list_pd_lay);
			itemImageLayout = (RelativeLayout) rootView.findViewById(R.id.recommend_item_img_lay);
			backgroundLayout = (RelativeLayout) rootView.findViewById(R.id.view_background);
			countText = (TextView) rootView.findViewById(R.id.tv_count);
		}

		// A cached view may still be attached to an earlier container, and a view can have only
		// one parent, so it is detached before being returned.
		ViewParent mView = rootView.getParent();
		if (mView != null)
		{
			ViewGroup group = (ViewGroup) mView;
			group.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Starts the load chain; the refresh task is started only from this task's onPostExecute.
		new LocalThemeLoadTask().execute();
	}

	protected class LocalThemeLoadTask extends ThreadTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params)
		{
			File parent=VideoApplication.getInstance().getThemeDir();
			try
			{
				// Local themes load only when a theme directory resolves. Any exception leaves
				// localThemes as it was and keeps totalCount at 0.
				if (ThemeAssetLoader.getThemeDirectory(getActivity(), VideoApplication.getInstance().getThemeDir()) != null)
					localThemes = ThemeAssetLoader.loadThemes(getActivity(), new File(parent, "Downloads"), "TheaterDownloads", -1);
				totalCount = FillingApi.getNewThemeCount(VideoApplication.getToken(), 22);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// 本地音乐Theme
			if (localThemes != null && localThemes.size() > 0)
			{
				for (POThemeSingle po : localThemes)
				{
					themes.add(po);
					themeSources.put(po.themeName, 1);
				}
			}
			// Newest first by downloadtime: for times 500 and 300, compareByTime returns -1, so
			// 500 sorts ahead. The sort runs before pendingThemes are appended.
			Collections.sort(themes, new Comparator()
			{
				@Override
				public int compare(Object first, Object second)
				{
					return compareByTime((POThemeSingle) first, (POThemeSingle) second);
				}

				public int compareByTime(POThemeSingle first, POThemeSingle second)
				{
					long a = first.downloadtime;
					long b = second.downloadtime;
					return a > b ? -1 : a == b ? 0 : 1;
				}
			});
			if (pendingThemes != null && pendingThemes.size() > 0)
			{
				for (POThemeSingle po : pendingThemes)
				{
					themes.add(po);
					themeSources.put(po.themeName, 0);
				}
			}
			return null;
		}

		@Override
		protected synchronized void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			if (themes == null)
			{
				progressLayout.setVisibility(View.VISIBLE);
			} else
			{
				progressLayout.setVisibility(View.GONE);
				// The adapter and the fragment share one list, and the adapter exists before the
				// refresh task can call notifyDataSetChanged on it.
				adapter = new ThemeAdapter(themes);
				recyclerView.setAdapter(adapter);
				new ThemeRefreshTask().execute();
				updateCountBadge(totalCount);
			}
		}
	}

	/**
	 * Works on a copy named refreshed in the background and swaps it into themes only in
	 * onPostExecute, so the adapter's list does not change while the user may be scrolling.
	 */
	protected class ThemeRefreshTask extends ThreadTask<Void, Void, Void>
	{
		private List<POThemeSingle> refreshed;

		@Override
		protected Void doInBackground(Void... params)
		{
			if (NetworkUtils2.isNetworkAvailable(getActivity()))
			{
				// Without a network, onlineThemes keeps its earlier value, which may be null, and
				// then no merge happens.
				onlineThemes = FillingApi.getMusicList(getActivity(), true, VideoApplication.getToken(), 1, 20, "22");
			}
			if (onlineThemes != null && onlineThemes.size() > 0)
			{
				boolean hasChange = false;
				refreshed = new ArrayList<POThemeSingle>(themes);
				// Walks backwards so remove(i) shifts only entries that were already checked.
				// Matching is by themeName against the current list.
				for (int i = onlineThemes.size() - 1; i >= 0; i--)
				{
					boolean hasDuplicate = false;
					for (int j = 0; j < themes.size(); j++)
					{
						if (onlineThemes.get(i).themeName.equals(themes.get(j).themeName))
						{
							hasDuplicate = true;
							break;
						}
					}
					if (hasDuplicate == true)
					{
						onlineThemes.remove(i);
						hasChange = true;
					} else
						downloadStates.put(onlineThemes.get(i).themeName, false);
				}
				// Re-sorts only when a duplicate was removed; this sort also moves pendingThemes
				// entries by downloadtime.
				if (hasChange == true)
				{
					Collections.sort(refreshed, new Comparator()
					{
						@Override
						public int compare(Object first, Object second)
						{
							return compareByTime((POThemeSingle) first, (POThemeSingle) second);
						}

						public int compareByTime(POThemeSingle first, POThemeSingle second)
						{
							long a = first.downloadtime;
							long b = second.downloadtime;
							return a > b ? -1 : a == b ? 0 : 1;
						}
					});
				}
				if (onlineThemes.size() > 0)
				{
					// Inserts at index 0 from the last entry back, so server order is kept: with
					// online [A,B], B goes in first and then A, giving [A,B,...old].
					for (int i = onlineThemes.size() - 1; i >= 0; i--)
					{
						refreshed.add(0, onlineThemes.get(i));
					}
				}
			}

			// 判断当前theme是否在选取中
			boolean currentTheme = false;
			boolean hasCallback = false;
			if (themeCallback != null)
				hasCallback = true;
			// The current theme counts as present only if it is a local or pending theme;
			// otherwise its isUseed flag is cleared before the callback is told.
			if (themes != null && hasCallback)
			{
				if (themeSources.containsKey(themeCallback.getCurrentTheme().themeName))
					currentTheme = true;
				else
					themeCallback.getCurrentTheme().isUseed=false;
			}

			// The callback fires whether or not the online fetch succeeded.
			if (hasCallback)
				themeCallback.onThemeChecked(currentTheme);
			return null;
		}

		@Override
		protected synchronized void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			if (themes == null)
			{
				progressLayout.setVisibility(View.VISIBLE);
			} else
			{
				progressLayout.setVisibility(View.GONE);
				// refreshed is null when no online themes came back, and then the existing list is
				// kept as is.
				if (refreshed != null)
				{
					themes.clear();
					themes.addAll(refreshed);
				}
				// Runs before notifyDataSetChanged so the pending theme's slot is already in place
				// when items rebind.
				restorePendingTheme();
				if (adapter != null)
				{
					adapter.notifyDataSetChanged();
					if (pendingSelection != null)
					{
						selectTheme(pendingSelection, -1);
					}
				}
			}
		}
	}

	// selectedIndex 为 -1 时按名称查找，找不到则追加到列表末尾
	public void selectTheme(POThemeSingle theme, int selectedIndex)
	{
		// The search does not break, so the last match wins: with matching names at 2 and 5, index
		// 5 is selected. When a match is found, the list's own instance replaces the passed
		// object.
		if (selectedIndex == -1)
		{
			for (int i = 0; i < themes.size(); i++)
			{
				if (theme.themeName.equals(themes.get(i).themeName))
				{
					selectedIndex = i;
				}
			}
		}

		if (selectedIndex == -1)
		{
			themes.add(theme);
			selectedIndex = themes.size() - 1;
		} else
		{
			theme = themes.get(selectedIndex);
		}

		final int finalSelectedIndex = selectedIndex;
		scheduleSelection(theme, finalSelectedIndex);
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so this must be called on a Looper
	 * thread, normally the main thread. The 200 ms delay applies to every path through
	 * selectTheme.
	 */
	private void scheduleSelection(final POThemeSingle theme, final int index)
	{
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				applySelection(theme, index);
			}
		}, 200L);
	}

	/**
	 * The recorder activity takes priority over the listener. Afterwards the item is marked
	 * current, scrolled to the start edge with offset 0 and rebound so the check mark moves.
	 * adapter must already exist.
	 */
	private void applySelection(POThemeSingle theme, int index)
	{
		if (getActivity() instanceof VideoRecorderActivityX)
			((VideoRecorderActivityX) getActivity()).applyThemeByType(theme);
		else if (selectionListener != null)
			selectionListener.onThemeSelected(theme, index);
		adapter.currentThemeName = theme.themeName;
		layoutManager.scrollToPositionWithOffset(index, 0);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Example: themes [P,A,B] with hasPendingTheme true gives [A,B]; P is not found by equals, so
	 * it is reinserted as [P,A,B]. If it is found, only pendingIndex is updated.
	 */
	private void restorePendingTheme()
	{
		if (pendingTheme != null)
		{
			if (hasPendingTheme)
			{
				themes.remove(0);
			}
			if (themes.contains(pendingTheme))
			{
				pendingIndex = themes.indexOf(pendingTheme);
			} else
			{
				themes.add(0, pendingTheme);
			}
			hasPendingTheme = true;
		}
	}

	/**
	 * A count of zero or less hides the badge; a positive count is shown as plain text.
	 */
	private void updateCountBadge(final int count)
	{

		if (count > 0)
		{
			countText.setVisibility(View.VISIBLE);
			countText.setText(count + "");
		} else
		{
			countText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Clearing the static field stops a later refresh from reinserting a theme chosen in an
		// earlier session.
		pendingTheme = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		pendingTheme = null;
	}

	/**
	 * Binds each theme's name, icon, used marker, download state and check mark. Clicks either
	 * select the theme or, in the recorder activity, start downloading an online theme.
	 */
	public class ThemeAdapter extends RecyclerView.Adapter
	{
		private List<POThemeSingle> themeList;

		/**
		 * The item whose themeName equals this gets the check icon and yellow text; applySelection
		 * and onActivityResult set it.
		 */
		public String currentThemeName;

		public ThemeAdapter(List<POThemeSingle> list)
		{
			this.themeList = list;
		}

		public ThemeViewHolder createItemHolder(ViewGroup parent, int viewType)
		{
			View view = View.inflate(parent.getContext(), R.layout.fragment_template_item, null);
			ThemeViewHolder holder = new ThemeViewHolder(view);
			return holder;
		}

		public void bindItem(final ThemeViewHolder holder, final int position)
		{
			holder.nameText.setVisibility(View.VISIBLE);
			holder.image.setTag(Integer.valueOf(position));
			// Items with no display name get only the name visibility and the position tag; the
			// rest of the holder is left unchanged.
			if (this.themeList == null || this.themeList.get(position) == null || this.themeList.get(position).themeDisplayName == null)
				return;

			String displayName = "";
			if (!this.themeList.get(position).themeDisplayName.equals(""))
			{
				displayName = this.themeList.get(position).themeDisplayName;
			} else
			{
				displayName = this.themeList.get(position).themeDisplayName;
			}
			// Names longer than 6 characters are cut to 5 plus an ellipsis: "ABCDEFG" becomes
			// "ABCDE…", while a 6-character name is shown whole.
			if (displayName.length() > 6)
			{
				String displayStr = displayName.substring(0, 5);
				StringBuffer displayBuffer = new StringBuffer();
				displayBuffer = displayBuffer.append(displayStr).append("…");
				holder.nameText.setText(displayBuffer.toString());
			} else
			{
				holder.nameText.setText(displayName);
			}
			final POThemeSingle theme = this.themeList.get(position);
			// Stores the adapter position on the theme so updateDownloadProgress can find its
			// holder later.
			theme.position = position;

			if (!theme.isUseed)
			{
				holder.usedIcon.setVisibility(View.VISIBLE);
			} else
			{
				holder.usedIcon.setVisibility(View.GONE);
			}

			if (theme.themeIcon != null)
			{
				if (theme.themeIcon.startsWith("http://") || theme.themeIcon.startsWith("https://"))
				{
					holder.image.setImageURI(ImageLoader.getUri(theme.themeIcon));
				} else
				{
					holder.image.setImageURI(ImageLoader.getFileUri(theme.themeIcon));
				}

			} else
			{
				holder.image.setImageResource(R.drawable.theme_image_cycle);
			}

			// Download state is tested in order: downloading first, then downloaded, then online;
			// any other theme hides the progress area.
			if (theme.isDownloadingMusic())
			{
				holder.progressLayout.setVisibility(View.VISIBLE);
				holder.downloadIcon.setVisibility(View.GONE);
				holder.progressBar.setProgress(theme.percent);
			} else if (theme.isDownloadedMusic())
			{
				holder.progressLayout.setVisibility(View.GONE);
			} else if (theme.isOnlineMusic())
			{

				holder.progressLayout.setVisibility(View.VISIBLE);
				holder.downloadIcon.setVisibility(View.VISIBLE);
				holder.progressBar.setVisibility(View.GONE);
			} else
			{
				holder.progressLayout.setVisibility(View.GONE);
			}

			if (StringUtils.isNotEmpty(currentThemeName) == true && currentThemeName.equals(theme.themeName))
			{
				holder.checkedIcon.setVisibility(View.VISIBLE);
				holder.nameText.setTextColor(getResources().getColor(R.color.yellow));
			} else
			{
				holder.checkedIcon.setVisibility(View.GONE);
				holder.nameText.setTextColor(getResources().getColor(R.color.second_text_color));
			}

			// The click listener is attached only if a listener exists at bind time; the click
			// checks again because the listener can change later.
			if (selectionListener != null)
			{

				holder.imageLayout.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Clicks are ignored during the recorder activity's countdown and while
						// this theme is still downloading.
						if (selectionListener != null && !(getActivity() instanceof VideoRecorderActivityX && ((VideoRecorderActivityX) getActivity()).isCountingDown))
						{
							if (theme != null && theme.isDownloadingMusic() == false)
							{
								// Outside the recorder activity an online theme goes straight to
								// the listener. Inside it, a download starts and the bar is shown
								// at 0 without waiting for the first progress update.
								if (theme.isOnlineMusic())
								{
									if (!(getActivity() instanceof VideoRecorderActivityX))
										selectionListener.onThemeSelected(theme, position);
									else if (NetworkUtils2.isNetworkAvailable(getActivity()))
									{
										((VideoRecorderActivityX) getActivity()).downloadMusicTheme(theme);
										holder.progressLayout.setVisibility(View.VISIBLE);
										holder.downloadIcon.setVisibility(View.GONE);
										holder.progressBar.setVisibility(View.VISIBLE);
										holder.progressBar.setProgress(0);
									} else
										AlertUtils.showNoNetwork();
								} else
								{
									selectionListener.onThemeSelected(theme, position);
								}
							}
						}
					}
				});
			}
		}

		@Override
		public int getItemCount()
		{
			return themeList.size();
		}

		public class ThemeViewHolder extends RecyclerView.ViewHolder
		{
			RelativeLayout imageLayout;

			SimpleDraweeView image;

			TextView nameText;

			ImageView checkedIcon;

			RelativeLayout progressLayout;

			ProgressBar progressBar;

			ImageView downloadIcon;

			TextView countText;

			ImageView usedIcon;

			public ThemeViewHolder(View itemView)
			{
				super(itemView);
				imageLayout = (RelativeLayout) itemView.findViewById(R.id.recommend_item_img_lay);
				image = (SimpleDraweeView) itemView.findViewById(R.id.img_template);
				nameText = (TextView) itemView.findViewById(R.id.template_name_txt);
				checkedIcon = (ImageView) itemView.findViewById(R.id.img_emplate_checked);
				progressLayout = (RelativeLayout) itemView.findViewById(R.id.progress_layout);
				progressBar = (ProgressBar) itemView.findViewById(android.R.id.progress);
				downloadIcon = (ImageView) itemView.findViewById(R.id.icon_need_download);
				countText = (TextView) itemView.findViewById(R.id.tv_count);
				usedIcon = (ImageView) itemView.findViewById(R.id.used);
			}
		}

		/**
		 * Percent at the last redraw; one value serves every theme in this adapter.
		 */
		int lastPercent;

		/**
		 * Throttles redraws. The first call, while lastPercent is 0, records the value; later
		 * calls redraw only at 100 or more, or after a rise of at least 20. With last 10, 25 is
		 * skipped and 30 redraws and stores 30. Nothing happens unless the fragment is resumed.
		 */
		public void updateDownloadProgress(POThemeSingle p)
		{
			if (!isResumed() || recyclerView == null)
				return;

			if (lastPercent == 0)
				lastPercent = p.percent;
			else
			{
				if (p.percent >= 100 || p.percent - lastPercent >= 20)
				{
					lastPercent = p.percent;
				} else
				{
					return;
				}
			}

			// Returns null when the item is off screen; then nothing is drawn and bindItem shows
			// the state once the item is bound.
			ThemeViewHolder holder = (ThemeViewHolder) recyclerView.findViewHolderForAdapterPosition(p.position);
			if (holder != null)
			{
				holder.nameText.setVisibility(View.VISIBLE);
				String displayName = "";
				if (!themeList.get(p.position).themeDisplayName.equals(""))
				{
					displayName = themeList.get(p.position).themeDisplayName;
				} else
				{
					displayName = themeList.get(p.position).themeDisplayName;
				}
				if (displayName.length() > 6)
				{
					String displayStr = displayName.substring(0, 5);
					StringBuffer displayBuffer = new StringBuffer();
					displayBuffer = displayBuffer.append(displayStr).append("…");
					holder.nameText.setText(displayBuffer.toString());
				} else
				{
					holder.nameText.setText(displayName);
				}

				String pic = themeList.get(p.position).themeIcon;

				if (!themeList.get(p.position).isUseed)
				{
					holder.usedIcon.setVisibility(View.VISIBLE);
				} else
				{
					holder.usedIcon.setVisibility(View.GONE);
				}
				if (pic != null)
				{
					if (pic.startsWith("http://") || pic.startsWith("https://"))
					{
						holder.image.setImageURI(ImageLoader.getUri(pic));
					} else
					{
						holder.image.setImageURI(ImageLoader.getFileUri(pic));
					}

				} else
				{
					holder.image.setImageResource(R.drawable.theme_image_cycle);
				}

				// Same state order as bindItem, but the progress bar is also made visible here.
				if (p.isDownloadingMusic())
				{
					holder.progressLayout.setVisibility(View.VISIBLE);
					holder.downloadIcon.setVisibility(View.GONE);
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.progressBar.setProgress(p.percent);
				} else if (p.isDownloadedMusic())
				{
					holder.progressLayout.setVisibility(View.GONE);
				} else if (p.isOnlineMusic())
				{

					holder.progressLayout.setVisibility(View.VISIBLE);
					holder.downloadIcon.setVisibility(View.VISIBLE);
					holder.progressBar.setVisibility(View.GONE);
				} else
				{
					holder.progressLayout.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
		{
			bindItem((ThemeViewHolder) viewHolder, position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			return createItemHolder(parent, viewType);
		}
	}

	/**
	 * Measures every item itself so the RecyclerView can size to its content, and scrolls smoothly
	 * with a start-aligned scroller.
	 */
	class ScrollLayoutManager extends LinearLayoutManager
	{

		/**
		 * Reused scratch array: index 0 is width and index 1 is height, margins included.
		 */
		private int[] measuredSize = new int[2];

		public ScrollLayoutManager(Context context)
		{
			super(context);
		}

		@Override
		public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec)
		{
			int widthMode = View.MeasureSpec.getMode(widthSpec);
			int heightMode = View.MeasureSpec.getMode(heightSpec);
			int widthSize = View.MeasureSpec.getSize(widthSpec);
			int heightSize = View.MeasureSpec.getSize(heightSpec);

			int width = 0;
			int height = 0;
			// Every item is measured on each pass, so the cost grows with the item count.
			// Horizontal lists sum the widths and take the height of item 0.
			for (int i = 0; i < getItemCount(); i++)
			{
				try
				{
					// If getViewForPosition throws, the array keeps the previous item's size and
					// that size is added again for this index.
					measureItem(recycler, i, widthSpec, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);
				} catch (IndexOutOfBoundsException e)
				{
					e.printStackTrace();
				}

				if (getOrientation() == LinearLayoutManager.HORIZONTAL)
				{
					width += measuredSize[0];
					if (i == 0)
					{
						height = measuredSize[1];
					}
				} else
				{
					height += measuredSize[1];
					if (i == 0)
					{
						width = measuredSize[0];
					}
				}
			}

			// An EXACTLY height spec replaces the measured height; other modes keep the value
			// measured from the items.
			switch (heightMode)
			{
			case View.MeasureSpec.EXACTLY:
				height = heightSize;
			default:
			}
			setMeasuredDimension(widthSpec, height);
		}

		/**
		 * The child's height spec comes from the given spec, the vertical padding and its own
		 * layout height. Width uses the parent's spec as is, and margins are added to both sizes
		 * before the view goes back to the recycler.
		 */
		private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredSize)
		{
			View view = recycler.getViewForPosition(position);
			if (view != null)
			{
				final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
				int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
				view.measure(widthSpec, childHeightSpec);
				measuredSize[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
				measuredSize[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
				recycler.recycleView(view);
			}
		}

		@Override
		public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state)
		{
			super.onLayoutChildren(recycler, state);
		}

		/**
		 * Routes smooth scrolls through TopSmoothScroller, whose vertical snap preference aligns
		 * the target with the start edge.
		 */
		@Override
		public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position)
		{
			RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(recyclerView.getContext());
			smoothScroller.setTargetPosition(position);
			startSmoothScroll(smoothScroller);
		}

		private class TopSmoothScroller extends LinearSmoothScroller
		{

			public TopSmoothScroller(Context context)
			{
				super(context);
			}

			@Override
			public PointF computeScrollVectorForPosition(int targetPosition)
			{
				return ScrollLayoutManager.this.computeScrollVectorForPosition(targetPosition);
			}

			@Override
			protected int getVerticalSnapPreference()
			{
				return LinearSmoothScroller.SNAP_TO_START;
			}

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Handles only request 1000 with RESULT_OK. The "xkx" extra names a theme, and without it
		// the list is just rebound.
		if (requestCode == 1000)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				if (data != null && data.getStringExtra("xkx") != null)
				{
					String xkx = data.getStringExtra("xkx");
					if (themes != null)
					{
						for (int i = 0; i < themes.size(); i++)
						{
							// The loop does not break, so every item with that name is handled. In
							// the recorder activity the theme is applied after 1000 ms, while the
							// check mark and scroll update at once.
							if (xkx.equals(themes.get(i).themeName))
							{
								if (getActivity() instanceof VideoRecorderActivityX)
								{
									final VideoRecorderActivityX activity = (VideoRecorderActivityX) getActivity();
									final POThemeSingle theme = themes.get(i);
									recyclerView.postDelayed(new Runnable()
									{
										@Override
										public void run()
										{
											activity.applyThemeByType(theme);
										}
									}, 1000L);
									adapter.currentThemeName = themes.get(i).themeName;
									adapter.notifyDataSetChanged();
									layoutManager.scrollToPositionWithOffset(i, 0);
								}
							}
						}
					}
				} else
				{
					if (adapter != null)
						adapter.notifyDataSetChanged();
				}
			}
		}

	}

	/**
	 * Clears the playing flag on the theme at position type; type must be a valid index into
	 * themes.
	 */
	@Override
	public void setItemNotPlaying(int index, int type)
	{
		themes.get(type).setPlaying(false);
	}

	@Override
	public void onLyricPosition(int pos)
	{

	}

	@Override
	public void onMaxDurationChanged(int pos)
	{

	}

	/**
	 * Receives the chosen theme and its adapter position whenever the recorder activity is not the
	 * host.
	 */
	public interface OnThemeSelectListener
	{
		void onThemeSelected(POThemeSingle theme, int position);
	}

	public void setSelectionListener(OnThemeSelectListener listener)
	{
		this.selectionListener = listener;
	}

	/**
	 * backgroundLayout is assigned in onCreateView, so this must not be called before the view has
	 * been created.
	 */
	public void setBackgroundVisible(boolean visible)
	{
		this.backgroundLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

}
