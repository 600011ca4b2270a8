/*
 * Shows a paged list of friend entries, each with the friend's avatar, nickname, like count,
 * update time and up to two liked-video thumbnails. loadPage calls MessageApi and uses an update
 * time stored in preferences as the paging cursor; it resets the cursor to 0 on the first page and
 * moves it to the last returned item's time after each response. Successful non-empty responses
 * replace the rows cached under the current token, and those rows are read back when a first-page
 * request yields no response. onPreLoad and onDataLoaded switch between the loading, list and
 * empty views, and getView binds each row through FriendViewHolder. A refresh runs when the view
 * is created, when the empty view is tapped and each time the fragment becomes visible.
 */
package com.yixia.videoeditor.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.MessageApi;
import com.yixia.videoeditor.commom.net.response.DataResult;
import com.yixia.videoeditor.dao.BeanDao;
import com.yixia.videoeditor.po.POMessageFriends;
import com.yixia.videoeditor.ui.base.fragment.FragmentPagePull;
import com.yixia.videoeditor.ui.home.ChannelItemBinder;
import com.yixia.videoeditor.ui.home.ChannelItemHolder;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.ImageUrlUtils;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.TimeUtils;
import com.yixia.videoeditor.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class FragmentMessageFriends extends FragmentPagePull<POMessageFriends> implements View.OnClickListener {
    /**
     * Set in onViewCreated to 62 dp converted to pixels.
     */
    private int coverSizePx;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_message, container, false);
    }

    /**
     * Text that loadPage puts in errorMessage when there is neither a successful response nor
     * cached rows.
     */
    private String loadFailedTip;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        loadFailedTip = getString(R.string.maybe_know_load_failed);
        super.onViewCreated(view, savedInstanceState);

        coverSizePx = DensityUtils.dp2px(getActivity(), 62);
        if (emptyView != null) {
            emptyView.setText(R.string.lable_message_tips);
        }

        // Loads right away; the click listener below lets the user retry the same refresh from the
        // empty or error view.
        refresh(); 
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                refresh();
            }
        });

    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            
        }
    }


    @Override
    protected void onPreLoad() {
        super.onPreLoad();
        
        // The full loading screen only replaces the list on the first load or while the empty view
        // is showing, so loading later pages leaves the list on screen.
        if(isFirstLoad || emptyView.isShown()) {
            loadingView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDataLoaded(List<POMessageFriends> result, String errorMessage) {
        super.onDataLoaded(result, errorMessage);

        // The result can arrive after the fragment is detached, and getString and view updates
        // below need an attached fragment, so nothing is touched then.
        if (!isAdded()) {
            return;
        }
        
        loadingView.setVisibility(View.GONE);
        // An error message wins over data, so a page with rows but an error still shows the empty
        // view with the error text. With no error and no rows, the no-data tip is shown instead.
        if (result == null || result.size() == 0 || StringUtils.isNotEmpty(errorMessage)) {
            listView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.img_loading_blank_icon, 0, 0, 0);
            emptyView.setText(StringUtils.isNotEmpty(errorMessage) ? errorMessage : getString(R.string.tips_fragmentmessagefriends_no));
        } else {
            listView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }

    }

    @Override
    protected List<POMessageFriends> loadPage(int pageNum, int pageSize) throws Exception {
        List<POMessageFriends> resList = null;
        DataResult<POMessageFriends> r = null;
        BeanDao<POMessageFriends> dao = new BeanDao<POMessageFriends>();
        if (r == null) {
            // The first page always clears the stored cursor and requests from time 0, with no
            // network check first.
            if (firstPage) {
                PreferenceUtils.putLong(getActivity(), "MessageFriends", "updateTime", 0);
                r = MessageApi.load(VideoApplication.getToken(), 0, limit, "");
            } else {
                // Later pages require the network; offline, r stays null, so the method ends up
                // returning an empty list, as there is no cache fallback for later pages.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    long lastUpdateTime = PreferenceUtils.readLong(getActivity(), "MessageFriends", "updateTime");
                    r = MessageApi.load(VideoApplication.getToken(), lastUpdateTime, limit, "");
                } else {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment may have detached by the time this runnable reaches
                                // the UI thread.
                                if(isAdded()) {
                                    ToastUtils2.showNoNetwork();
                                }
                            }
                        });
                    }
                }
            }

            if (r != null) {
                // the update time of the last item is the cursor for the next page
                if(r.result.size()>0){
                	int size = r.result.size();
                	POMessageFriends friends = r.result.get(size-1);
                    // For example, if a page returns three entries and the last has updateTime T,
                    // the next non-first call passes T to MessageApi.load.
                    PreferenceUtils.putLong(getActivity(), "MessageFriends", "updateTime", friends.updateTime);
                }
                // A non-200 status still leaves r.result as the returned list, so whatever the
                // response carried is shown alongside the error text.
                if (r.status != 200) {
                    errorMessage = loadFailedTip;
                } else if (r.result != null && r.result.size() > 0) {
                    // Rows are cleared and saved by data_token, so only the current user's cache
                    // is replaced, and afterwards it holds just this response's entries.
                    dao.clear(POMessageFriends.class, "data_token", VideoApplication.getToken());
                    dao.save(r.result);
                }
            } else if (firstPage) {
                // Offline fallback for the first page only: the cached rows for the current token.
                resList = dao.query(POMessageFriends.class, "data_token", VideoApplication.getToken());
                if (resList == null || resList.size() <= 0) {
                    errorMessage = loadFailedTip;
                } else {
                    for (POMessageFriends f : resList) {
                        // Cached rows keep their like info as raw JSON in f.json, which is parsed
                        // back into each object before display.
                        f.parseFriendLikeInfo(NBSJSONObjectInstrumentation.init(f.json));
                    }
                    // Wrapping the cached list as a status-200 result lets the shared return below
                    // hand it back like a network response.
                    r = new DataResult<POMessageFriends>();
                    r.result = resList;
                    r.status = 200;
                }
            }
        }
        // Null is never returned: with no response the caller gets an empty list.
        resList = r != null ? r.result : new ArrayList<POMessageFriends>(0);
        return resList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	final FriendViewHolder holder;
        // New rows are inflated once and keep their FriendViewHolder in the tag; recycled rows
        // reuse it and skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_message_friend_item, null);
            holder = new FriendViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }
        
        // A recycled row may still show another entry's right cover, so it is hidden first;
        // INVISIBLE rather than GONE keeps its space in the row.
        holder.lookCountView.setVisibility(View.GONE);
        holder.rightCoverLayout.setVisibility(View.INVISIBLE);
        final POMessageFriends friend = getItem(position);
        holder.avatar.setImageURI(ImageUrlUtils.getUri(friend.ico)); 
        ChannelItemBinder.setVerifiedIcon(holder.verifiedBadge, friend.org_v, friend.user_v);
        if(StringUtils.isNotEmpty(friend.nickname)){
            holder.nicknameView.setText(friend.nickname);
        }

        // Opens the friend's MyPage by suid, only when suid is non-empty and the network is
        // available; otherwise it shows the no-network toast or does nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
            	if(friend!=null && StringUtils.isNotEmpty(friend.suid)){
            		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        ToastUtils2.showNoNetwork();
                    } else {
                        Intent accont = new Intent(getActivity(), MyPage.class);
                        accont.putExtra("suid", friend.suid);
                        accont.putExtra("messageVideoLike", "messageVideoLike");
                        startActivity(accont);
                    }
            	}
            }
        };

        // Only the top area of the row opens the profile; the covers get no listener here.
        holder.videoTopLayout.setOnClickListener(listener);

        /**
         * 设置缩略图的尺寸;
         */
        setSquareLayoutSize(holder.leftCoverLayout);
        setSquareImageSize(holder.leftCover);
        setSquareLayoutSize(holder.rightCoverLayout);
        setSquareImageSize(holder.rightCover);
        /**好友点赞的视频1/2*/
        holder.goodNumView.setText(getString(R.string.fragment_message_goodcount_format, StringUtils.getNumberFormat(friend.userGoodVideo)));
        holder.updateTimeView.setText(TimeUtils.formatTime(friend.updateTime, getActivity())); 
        // userGoodVideo picks the covers: 1 loads only the left thumbnail, 2 or more also reveal
        // the right cover and set its counts, and 0 sets no thumbnail here.
        if (friend.userGoodVideo == 1) {
            holder.leftCover.setImageURI(ImageUrlUtils.getUri(friend.left_video_thumb));
        } else if (friend.userGoodVideo >= 2) {
            holder.leftCover.setImageURI(ImageUrlUtils.getUri(friend.left_video_thumb));
            holder.rightCoverLayout.setVisibility(View.VISIBLE);
            holder.rightCover.setImageURI(ImageUrlUtils.getUri(friend.right_video_thumb));
            holder.rightGoodCountView.setText(String.valueOf(StringUtils.getNumberFormat(friend.right_videoGoodCount)));
            holder.rightPlayCountView.setText(StringUtils.getNumberFormat(friend.right_videoPlayCount));
        }
        // Left counts are written for every row, whatever userGoodVideo is.
        holder.leftGoodCountView.setText(String.valueOf(StringUtils.getNumberFormat(friend.left_videoGoodCount)));
        holder.leftPlayCountView.setText(String.valueOf(StringUtils.getNumberFormat(friend.left_videoPlayCount)));
        
        convertView.getPaddingLeft();
        return convertView;
    }

    public void setSquareImageSize(ImageView imageview) {
        RelativeLayout.LayoutParams squareParams = (RelativeLayout.LayoutParams) imageview.getLayoutParams();
        // Half of the screen width after a 6 dp gap. For example, on a 1080 px screen at density
        // 3, 6 dp is 18 px, so each cover is (1080 - 18) / 2 = 531 px square.
        int width = (ScreenUtils.getScreenWidth(VideoApplication.getContext()) - DensityUtils.dp2px(getActivity(), 6)) / 2;
        squareParams.height = width;
        squareParams.width = width;
        imageview.setLayoutParams(squareParams);
    }

    public void setSquareLayoutSize(View view) {
        if (view != null) {
            // The cast requires the view to sit in a LinearLayout, whereas setSquareImageSize
            // expects RelativeLayout params; a null view is skipped.
            LinearLayout.LayoutParams squareParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            int width = (ScreenUtils.getScreenWidth(VideoApplication.getContext()) - DensityUtils.dp2px(getActivity(), 6)) / 2; 
            squareParams.height = width;
            squareParams.width = width;
            // The right margin is the same 6 dp subtracted from the screen width before halving.
            squareParams.rightMargin = DensityUtils.dp2px(getActivity(), 6);
            view.setLayoutParams(squareParams);
        }
    }


    @Override
    protected void onItemClicked(AdapterView parent, View v, int position, long id) {
        POMessageFriends friends = getItem(position);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every time the fragment becomes visible it reloads, in addition to the refresh in
        // onViewCreated.
        if(isVisibleToUser) {
            refresh();
        }
    }

    /**
     * Holds the row's child views so getView can rebind a recycled row without calling
     * findViewById again.
     */
    public class FriendViewHolder {
        public View leftCoverLayout;
        public View rightCoverLayout;
        public TextView leftGoodCountView;
        public TextView leftPlayCountView;
        public SimpleDraweeView leftCover;
        public SimpleDraweeView rightCover;
        public TextView rightGoodCountView;
        public TextView rightPlayCountView;
        public ChannelItemHolder userInfoHelper;
        
        public RelativeLayout videoTopLayout;
        
        public SimpleDraweeView avatar;
        public ImageView verifiedBadge;
		public TextView nicknameView;
        public TextView updateTimeView;
        
        public TextView goodNumView;
        public TextView lookCountView;

		public FriendViewHolder(View view) {
			leftCoverLayout = view.findViewById(R.id.left_video_small_cover_layout);
            rightCoverLayout = view.findViewById(R.id.right_video_small_cover_layout);
            // Both cover layouts reuse the same child ids, so each count and cover is looked up
            // inside its own layout; a search from the row would return only the first match.
            leftGoodCountView = (TextView) leftCoverLayout.findViewById(R.id.video_good_count);
            leftPlayCountView = (TextView) leftCoverLayout.findViewById(R.id.video_play_count);
            leftCover = (SimpleDraweeView) leftCoverLayout.findViewById(R.id.video_cover);
            rightGoodCountView = (TextView) rightCoverLayout.findViewById(R.id.video_good_count);
            rightPlayCountView = (TextView) rightCoverLayout.findViewById(R.id.video_play_count);
            rightCover = (SimpleDraweeView) rightCoverLayout.findViewById(R.id.video_cover); 
            userInfoHelper = new ChannelItemHolder(view);
            
		    // The top area that getView makes clickable to open the friend's page.
		    videoTopLayout = (RelativeLayout) view.findViewById(R.id.video_top_layout);
		    avatar = (SimpleDraweeView) view.findViewById(R.id.icon);
		    verifiedBadge= (ImageView) view.findViewById(R.id.sina_v);
			nicknameView =  (TextView) view.findViewById(R.id.nickname);
			
			updateTimeView = (TextView) view.findViewById(R.id.updatetime);
			goodNumView = (TextView) view.findViewById(R.id.good_num);
			lookCountView =  (TextView) view.findViewById(R.id.be_look_count);
		}
		
	}

}
