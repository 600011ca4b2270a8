/*
 * Chooses which list item the video adapter plays, using the adapter, layoutManager and
 * recyclerView fields it inherits. autoPlayVisibleItem keeps the current playing position while
 * that item is still fully visible; otherwise it falls back to the first fully visible item. It
 * retries on the main looper while no item is fully visible yet. A tap on a cover button either
 * reruns that choice or scrolls to the tapped item.
 */
package feed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import videoadapter.VideoPlayAdapter;

import com.yixia.module.video.feed.R;

/**
 * 自动播放。支持用户手动控制启动或停止。
 */
public abstract class AutoPlayFragment extends BaseVideoFragment {

    public boolean autoPlayEnabled;

    private void dispatchAutoPlay(boolean autoPlay) {

        autoPlayVisibleItem(autoPlay);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(int itemViewId, View itemView, int position) {

        if (itemView.getId() == R.id.btn_play_cover) {
            // A cover above the playing item reruns the visible-item choice. A cover at or below
            // it is only scrolled to, and no play call is made here.
            if (position < this.adapter.getPlayingPosition()) {
                autoPlayVisibleItem(true);
            } else {
                this.recyclerView.smoothScrollToPosition(position);
            }
        } else {
            super.onItemClick(itemViewId, itemView, position);
        }
    }

    public void pauseAutoPlay() {

        this.autoPlayEnabled = false;
    }

    public void resumeAutoPlay() {

        this.autoPlayEnabled = true;
        autoPlayVisibleItem(true);
    }

    /**
     * Example: with position 5 playing and items 3 to 6 fully visible, position 5 plays again.
     * With position 8 playing and the same range, position 3 plays. The auto flag goes to play
     * unchanged.
     */
    public void autoPlayVisibleItem(boolean auto) {
        if (this.adapter == null || this.layoutManager == null) {

            return;
        }

        VideoPlayAdapter videoAdapter = this.adapter;
        LinearLayoutManager lm = this.layoutManager;

        int playingPosition = videoAdapter.getPlayingPosition();

        int first = lm.findFirstCompletelyVisibleItemPosition();

        // 必须要延迟100ms再次调用
        if (first < 0) {
            if (videoAdapter.getDataCount() > 0) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> autoPlayVisibleItem(auto), 100);
            }
            return;
        }
        videoAdapter.play(playingPosition >= first && playingPosition <= lm.findLastCompletelyVisibleItemPosition()
                ? playingPosition :
                first, auto);
    }

}
