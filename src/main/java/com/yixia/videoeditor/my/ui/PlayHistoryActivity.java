/*
 * Shows the locally stored play history as a paged video list that can be played, opened, edited
 * and cleared. The activity hosts a single fragment, passes it the launching intent's extras,
 * routes results for picking a user to mention and for sharing, and stops playback before
 * finishing. The fragment pages history records out of a local store, parses them into channels
 * and renders them with a history row. An edit flag, toggled from the title bar, makes item clicks
 * do nothing, makes the handed-out touch listener consume events, and shows the clear-all button.
 * Whenever the stored count or the loaded list is empty, the list is swapped for an empty-state
 * view.
 */
package com.yixia.videoeditor.my.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.api.ChannelApi2;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.category.ui.singlelist.manager.HistoryListManager;
import com.yixia.videoeditor.category.ui.singlelist.render.SingleHistroyRenderB;
import com.yixia.videoeditor.commom.utils.DataUsageHelper;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.detail.ui.CommentDialog;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.share.utils.ShareManager;
import com.yixia.videoeditor.stats.tracker.ActionTracker;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.view.CommonDialog;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.videoplay.ChannelPlayClickListener;
import com.yixia.videoeditor.videoplay.fragment.BaseVideoListFragment;
import com.yixia.videoeditor.videoplay.callback.ListDataProvider;

import java.util.List;

public class PlayHistoryActivity extends SingleFragmentActivity {
	/**
	 * Assigned only in createFragment and kept so finish() can stop the fragment's playback.
	 */
	PlayHistoryFragment historyFragment;

