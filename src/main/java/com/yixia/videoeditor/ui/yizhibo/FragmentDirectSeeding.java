/*
 * Lists live-stream entries in a paged waterfall list and opens a player activity when one is
 * tapped. The base class drives paging through fetchPage and row creation through getView, which
 * binds each LiveBean via bindItem, fillItemView and setItemPadding. A tap goes to startPlay,
 * where a logged-in member plays at once. Otherwise a lazily created LoginPlayGuard is prepared
 * with the item and reports back through this fragment's callback overrides, which hide the shared
 * progress dialog and either call playVideo or show a toast. The first load, and each tap on the
 * empty view, refreshes only when the network check passes.
 */
package com.yixia.videoeditor.ui.yizhibo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.share.utils.FeedUtils;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.FeedDataLoader;
import com.yixia.videoeditor.ui.emoticon.DraftTitleFormatter;
import com.yixia.videoeditor.ui.base.EventListener;
import com.yixia.videoeditor.ui.base.fragment.warterfall.FragmentWaterFallPagePull;
import com.yixia.videoeditor.ui.home.ChannelItemBinder;
import com.yixia.videoeditor.ui.home.ChannelViewHolder;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.base.common.helper.LoginGuard;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.utils.ToastUtils2;

import java.util.List;

import tv.garvoza.base.bean.LiveBean;
import tv.garvoza.base.bean.MemberBean;

public class FragmentDirectSeeding extends FragmentWaterFallPagePull<LiveBean> implements EventListener, LoginPlayGuard.PlayCallback {

