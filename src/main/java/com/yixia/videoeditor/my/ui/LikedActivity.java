/*
 * Hosts a video-list fragment of liked channels. When signed in, the fragment loads the list from
 * the server by the user's suid. When signed out, it builds the list from like ids stored in
 * preferences. The activity passes back presses and finish on to the fragment so playback can be
 * stopped. It also hands @-mention results to the open comment dialog and passes share callbacks
 * to ShareManager. Row clicks are sent to the detail page or the user page according to the id of
 * the view that was tapped.
 */
package com.yixia.videoeditor.my.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.ChannelApi2;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.category.ui.singlelist.manager.ChannelListHelper;
import com.yixia.videoeditor.category.ui.singlelist.render.SimpleVideoRenderB;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.PreferenceHelper;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.detail.ui.CommentDialog;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.share.utils.ShareManager;
import com.yixia.videoeditor.stats.tracker.ActionTracker;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.videoplay.ChannelPlayClickListener;
import com.yixia.videoeditor.videoplay.callback.ListDataProvider;
import com.yixia.videoeditor.videoplay.fragment.BaseVideoListFragment;

import java.util.List;

public class LikedActivity extends SingleFragmentActivity {

    /**
     * Kept so that onBackPressed and finish can reach the fragment that createFragment built.
     */
    LikedFragment likedFragment;

    @Override
    protected Fragment createFragment() {
        likedFragment = new LikedFragment();
        if (getIntent() != null && getIntent().getExtras() != null) {
            likedFragment.setArguments(getIntent().getExtras());
        }
        return likedFragment;
    }

    @Override
    public void onBackPressed() {
        // The page finishes only when there is no fragment, or when the fragment did not handle
        // the back press itself.
        if ((likedFragment != null ? !likedFragment.handleBackPressed() : true)) {
            finish();
        }
    }