	@Override
	protected Fragment createFragment() {
		historyFragment = new PlayHistoryFragment();
		// Extras become the fragment's arguments only when present; otherwise the fragment gets
		// none.
		if (getIntent() != null && getIntent().getExtras() != null) {
			historyFragment.setArguments(getIntent().getExtras());
		}
		return historyFragment;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 1) {
			// a user was picked to be mentioned in a comment
			String nick = data.getExtras().getString("at");
			if (StringUtils.isNotEmpty(nick)) {
				if (nick.contains("@")) {
					// Only the first "@" is removed, so "@abc" becomes "abc" before being added to
					// the open comment dialog, if one exists.
					nick = nick.replaceFirst("@", "");
					CommentDialog commentDialog = CommentDialog.get(this);
					if (commentDialog != null) {
						commentDialog.addAtUser(nick);
					}
				}
			}
		} else if (requestCode == 10103 || requestCode == 10104) {
			// forward share callbacks
			ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void finish() {
		if (historyFragment != null) {
			// Playback is stopped before the activity finishes.
			historyFragment.stopPlay();
		}
		super.finish();
	}

	public static final class PlayHistoryFragment extends BaseVideoListFragment<POChannel>

	implements HistoryListManager {

		private View rootView;
		private View clearButton;
		/**
		 * Created here when null; the clear-all confirm sets it back to null, and the next
		 * onViewCreated creates a new one.
		 */
		private DataUsageHelper historyStore;

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			// Set before super.onViewCreated runs, and the store is created before it too.
			hasTitleBar = true;
			this.rootView = view;
			if (historyStore == null) {
				historyStore = new DataUsageHelper();
			}
			super.onViewCreated(view, savedInstanceState);

			// History rows render POChannel items, and each page asks for 10 records.
			renderAdapter.registerRender(POChannel.class, SingleHistroyRenderB.class);
			pageSize = 10;
			clearButton = view.findViewById(R.id.clear);
			clearButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showClearDialog();
				}
			});
			titleLeft.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					goBack();
				}

			});
			titleText.setText(R.string.played);
			// The edit toggle appears only if history existed when the view was created; otherwise
			// it is made invisible, not gone, so it keeps its space.
			if (DataUsageHelper.getHistoryCount(getActivity()) > 0) {
				if (titleRightText != null) {
					titleRightText.setVisibility(View.VISIBLE);
					titleRightText.setText(R.string.edit);
					titleRightText.setTextColor(getResources().getColor(R.color.color_23232b));
					titleRightText.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Entering edit mode stops playback; both branches redraw the list so
							// rows follow the new mode.
							if (!editMode) {
								editMode = true;
								titleRightText.setText(R.string.complete);
								clearButton.setVisibility(View.VISIBLE);
								stopPlay();
								notifyDataChanged();
							} else {
								editMode = false;
								titleRightText.setText(R.string.edit);
								clearButton.setVisibility(View.GONE);
								notifyDataChanged();
							}
						}
					});
				}
			} else {
				if (titleRightText != null) {
					titleRightText.setVisibility(View.INVISIBLE);
				}
			}

			// Without a network only the no-network notice shows and nothing is loaded, even
			// though history is read locally.
			if (!NetworkUtils.isNetworkAvailable(getActivity())) {
				NetworkErrorHandler.showNoNetwork();
			} else {
				// A zero count skips loading and goes straight to the empty state.
				if (DataUsageHelper.getHistoryCount(getActivity()) == 0) {
					showEmptyState();
				} else {
					loadData();
				}
			}
			// The same page id 323 is used for start here and for resume in onResume.
			getPageTracker().trackPageStart(getActivity(), 323);
		}

		@Override
		public void onResume() {
			super.onResume();
			getPageTracker().trackPageResume(323);
		}

		/**
		 * Hides the list and loading views and shows the empty message with a top icon; the clear
		 * button is hidden only when an empty view exists.
		 */
		private void showEmptyState() {
			if (listView != null) {
				listView.setVisibility(View.GONE);
			}
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (emptyView != null) {
				emptyView.setVisibility(View.VISIBLE);
				Drawable drawable = getResources().getDrawable(R.drawable.no_follows);
				// setCompoundDrawables draws with the drawable's own bounds, so they are set to
				// its minimum size first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				emptyView.setCompoundDrawablePadding(DensityUtils.dipToPx(10));
				emptyView.setCompoundDrawables(null, drawable, null, null);
				emptyView.setText(R.string.null_played);
				emptyView.setOnClickListener(null);
				clearButton.setVisibility(View.GONE);
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Inflated with no parent, so the layout is not attached here.
			return inflater.inflate(R.layout.activity_play_history, null);
		}

		@Override
		public void onChannelClick(int position, POChannel channel, boolean commentClicked) {
			// Null channels and any click while editing are ignored.
			if (channel == null || isEditMode()) {
				return;
			}
			openDetail(position, channel, commentClicked);
		}

		@Override
		protected List<POChannel> loadData(int start, int size) throws Exception {
			// The start argument is unused; the page comes from pageIndex and size, and the raw
			// records are parsed into channels.
			return ChannelApi2.parseChannels(historyStore.queryHistory(getActivity(), pageIndex, size));
		}

		@Override
		protected void onDataLoaded(List<POChannel> result, String durct) {
			// Nothing is done once the activity is gone or finishing, so no views are touched
			// after that.
			if (getActivity() == null || getActivity().isFinishing()) return;
			super.onDataLoaded(result, durct);

			// After the base class handles the result, an empty store or list shows the empty
			// view; unlike showEmptyState, this blanks the edit text instead of hiding it and
			// leaves the empty view's click listener as is.
			if (DataUsageHelper.getHistoryCount(getActivity()) == 0 || dataList.size() == 0) {
				clearButton.setVisibility(View.GONE);
				titleRightText.setText("");
				listView.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				Drawable drawable = getResources().getDrawable(R.drawable.no_follows);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				emptyView.setCompoundDrawablePadding(DensityUtils.dipToPx(10));
				emptyView.setCompoundDrawables(null, drawable, null, null);
				emptyView.setText(R.string.null_played);
			}
		}

		/**
		 * Built on first use and reused for later clear requests.
		 */
		private CommonDialog dialog;

		private void showClearDialog() {
			if (dialog == null) {
				dialog = new CommonDialog.AlertDialogBuilder(getActivity()).setTitle(getString(R.string.hint)).setMessage(getString(R.string.played_clear_tips)).setLeftButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setRightButton(getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming clears the stored history, hides the edit toggle, empties and
						// redraws the list, shows the empty state and drops the store reference.
						dialog.dismiss();
						if (getActivity() != null) {
							DataUsageHelper.clearHistory(getActivity());
						}
						if (titleRightText != null) {
							titleRightText.setVisibility(View.INVISIBLE);
						}
						if (dataList != null) {
							dataList.clear();
							notifyDataChanged();
						}
						showEmptyState();
						historyStore = null;
					}
				}).create();
			}
			dialog.show();
		}

		@Override
		public POChannel getChannel(int position) {
			POChannel channel = null;
			// Out-of-range positions give null; with 5 items, position 5 or -1 returns null.
			if (position < 0 || dataList.size() <= position) return channel;
			try {
				channel = dataList.get(position);
			} catch (Exception e) {
			}
			return channel;
		}

		@Override
		public View.OnClickListener getItemClickListener() {
			return itemClickListener;
		}

		@Override
		public boolean isEditMode() {
			return editMode;
		}

		@Override
		public OnTouchListener getTouchListener() {
			// A new listener is made on each call; it returns true in edit mode so the touch is
			// consumed, else false.
			return new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (isEditMode()) return true;
					return false;
				}
			};
		}

		@Override
		public ListDataProvider getDataProvider() {
			return this;
		}

		@Override
		public OnClickListener getChildClickListener() {
			return childClickListener;
		}

		@Override
		public ChannelPlayClickListener.OnPositionChangedListener getPositionListener() {
			return pageListener;
		}

		/**
		 * Playback stops whenever the reported position differs from the one playing.
		 */
		private ChannelPlayClickListener.OnPositionChangedListener pageListener = new ChannelPlayClickListener.OnPositionChangedListener() {
			@Override
			public void onPositionChanged(int position) {
				if (position != playingPosition) {
					stopPlay();
				}
			}
		};

		private boolean editMode = false;

		private OnClickListener itemClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.remove_button:
					stopPlay();
					// The row index comes from the view tag; the record is deleted from the store
					// by its scid, then from the list, and a stale index such as 3 in a 3-item
					// list skips both but still redraws.
					int position = (Integer) v.getTag();
					if (position < dataList.size()) {
						DataUsageHelper.deleteHistory(dataList.get(position).scid, getContext());
						dataList.remove(position);
					}
					notifyDataChanged();
					// After the last row goes, the page resets to 1 and reloads, so onDataLoaded
					// shows the empty state or the next stored records.
					if (DataUsageHelper.getHistoryCount(getActivity()) == 0 || dataList.size() == 0) {
						pageIndex = 1;
						loadData();
					}
					break;
				}
			}
		};

		private OnClickListener childClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only views tagged with an Integer position are handled.
				if (v == null || v.getTag() == null || !(v.getTag() instanceof Integer)) return;
				int position = (Integer) v.getTag();
				if (isEditMode()) return;
				POChannel channel = getChannel(position);
				if (channel == null) return;
				switch (v.getId()) {
				// Body clicks report a click and open the detail; avatar or nickname open the user
				// page; topic or forward open the detail without reporting; the comment area
				// reports a comment and opens the detail with the comment flag set.
				case R.id.content:
				case R.id.list_ripple_holder:
				case R.id.video_des:
				case R.id.video_bottom_layout:
				case R.id.video_top_layout:
					ActionTracker.getInstance().reportClick(channel.scid, channel.contentId, channel.impressionId);
					onChannelClick(position, channel, false);
					break;
				case R.id.user_header_icon:
				case R.id.nickname:
					openUserPage(channel.suid, channel.nick);
					break;
				case R.id.topic_layout:
				case R.id.forward_text:
					onChannelClick(position, channel, false);
					break;
				case R.id.comment_layout:
					ActionTracker.getInstance().reportComment(channel.scid, channel.contentId, channel.impressionId);
					onChannelClick(position, channel, true);
					break;
				default:
					break;
				}
			}
		};
	}

}
