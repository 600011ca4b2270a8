/*
 * Turns taps in a paged video feed into actions. The avatar or name opens the author's page
 * through ARouter, the share button goes to a VideoShareProvider or else a ShareDialog, and any
 * other view opens the video page. openVideoPage stores the whole list in MediaCache under
 * requestTag and starts FullScreenActivity or FastSwitchActivity for a result. onActivityResult
 * removes that entry, resumes or stops playback at the position the page returns, and scrolls
 * there when it is off screen.
 */
package feed;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.ViewCompat;

import androidx.annotation.NonNull;

import androidx.core.app.ActivityOptionsCompat;

import com.ixrorel.basic.recycler.LinearLayoutManager;
import com.yixia.module.common.bean.ContentMediaBean;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.remote.ButtonClickProvider;
import com.yixia.module.remote.VideoShareProvider;
import com.yixia.module.video.core.page.full.FullScreenActivity;
import com.yixia.module.video.core.page.portrait.FastSwitchActivity;
import com.yixia.module.video.core.widgets.card.SimplePlayWidget;
import com.yixia.module.video.feed.R;

import ad.paster.FeedItem;
import app.download.MediaCache;
import app.report3.CollectReport;
import app.share2.ShareDialog;
import com.yixia.widget.toast.ToastUtils;

import app.listener.OnTabClickListener;

import videoadapter.VideoPlayAdapter;

import util.CollectionUtils;
import util.DensityUtil;

import java.util.ArrayList;

import com.alibaba.android.arouter.launcher.ARouter;

public abstract class BaseVideoFragment extends PagedListFragment<VideoPlayAdapter, LinearLayoutManager> implements OnTabClickListener {

    @Override
    public void initListeners(@NonNull View rootView) {
        super.initListeners(rootView);
        // 为列表绑定点击事件
        adapter.setOnItemClickListener(recyclerView, this::onItemClick);
    }

    @Override
    public void onItemClick(int donotuse, View itemView, int adapterPosition) {
        // Avatar and name share one branch. The content is cast to ContentMediaBean, so content of
        // another type throws ClassCastException.
        if (itemView.getId() == R.id.iv_avatar || itemView.getId() == R.id.tv_name) {
            FeedItem feedItem = adapter.getItem(adapterPosition);
            if (feedItem == null || feedItem.getContent() == null) {
                ToastUtils.show(getContext(), "数据错误");
                return;
            }
            ContentMediaBean mediaBean = (ContentMediaBean) feedItem.getContent();
            // A missing user or an empty user id only shows the data-error toast; nothing is
            // opened.
            if (mediaBean.getUser() == null || TextUtils.isEmpty(mediaBean.getUser().getUserId())) {
                ToastUtils.show(getContext(), "数据错误");
                return;
            }
            // The user route receives both the id and the whole user object as a parcelable.
            ARouter.getInstance()
                    .build("/home/user")
                    .withString("uid", mediaBean.getUser().getUserId())
                    .withParcelable("user", mediaBean.getUser())
                    .navigation();
        } else if (itemView.getId() == R.id.btn_share) {
            if (ARouter.getInstance().navigation(ButtonClickProvider.class).isClickEnabled()) {
                return;
            }
            FeedItem feedItem = adapter.getItem(adapterPosition);
            if (feedItem == null
                    || feedItem.getContent() == null) {
                return;
            }

            // Sharing needs the laid-out row, since the row's play widget supplies the control
            // callback; a row that is not laid out shares nothing.
            View view = layoutManager.findViewByPosition(adapterPosition);
            if (view == null) {
                return;
            }

            SimplePlayWidget playWidget = view.findViewById(R.id.card_video_widget);
            if (playWidget == null) {
                ToastUtils.show(getContext(), "UI id错误");
                return;
            }

            ContentMediaVideoBean mediaVideoBean = (ContentMediaVideoBean) feedItem.getContent();
            VideoShareProvider videoShareProvider = ARouter.getInstance().navigation(VideoShareProvider.class);
            // A provider whose shareVideo returns true has handled the share. The dialog is built
            // only when no provider is registered or it returns false.
            if (videoShareProvider != null
                    && videoShareProvider.shareVideo(getReportSource(), mediaVideoBean, playWidget.getControlCallback())) {
                return;
            }
            ShareDialog.Builder builder = new ShareDialog.Builder(getContext());
            builder.mediaBean = mediaVideoBean;
            builder.night = this.isShareEnabled();
            builder.speedCallback = playWidget.getControlCallback();
            // The lambda defers buildShareParam until the dialog calls it, using the same bean.
            builder.callback = () -> buildShareParam(mediaVideoBean);
            builder.build().show();
        } else {
            // Any other view, the row itself included, opens the video page, with comments shown
            // only for btn_comment.
            openVideoPage(adapterPosition, itemView, itemView.getId() == R.id.btn_comment);
        }
    }