    /**
     * Created on the first showProgress and reused after that; shown while the guard prepares an
     * item and dismissed by hideProgress through hideLoading.
     */
    private ProgressDialog progressDialog;
    /**
     * Created on the first play attempt without a logged-in member, with this fragment as its
     * callback, and reused for later attempts.
     */
    LoginPlayGuard loginGuard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.fragment_direct_seed, null)  ;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleText.setText(getResources().getString(R.string.live));
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // Tapping the empty view retries the load only when the network is available; otherwise
        // isNetworkAvailable shows the network-error toast and nothing is fetched.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isNetworkAvailable()){
                    refresh();
                }
            }
        });

        // Initial load; with no network nothing is fetched until the empty view is tapped.
        if(isNetworkAvailable()){
            refresh();
        }
    }

    @Override
    protected void onItemClicked(PLA_AdapterView<?> parent, View view, int position, long id) {
        // Nothing happens unless LoginGuard.checkLogin passes, and a null item at the position is
        // ignored as well.
        if (LoginGuard.checkLogin(getContext())) {
            if (getItem(position) == null) {
                return;
            }
            startPlay(getItem(position));
        }
    }

    private void startPlay(LiveBean item) {
        // A logged-in member goes straight to playVideo; otherwise the progress dialog is shown
        // and the guard prepares the item, and the outcome arrives through one of the callback
        // overrides below.
        if (!MemberBean.getInstance().isLogin()) {
            showProgress();
            if (loginGuard == null) {
                loginGuard = new LoginPlayGuard();
                loginGuard.setCallback(this);
            }
            loginGuard.prepare(item);
        } else {
            playVideo(item);
        }
    }

    @Override
    public void checkNetwork() {
        // Only shows the progress dialog; it does not test connectivity itself.
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void onUserBeanError() {
        // Both error callbacks dismiss the dialog before showing their toast, so it is not left on
        // screen after a failure.
        hideLoading();
        ToastUtils.show(getActivity(), "miaoPaiUserBeanErr");
    }

    @Override
    public void onSignError() {
        hideLoading();
        ToastUtils.show(getActivity(), "updateYizhiboSignErr");
    }

    @Override
    public void onResult(boolean isSuccess, String result, LiveBean liveinfo) {
        hideLoading();
        // Playback needs both the success flag and a non-null bean; any other combination shows a
        // toast built from the flag and the message instead.
        if (isSuccess && liveinfo != null) {
            playVideo(liveinfo);
        } else {
            ToastUtils.show(VideoApplication.getContext(), "isSuccess=" + isSuccess + "   ,msg=" + result);
        }
    }

    private void playVideo(LiveBean liveinfo) {
        // Hides the dialog again so that the direct path and the guard path end in the same state;
        // a null bean starts nothing, and a non-null one is passed under the "bean" extra.
        hideLoading();
        if (liveinfo != null) {
            Intent intent = new Intent(getActivity(), YZBVideoPlayActivity.class);
            intent.putExtra("bean", liveinfo);
            startActivity(intent);
        }
    }

    protected void hideProgress() {
        // Does nothing when the dialog was never created or is not showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 显示处理进度
     */
    protected void showProgress() {
        // The dialog is built once with the activity as its context; show is skipped while there
        // is no activity or it is finishing.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.progessbar_toast_opeateing));
        }
        if (progressDialog != null && getActivity() != null && !getActivity().isFinishing()) {
            progressDialog.show();
        }
    }

    @Override
    protected List<LiveBean> fetchPage(int page, int dataCount) throws Exception {
        // Ignores the page and dataCount parameters and reads the base class's pageIndex and
        // pageSize fields instead, so the page loaded is whatever those fields hold at call time.
        return FeedDataLoader.loadLiveList(pageIndex, pageSize, getActivity());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ChannelViewHolder viewHolder;
        // If convertView is null and inflater is also null, the else branch calls getTag on
        // null and throws, so inflater must be set before the list asks for views.
        if (convertView == null && inflater != null) {
            convertView = inflater.inflate(R.layout.item_direct_small, null);
            viewHolder = new ChannelViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChannelViewHolder) convertView.getTag();
        }

        // Tags the avatar view with the row position, replacing whatever tag a recycled row
        // carried.
        viewHolder.avatarImage.setTag(position);

        // The waterfall counts header views in its positions, so the header count is added before
        // asking which column the row falls in; col then feeds setItemPadding.
        int col = waterfallList.getColumnIndex(position + waterfallList.getHeaderViewsCount());
        bindItem(getItem(position), position, col, viewHolder);

        return convertView;
    }

    private void bindItem(LiveBean itemData, int position, int col, ChannelViewHolder viewHolder) {

        setItemPadding(position, viewHolder, col);
        ChannelItemBinder.resizeCover(getActivity(), viewHolder.coverView, itemData.getWidth(), itemData.getHeight());
        // The same bean title is passed both as mTitle and as title, and isLike is false, so rows
        // here always get the default like icon.
        fillItemView(getActivity(), viewHolder, itemData.getAvatar(), itemData.getYtypevt(), true, itemData.getTitle(), itemData.getNickname(), itemData.getStatus(), itemData.getViews(), itemData.getOnline(), itemData.getPraise_count(),
                false, itemData.getCovers().getM(), itemData.getWidth(), itemData.getHeight(), itemData.getTitle());
        FeedUtils.setRandomFeedBackground(viewHolder);

    }

    public void fillItemView(Context context, final ChannelViewHolder holder, String avatar, int ytypev, boolean vt, String mTitle,
                             String nickName, int status, long views, int online, long praiseCount, boolean isLike, String videoImg, int img_w, int img_h, String title) {

        ChannelItemBinder.setTypeIcon(holder.typeIcon, ytypev, vt);
        if (StringUtils.isNotEmpty(avatar)) {
            holder.avatarImage.setVisibility(View.VISIBLE);
            holder.avatarImage.setImageURI(Uri.parse(avatar));
        }
        // The title built from title and mTitle is formatted by DraftTitleFormatter, and the view
        // is hidden when that title is empty.
        String realTitle = ChannelItemBinder.buildTitle(true, title, mTitle);
        holder.titleView.setText(DraftTitleFormatter.format(context, realTitle));
        holder.titleView.setVisibility(StringUtils.isNotEmpty(realTitle) ? View.VISIBLE : View.GONE);
        ChannelItemBinder.resizeCover(context, holder.coverView, img_w, img_h);
        if (StringUtils.isNotEmpty(nickName)) {
            holder.nicknameView.setVisibility(View.VISIBLE);
            holder.nicknameView.setText("" + nickName);
        } else {
            holder.nicknameView.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(videoImg)) {
            holder.coverView.setImageURI(Uri.parse(videoImg));
        }
        // Status 10 selects the live_state icon with the online count; every other status uses
        // live_state_views with the total view count. In both cases a count of zero or less clears
        // the text, so online 0 gives an empty count view.
        if (status == 10) {
            holder.stateIcon.setImageDrawable(getResources().getDrawable(R.drawable.live_state));  //直播中
            if (online > 0) {
                // online is an int, widened to long by way of its decimal string for
                // getNumberFormat.
                holder.countView.setText(StringUtils.getNumberFormat(Long.valueOf("" + online)));
            } else
                holder.countView.setText("");

        } else {
            holder.stateIcon.setImageDrawable(getResources().getDrawable(R.drawable.live_state_views));//已结束
            if (views > 0)
                holder.countView.setText(StringUtils.getNumberFormat(Long.valueOf("" + views)));
            else {
                holder.countView.setText("");
            }
        }
        if (isLike) {
            holder.likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_feed_like_clicked, 0, 0, 0);
        } else {
            holder.likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_feed_like_default, 0, 0, 0);
        }
        // Likes follow the same rule: only a positive count is shown.
        if (praiseCount > 0L) {
            holder.likeCountView.setText(StringUtils.getNumberFormat(praiseCount));
        } else {
            holder.likeCountView.setText("");
        }
    }

    /**
     * Positions 0 and 1 form the first row and get 4dp top padding; later rows get 2dp. The left
     * item (position 0, or col 0) gets 0 left and 2dp right, and the right item gets the mirror,
     * so two neighbours leave a 4dp gutter and the outer edges stay flush. For example, position 5
     * with col 1 gets left 2, top 2, right 0, bottom 2 dp.
     */
    public void setItemPadding(int position, ChannelViewHolder holder, int col) {
        if (position == 0) {
            holder.container.setPadding(DensityUtils.dp2px(getActivity(), 0F), DensityUtils.dp2px(getActivity(), 4F), DensityUtils.dp2px(getActivity(), 2F), DensityUtils.dp2px(getActivity(), 2F));
        } else if (position == 1) {
            holder.container.setPadding(DensityUtils.dp2px(getActivity(), 2F), DensityUtils.dp2px(getActivity(), 4F), DensityUtils.dp2px(getActivity(), 0F), DensityUtils.dp2px(getActivity(), 2F));
        } else if (col == 0) {
            holder.container.setPadding(DensityUtils.dp2px(getActivity(), 0F), DensityUtils.dp2px(getActivity(), 2F), DensityUtils.dp2px(getActivity(), 2F), DensityUtils.dp2px(getActivity(), 2F));
        } else {
            holder.container.setPadding(DensityUtils.dp2px(getActivity(), 2F), DensityUtils.dp2px(getActivity(), 2F), DensityUtils.dp2px(getActivity(), 0F), DensityUtils.dp2px(getActivity(), 2F));
        }

    }

    private boolean isNetworkAvailable() {
        // Shows the network-error toast before returning false, so callers only need to skip the
        // refresh.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            return true;
        }
        ToastUtils2.showNetworkError();
        return false;
    }

    @Override
    public void onEvent(int eventType, int tag, Object obj, String message) {
        // Only eventType 1 has an effect, calling notifyDataChanged; other event types change
        // nothing.
        int position = (int) obj;
        if (eventType == 1) {
            notifyDataChanged();
        }
    }
}
