/*
 * Makes each tap on a channel list row open the video page. The list is stored in MediaCache under
 * requestTag, and FullScreenActivity (for btn_full_screen) or FastSwitchActivity (for any other
 * view) is started for a result, with the row's position and keep_play false.
 */
package feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import androidx.core.app.ActivityOptionsCompat;

import adapter.BaseChannelAdapter;

import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.video.core.page.full.FullScreenActivity;
import com.yixia.module.video.core.page.portrait.FastSwitchActivity;
import com.yixia.module.video.feed.R;

import app.download.MediaCache;

import java.util.ArrayList;

public abstract class FeedListFragment extends PagedListFragment<BaseChannelAdapter, RecyclerView.LayoutManager> {

    private void handleItemClick(int viewId, View itemView, int adapterPosition) {
        openVideoPage(adapterPosition, itemView);
    }

    private void openVideoPage(int playPosition, View itemView) {
        // Nothing opens once the fragment has no activity.
        if (getActivity() == null) {
            return;
        }

        // 转换数据格式
        ArrayList<ContentMediaVideoBean> tempList = new ArrayList<>();
        // Each item's content is cast to ContentMediaVideoBean, so content of another type throws
        // ClassCastException.
        for (int i = 0; i < adapter.getItems().size(); i++) {
            tempList.add((ContentMediaVideoBean) adapter.getItems().get(i).getContent());
        }
        MediaCache.getInstance().put(requestTag, tempList);

        View coverView = null;
        Bundle transitionInfo = null;
        // Only a row that is laid out gets a shared-element transition from its cover. Otherwise
        // transitionInfo stays null and the page opens without one.
        View itemImageView = layoutManager.findViewByPosition(playPosition);
        if (itemImageView != null) {
            coverView = itemImageView.findViewById(R.id.iv_cover);
            String transitionName = ViewCompat.getTransitionName(coverView);
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    getActivity(),
                    coverView, transitionName == null ? "" : transitionName);
            transitionInfo = options.toBundle();
        }

        Intent intent;
        if (itemView.getId() == R.id.btn_full_screen) {
            intent = new Intent(getActivity(), FullScreenActivity.class);
        } else {
            intent = new Intent(getActivity(), FastSwitchActivity.class);
        }
        intent.putExtra("page_key", requestTag);
        intent.putExtra("position", playPosition);
        intent.putExtra("keep_play", false);
        startActivityForResult(intent, 17, transitionInfo);
    }

    @Override
    public void initListeners(@NonNull View rootView) {
        super.initListeners(rootView);

        // Every click opens the video page, whatever view id the listener reports.
        adapter.setOnItemClickListener(recyclerView, (viewId, itemView, adapterPosition) -> {
            openVideoPage(adapterPosition, itemView);
        });
    }

    /** The category the list shows, for the reports; none by default. */
    public String getCategoryId() {
        return null;
    }

}
