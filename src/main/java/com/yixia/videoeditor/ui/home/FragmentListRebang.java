/*
 * Shows a paged list of channels fetched from ChannelApi, playing videos inline through the
 * inherited auto-load-more list. After the view is created it keeps the screen on, attaches the
 * video controller to the host activity's root layout and starts the first refresh. The empty view
 * retries the load once the network is back. Each load result decides whether a footer view sits
 * under the list. Observer updates and losing visibility pause the current video, and three
 * animation listeners toggle a top title bar and its state flags.
 */
package com.yixia.videoeditor.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.api.ChannelApi;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.home.videolist.FragmentVideoListAutoLoadMore;
import com.yixia.videoeditor.ui.view.listview.PullRefreshAndLoadMoreListView;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.LoginUtils;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.ToastUtils2;

import java.util.List;
import java.util.Observable;

public class FragmentListRebang extends FragmentVideoListAutoLoadMore<POChannel>  {
    List<POChannel> channelList;
    private LinearLayout topTitleLayout;
    private View footerView;
    private boolean isScrollingUp=false;
    private boolean isScrollingDown=false;
    /**
     * 45 dp converted to pixels once, when the fragment is constructed.
     */
    private float titleHeightPx = DensityUtils.dipToPx(45);
    private boolean isCollapsing = false;
    private boolean isShowing = false;
    private boolean isTitleHidden = true;
    private FragmentListRebang.CollapseAnimationListener collapseListener = new FragmentListRebang.CollapseAnimationListener();
    private ShowAnimationListener showListener = new ShowAnimationListener();
    private HideAnimationListener hideListener = new HideAnimationListener();
    float scrollOffset = 0;
    /**
     * Registered with the host activity in onCreateView; its onTouch does nothing with the event.
     */
    FragmentTabsActivity.TouchListener touchListener2 = new FragmentTabsActivity.TouchListener() {
        @Override
        public void onTouch(MotionEvent event) {

        }
    };
    private boolean isTouching = false;
    private boolean isMoved = false;

    @Override
    protected List<POChannel> loadPage(int pageIndex, int pageSize) throws Exception {
        // The pageIndex argument is not used; the inherited field of the same name picks the page.
        // An empty or null result is handed to the superclass as null.
        channelList = ChannelApi.fetchChannels(FragmentListRebang.this.pageIndex, false);

        if(channelList!=null && channelList.size()>0) {
            return channelList;
        }else{
            return null;
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the display awake on the whole activity window, not just this fragment's view.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Logger.debug("vlog","FragmentListRebang onViewCreated");
        // Casts the host to FragmentTabsActivity, so this fragment only works inside that
        // activity.
        initVideoController(((FragmentTabsActivity) getActivity()).getRootLayout());

        footerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_star_footer, null);
        ((PullRefreshAndLoadMoreListView) listView).setOverScrollMode(AbsListView.OVER_SCROLL_NEVER);

        // The first load starts here, before the empty view's retry handler is attached.
        refresh();
        if (emptyView != null) {
            emptyView.setText(R.string.reqeust_error);
            emptyView.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // With no network, a toast and a message appear only if the fragment is
                    // resumed. Otherwise the loading view replaces the empty view and the load
                    // starts again.
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        if (isResumed()) {
                            ToastUtils2.showNoNetwork();
                            emptyView.setText(R.string.checknetwork);
                        }
                    } else {
                        loadingView.setVisibility(View.VISIBLE);
                        if (emptyView != null)
                            emptyView.setVisibility(View.GONE);
                        refresh();
                    }
                }
            });
        }

        userId = LoginUtils.getUserId();
        // limit and the refer id are assigned after refresh has already been called above.
        limit = 4;
        // With no sourceChannel the refer page id becomes the string "0".
        referPageId = String.valueOf(sourceChannel == null ? 0 : sourceChannel.pageId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against a
        // container.
        View view1 = inflater.inflate(R.layout.rebang_video_list,null);
        ((FragmentTabsActivity) getActivity()).setTouchListener(touchListener2);

        topTitleLayout = (LinearLayout) view1.findViewById(R.id.top_title);

        return view1;
    }

    /**
     * This method, the notify methods and the lifecycle hooks below only pass through to the
     * superclass.
     */
    @Override
    public void refresh() {

        super.refresh();

    }

    @Override
    public void notifyDataChanged() {
            super.notifyDataChanged();
    }

    @Override
    public void notifyDataInvalidated() {
        super.notifyDataInvalidated();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();

    }

    @Override
    protected void onDataLoaded(List<POChannel> data, String message) {
        // The superclass handles the data first; this method then adjusts only the empty text and
        // the footer.
        super.onDataLoaded(data, message);
        if(!NetworkUtils.isNetworkAvailable(getActivity())){
            emptyView.setText(R.string.checknetwork);
        }else {

            // The footer is added, and load-more stopped, only when more pages were expected but
            // this load came back empty or null. Any other result removes the footer, so a later
            // non-empty page clears it again.
            if (hasMore == true && (data == null || data.size() <= 0)) {
                ((PullRefreshAndLoadMoreListView) listView).stopLoadMore();
                ((PullRefreshAndLoadMoreListView) listView).addFooterView(footerView);
            } else {
                ((PullRefreshAndLoadMoreListView) listView).removeFooterView(footerView);
            }
        }
    }

    /**
     * 不可见时暂停当前视频
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // listView is null before the view exists, so a visibility change at that point pauses
        // nothing.
        if (!isVisibleToUser && listView != null) {
            pauseCurrentVideo();
        }
    }

    @Override
    public void update(Observable observable, Object data) {

        super.update(observable, data);
        // The values are compared as boxed Integers, so only Integer notifications 13, 12, 10 or 8
        // match. The full-screen menu is hidden first if its layout is visible, then the current
        // video is paused.
        if (data.equals(13) || data.equals(12) || data.equals(10) || data.equals(8)) {
                FragmentTabsActivity  activity = (FragmentTabsActivity) getActivity();
                View fullScreenLayout = activity.getRootLayout().findViewById(R.id.full_screen_root);

                if(fullScreenLayout.getVisibility()==android.view.View.VISIBLE){
                    hideVideoMenu();
                }
            pauseCurrentVideo();

        }
    }

    /**
     * Makes the title bar fully opaque and visible as the show animation starts; isTitleHidden
     * turns false only when the animation ends.
     */
    public class ShowAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            topTitleLayout.setAlpha(1f);
            topTitleLayout.setVisibility(android.view.View.VISIBLE);
            isShowing = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            isTitleHidden = false;

            topTitleLayout.setVisibility(android.view.View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * isTitleHidden turns true as soon as hiding begins, while isShowing stays true until the end.
     * At the end the bar is made transparent and removed from layout.
     */
    public class HideAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            topTitleLayout.setAlpha(1f);
             isTitleHidden = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            isShowing = false;
            topTitleLayout.setAlpha(0f);
            topTitleLayout.setVisibility(android.view.View.GONE);

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Only the end callback acts: it clears isCollapsing and removes the title bar from layout.
     */
    public class CollapseAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            isCollapsing = false;
            topTitleLayout.setVisibility(android.view.View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
