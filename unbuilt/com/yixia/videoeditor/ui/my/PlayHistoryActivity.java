/*
 * Shows the play history kept by PlayHistoryStore as a paged channel list in a single fragment.
 * The activity forwards its intent extras to PlayHistoryFragment, which builds on
 * BaseChannelListFragment. onViewCreated sets the page size and title bar, then either loads pages
 * through loadHistoryPage or shows the empty state. The title's clear button opens a confirm
 * dialog that wipes the store, empties the list and switches to the empty view.
 */
package com.yixia.videoeditor.ui.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.parser.ChannelJsonParser;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.home.BaseChannelListFragment;
import com.yixia.videoeditor.ui.home.VideoDetailActivity1;
import com.yixia.videoeditor.ui.view.ConfirmDialog;
import com.yixia.videoeditor.ui.view.draggridview.DragGridDensityUtils;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.PlayHistoryStore;

import java.util.List;

public class PlayHistoryActivity extends SingleFragmentActivity {
    PlayHistoryFragment historyFragment;

    @Override
    protected Fragment createFragment() {
        historyFragment = new PlayHistoryFragment();
        // Extras are copied as arguments only when present; otherwise the fragment has none.
        if (getIntent() != null && getIntent().getExtras() != null) {
            historyFragment.setArguments(getIntent().getExtras());
        }
        return historyFragment;
    }

    /**
     * 最近播放
     */
    public static final class PlayHistoryFragment extends BaseChannelListFragment {
        private ConfirmDialog clearDialog;
        /**
         * Created in onViewCreated and set to null after clearing, so loadHistoryPage depends on
         * it being set at that time.
         */
        private PlayHistoryStore historyStore;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.activity_play_history, null);
            return view;
        }

        @Override
        protected void openVideoDetail(POChannel channel, int position) {
            // Opens the detail screen with the tapped channel; position is not used.
            Intent intent = new Intent(getActivity(), VideoDetailActivity1.class);
            intent.putExtra("channel", channel);
            startActivity(intent);
        }

        @Override
        protected List<POChannel> loadHistoryPage(int page, int ext) throws Exception {
            // Reads a page from historyStore using the base class's currentPage and ext, then
            // builds channels with ChannelJsonParser; any exception goes to the caller.
            return ChannelJsonParser.parseChannelList(historyStore.queryHistory(getActivity(), currentPage, ext));
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Set before any load so the first request already uses pages of 10.
            pageSize = 10;
            titleLeftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTitleLeftClick();
                }
            });
            if (historyStore == null) {
                historyStore = new PlayHistoryStore();
            }

            titleTextView.setText(R.string.played);
            // The clear button appears only when history exists; otherwise it is made invisible
            // and still takes its space in the title bar.
            if (PlayHistoryStore.getHistoryCount(getActivity()) > 0) {
                if (titleRightView != null) {
                    titleRightView.setVisibility(View.VISIBLE);
                    titleRightView.setText(R.string.played_clear);
                    titleRightView.setTextColor(getResources().getColor(R.color.color_FD7B54));
                    titleRightView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showClearDialog();
                        }
                    });
                }
            } else {
                if (titleRightView != null) {
                    titleRightView.setVisibility(View.INVISIBLE);
                }
            }
            // Without a network nothing is loaded, even when history exists; only the error is
            // shown.
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                NetworkErrorHandler.showNetworkError();
            } else {
                // An empty history skips the load and shows the empty view directly.
                if (PlayHistoryStore.getHistoryCount(getActivity()) != 0) {
                    loadData();
                } else {
                    showEmptyState();
                }
            }
            getBaseActivity().trackPageCreate(getActivity(), 323);
        }

        @Override
        public void onResume() {
            super.onResume();
            getBaseActivity().trackPageResume(323);
        }

        @Override
        protected void onHistoryLoaded(List<POChannel> newHistoryList, String message) {
            // A result that arrives after the fragment lost its activity, or while the activity is
            // finishing, is dropped.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            super.onHistoryLoaded(newHistoryList, message);

            // After the base class handles the page, the empty view replaces the list when the
            // store or channelList is empty; unlike showEmptyState, views are not null-checked and
            // the click listener is left as is.
            if (PlayHistoryStore.getHistoryCount(getActivity()) == 0 || channelList.size() == 0) {
                listView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                Drawable draw = getResources().getDrawable(R.drawable.no_follows);
                // setCompoundDrawables uses the drawable's bounds, so they are set to its minimum
                // size first.
                draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
                emptyView.setCompoundDrawablePadding(DragGridDensityUtils.dpToPx(10));
                emptyView.setCompoundDrawables(null, draw, null, null);
                emptyView.setText(R.string.null_played);
            }
        }

        private void showEmptyState() {
            // Each view is null-checked, and the click listener is cleared so tapping the empty
            // view does nothing.
            if (listView != null) {
                listView.setVisibility(View.GONE);
            }
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                Drawable draw = getResources().getDrawable(R.drawable.no_follows);
                draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
                emptyView.setCompoundDrawablePadding(DragGridDensityUtils.dpToPx(10));
                emptyView.setCompoundDrawables(null, draw, null, null);
                emptyView.setText(R.string.null_played);
                emptyView.setOnClickListener(null);
            }
        }

        private void showClearDialog() {
            // The dialog is built once and reused on later taps.
            if (clearDialog == null) {
                clearDialog = new ConfirmDialog.Builder(getActivity()).setTitle(getString(R.string.hint)).setMessage(getString(R.string.played_clear_tips)).setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On confirm, the stored history is cleared, the clear button hidden, the
                        // list emptied and redrawn, and the empty view shown.
                        dialog.dismiss();

                        if (getActivity() != null) {
                            PlayHistoryStore.clearHistory(getActivity());
                        }

                        if (titleRightView != null) {
                            titleRightView.setVisibility(View.INVISIBLE);
                        }

                        if (channelList != null) {
                            channelList.clear();
                            notifyDataChanged();
                        }
                        showEmptyState();

                        // Dropped after clearing; onViewCreated creates a new store the next time
                        // the view is created.
                        historyStore = null;
                    }
                }).create();
            }
            clearDialog.show();
        }
    }

}