    /**
     * Returns false here; the value goes to the share dialog's night field, and subclasses may
     * override it.
     */
    public boolean isShareEnabled(){
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, Intent data) {
        if (data != null) {
            // Drops the list that openVideoPage stored under requestTag.
            MediaCache.getInstance().remove(requestTag);
            // Both positions default to −2 when their extra is missing.
            int index = data.getIntExtra("now_position", -2);
            boolean isPlaying = data.getBooleanExtra("isPlaying", false);
            if (CollectionUtils.isValidIndex(index, adapter.getItems())) {
                if (isPlaying) {
                    adapter.play(index, true);
                } else {
                    adapter.stop();
                }
            }

            // Scrolls only when the page returned a different position that lies outside the fully
            // visible rows. For example, with first 3 and last 5, a returned 8 scrolls row 8 to 50
            // dp from the top. When both extras are missing, both read −2, so nothing scrolls.
            if (index != data.getIntExtra("original_position", -2) && CollectionUtils.isValidIndex(index, adapter.getItems())) {
                int first = layoutManager.findFirstCompletelyVisibleItemPosition();
                int last = layoutManager.findLastCompletelyVisibleItemPosition();
                if (index < first || index > last) {
                    layoutManager.scrollToPositionWithOffset(index, (int) DensityUtil.dipToPx(getContext(), 50));
                }
            }
        }
    }

    /**
     * The media id fills both the media id and the content of the report; source and channel come
     * from getReportSource and getPageTag.
     */
    public final CollectReport buildShareParam(ContentMediaVideoBean videoBean) {
        CollectReport collectReport = new CollectReport();
        collectReport.setMediaId(videoBean.getMediaId());
        collectReport.setContent(videoBean.getMediaId());
        collectReport.setSource(getReportSource());
        collectReport.setChannelId(getPageTag());
        return collectReport;
    }

    /**
     * Hands the whole list to the opened page through MediaCache under requestTag. When the item is
     * laid out, the launch uses a shared-element transition from its video layout.
     */
    public final void openVideoPage(int playPosition, View itemView, boolean isShowComment) {
        // Nothing opens when the fragment is detached.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        // 转换数据格式
        ArrayList<ContentMediaVideoBean> mediaBeanList = new ArrayList<>();
        // Every item's content must be a ContentMediaVideoBean, or the cast throws
        // ClassCastException.
        for (int i = 0; i < adapter.getItems().size(); i++) {
            mediaBeanList.add((ContentMediaVideoBean) adapter.getItems().get(i).getContent());
        }
        MediaCache.getInstance().put(requestTag, mediaBeanList);

        Bundle activityOptionBundle = null;
        // findViewByPosition gives null for a row that is not laid out, and then the custom empty
        // animation is used instead of a shared-element transition.
        View videoLayout = layoutManager.findViewByPosition(playPosition);
        if (videoLayout != null) {
            videoLayout = videoLayout.findViewById(R.id.layout_video);
            String transitionName = ViewCompat.getTransitionName(videoLayout);
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    getActivity(),
                    videoLayout, transitionName == null ? "" : transitionName);
            activityOptionBundle = options.toBundle();
        }
        if (activityOptionBundle == null) {
            activityOptionBundle = ActivityOptions.makeCustomAnimation(getContext(), R.anim.anim_empty, R.anim.anim_empty).toBundle();
        }

        Intent intent;
        // btn_full_screen opens FullScreenActivity; every other view, btn_comment included, opens
        // FastSwitchActivity.
        if (itemView.getId() == R.id.btn_full_screen) {
            intent = new Intent(getActivity(), FullScreenActivity.class);
        } else {
            intent = new Intent(getActivity(), FastSwitchActivity.class);
        }
        // requestTag ties the opened page to the list just stored in MediaCache; onActivityResult
        // removes that entry.
        intent.putExtra("page_key", requestTag);
        intent.putExtra("position", playPosition);
        intent.putExtra("keep_play", true);
        intent.putExtra("show_comment", isShowComment);
        // playPosition must be a valid index into the items, or get throws.
        intent.putExtra("report_info", adapter.getItems().get(playPosition).getLogData());
        startActivityForResult(intent, 17, activityOptionBundle);
    }

}