    /**
     * 处理评论@用户的返回结果及QQ分享回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code 1 result must carry an "at" extra. Only the first "@" is removed before
        // the name goes to the comment dialog, so "@abc" becomes "abc".
        if (resultCode == RESULT_OK && requestCode == 1) {
            String result = data.getExtras().getString("at");
            if (StringUtils.isNotEmpty(result) && result.contains("@")) {
                result = result.replaceFirst("@", "");
                CommentDialog parent = CommentDialog.get(this);
                if (parent != null) {
                    parent.addAtUser(result);
                }
            }

        } else if (requestCode == 10103 || requestCode == 10104) {
            ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        if (likedFragment != null) {
            // Playback is stopped before the activity itself finishes.
            likedFragment.stopPlay();
        }
        super.finish();
    }

    public static final class LikedFragment extends BaseVideoListFragment<POChannel> implements
            ChannelListHelper {

        /**
         * Stops the current video whenever the reported position is different from the one
         * playing.
         */
        private ChannelPlayClickListener.OnPositionChangedListener positionListener = new ChannelPlayClickListener.OnPositionChangedListener() {

            @Override
            public void onPositionChanged(int position) {
                if (LikedFragment.this.playingPosition != position) {
                    LikedFragment.this.stopPlay();
                }
            }
        };
        /**
         * Every handled view carries its row index as an Integer tag, and views with a missing or
         * non-Integer tag are ignored. The comment area opens the detail with the comment input
         * requested. The content, ripple, description and bottom areas report a click and open the
         * detail. The forward, topic and top areas open it without reporting. The nickname and
         * avatar open the author's page.
         */
        private View.OnClickListener itemClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v == null || v.getTag() == null)
                    return;
                if (!(v.getTag() instanceof Integer))
                    return;
                int position = (Integer) v.getTag();
                POChannel poChannel = LikedFragment.this.getChannel(position);
                if (poChannel == null)
                    return;
                switch (v.getId()) {
                    case R.id.comment_layout:
                        ActionTracker.getInstance().reportComment(poChannel.scid, poChannel.contentId, poChannel.impressionId);
                        LikedFragment.this.onChannelClick(position, poChannel, true);
                        break;
                    case R.id.content:
                    case R.id.list_ripple_holder:
                    case R.id.video_des:
                    case R.id.video_bottom_layout:
                        ActionTracker.getInstance().reportClick(poChannel.scid, poChannel.contentId, poChannel.impressionId);
                        LikedFragment.this.onChannelClick(position, poChannel, false);
                        break;
                    case R.id.forward_text:
                    case R.id.topic_layout:
                    case R.id.video_top_layout:
                        LikedFragment.this.onChannelClick(position, poChannel, false);
                        break;
                    case R.id.nickname:
                    case R.id.user_header_icon:
                        if (poChannel != null) {
                            openUserPage(poChannel.suid, poChannel.nick);
                        }
                        break;
                }
            }
        };
        private View rootView;
        private PreferenceHelper userStore;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.activity_play_history, null);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            hasTitleBar = true;
            rootView = view;
            super.onViewCreated(view, savedInstanceState);


            if (titleText != null) {
                titleText.setText(R.string.likeds);
            }
            if (titleLeft != null) {
                titleLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                });
            }
            // With no network only the error is shown and nothing is loaded.
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                NetworkErrorHandler.showNetworkError();
            } else {
                if (userStore == null) {
                    userStore = new PreferenceHelper();
                }
                // A load runs when the user is signed in or has at least one like stored locally.
                // Otherwise the empty state is shown right away.
                if (VideoApplication.isLoggedIn() || userStore.getLikedCount("") != 0) {
                    refresh();
                } else {
                    listView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    Drawable nofollow = getResources().getDrawable(R.drawable.no_follows);
                    nofollow.setBounds(0, 0, nofollow.getMinimumWidth(), nofollow.getMinimumHeight());
                    emptyView.setCompoundDrawablePadding(DensityUtils.dipToPx(10));
                    emptyView.setCompoundDrawables(null, nofollow, null, null);
                    emptyView.setText(R.string.not_liked);
                }
            }
            getPageTracker().trackPageCreate(getActivity(), 322);
            renderAdapter.setItemListHost(this);
            // Each POChannel row is drawn by SimpleVideoRenderB, with this fragment as the list
            // host.
            renderAdapter.registerRender(POChannel.class, SimpleVideoRenderB.class);
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
        }

        @Override
        public void onResume() {
            super.onResume();
            getPageTracker().trackPageResume(322);
        }

        @Override
        public POChannel getChannel(int position) {
            // There is no bounds check here, so position must be a valid index into dataList.
            return dataList.get(position);
        }

        @Override
        protected List<POChannel> loadData(int page, int size) throws Exception {
            // When signed in, the suid and page select the server page and the size parameter is
            // not used.
            if (VideoApplication.isLoggedIn()) {
                return ChannelApi2.getLikedList(VideoApplication.getSuid(), page, "", false);
            } else {
                List<POChannel> list = ChannelApi2.getLocalLikedList(userStore.getLikedIds(""));
                if (list != null && list.size() > 0) {
                    // dataList is cleared so that the local list replaces the current rows instead
                    // of being added to them.
                    dataList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).selfmark = 6;
                        // Each local item is marked with selfmark 6 and its like count is raised
                        // by one, so a count of 4 shows as 5.
                        list.get(i).like_count++;
                    }
                }
                return list;
            }
        }

        @Override
        protected void onDataLoaded(List<POChannel> list, String tip) {
            // Results that arrive after the activity has started finishing are dropped.
            if (getActivity() != null && !getActivity().isFinishing()) {
                super.onDataLoaded(list, tip);
                // userStore is still null if onViewCreated took the no-network path, so it is
                // created here.
                if (userStore == null) {
                    userStore = new PreferenceHelper();
                }
                // The empty view is shown when the list is empty, or signed out with no local like.
                if ((!VideoApplication.isLoggedIn() && userStore.getLikedCount("") == 0) || dataList.size() == 0) {
                    listView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    Drawable nofollow = getResources().getDrawable(R.drawable.no_follows);
                    nofollow.setBounds(0, 0, nofollow.getMinimumWidth(), nofollow.getMinimumHeight());
                    emptyView.setCompoundDrawablePadding(DensityUtils.dipToPx(10));
                    emptyView.setCompoundDrawables(null, nofollow, null, null);
                    emptyView.setText(R.string.not_liked);
                }
            }
        }

        @Override
        public boolean handleBackPressed() {
            return super.handleBackPressed();
        }

        @Override
        public void onChannelClick(int position, POChannel poChannel, boolean requestComment) {
            // A null channel is ignored. requestComment is passed on to decide whether the detail
            // page opens with the comment input.
            if (poChannel != null) {
                openDetail(position, poChannel, requestComment);
            }
        }

        @Override
        public ListDataProvider getDataProvider() {
            // The fragment serves as its own data provider for the playback click handling.
            return this;
        }

        @Override
        public View.OnClickListener getItemClickListener() {
            return itemClickListener;
        }

        @Override
        public ChannelPlayClickListener.OnPositionChangedListener getPositionListener() {
            return positionListener;
        }
    }


}
