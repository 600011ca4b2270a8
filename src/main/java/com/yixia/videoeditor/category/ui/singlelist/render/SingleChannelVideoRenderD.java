/*
 * Renders one list row that is either a channel video or a video ad from the app's own ad SDK.
 * getConvertView inflates the layout and builds the player, author, bottom, ad and debug view
 * holders. When the list manager is a ClickableListManager, fitEvents wires the manager's click
 * listener onto the row's views and creates the play, channel and ad click helpers. fitDatas tags
 * views with the row position, binds the player and those helpers to the item, then calls fill,
 * which switches between the channel layout and the ad layout. The helpers are created in
 * fitEvents and used in fitDatas, so for a given view fitEvents has to run before fitDatas.
 */
package com.yixia.videoeditor.category.ui.singlelist.render;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.category.holder.AdItemViewHolder;
import com.yixia.videoeditor.category.ui.AdBinder;
import com.yixia.videoeditor.category.ui.singlelist.ListTypeRender;
import com.yixia.videoeditor.category.ui.singlelist.ListRenderConfig;
import com.yixia.videoeditor.category.ui.singlelist.manager.ClickableListManager;
import com.yixia.videoeditor.category.ui.singlelist.manager.ListEventCallback;
import com.yixia.videoeditor.category.ui.singlelist.manager.ChannelListHelper;
import com.yixia.videoeditor.category.ui.singlelist.manager.ListManager;
import com.yixia.videoeditor.category.ui.singlelist.debug.DebugInfoViewHolder;
import com.yixia.videoeditor.category.views.MoreTextView;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POFeed;
import com.yixia.videoeditor.po.POGlobal;
import com.yixia.videoeditor.ui.home.ads.SdkADUtil;
import com.yixia.videoeditor.ui.view.ListActionHolder;
import com.yixia.videoeditor.videoplay.AdClickListener;
import com.yixia.videoeditor.videoplay.holder.VideoPlayViewHolder;
import com.yixia.videoeditor.videoplay.holder.ChannelBottomViewHolder;
import com.yixia.videoeditor.videoplay.holder.DarkItemViewHolder;
import com.yixia.videoeditor.videoplay.ChannelClickHandler;
import com.yixia.videoeditor.videoplay.ChannelPlayClickListener;
import com.yixia.videoeditor.videoplay.controller.PlayerController;
import com.yixia.videoeditor.videoplay.controller.MPVideoPlayerControllerStandard;
import com.yixia.videoeditor.videoplay.utils.VerifiedBadgeUtils;
import com.yixia.videoeditor.videoplay.videoplayer.MPVideoPlayer;
import com.yixia.widget.ripple.RippleEffect;

/**
 * 单个列表项，渲染对象
 */
public class SingleChannelVideoRenderD extends ListTypeRender {

	private DarkItemViewHolder darkItemHolder;
	private ChannelBottomViewHolder bottomHolder;
	private DebugInfoViewHolder debugInfoHolder;
	
	protected VideoPlayViewHolder playViewHolder;

	protected ClickableListManager clickableListManager;
	
	protected ChannelPlayClickListener channelPlayClickListener;
	protected AdClickListener adClickListener;
	protected ChannelClickHandler channelClickHandler;

	private boolean showDebugInfo;
	private int maxLines;

	public SingleChannelVideoRenderD(Context context, int resId, int index, ListAdapter adapter, ListRenderConfig config){
		super(context, resId, index, adapter, config);
		ListManager listManager = getListManager();
		// The check is against ChannelListHelper but the field is typed ClickableListManager; if
		// the check fails the field stays null, and fitEvents and the manager-dependent parts of
		// fitDatas then do nothing.
		if (listManager != null && listManager instanceof ChannelListHelper) {
			clickableListManager = ((ClickableListManager) listManager);
		}
		// Read once per renderer; getConvertView and initPlayViewHolder apply it to the ad title
		// and description when those are MoreTextView instances.
		maxLines =  POGlobal.getLocalRecommendTextViewMAXLines();

	}

	private AdItemViewHolder adHolder;

	private View leftAniView;

	private View rightAniView;

	private View rippleHolder;


	@Override
	public View getConvertView(){
		// A new layout is inflated on every call, and every holder field below is rebuilt so that
		// it points at this latest view.
		convertView = View.inflate(context, R.layout.categorynew_videolist_ctest_item, null);
		initPlayViewHolder();
		darkItemHolder = new DarkItemViewHolder(convertView);
		bottomHolder = new ChannelBottomViewHolder(convertView);
		adHolder = new AdItemViewHolder(convertView);
		debugInfoHolder = new DebugInfoViewHolder(convertView);

		leftAniView = convertView.findViewById(R.id.leftAniView);
		rightAniView = convertView.findViewById(R.id.rightAniView);

		adHolder.adTitleView.setEllipsize(TextUtils.TruncateAt.END);
		// Which line limit the ad title gets depends on the type of the description view: maxLines
		// with a custom ellipsis string, or else a fixed two lines.
		if(playViewHolder.descriptionView instanceof MoreTextView){
			((MoreTextView) adHolder.adTitleView).setMaxLines(maxLines);
			((MoreTextView) adHolder.adTitleView).setEllipStr(context.getString(R.string.textview_ellipse));
		} else {
			adHolder.adTitleView.setMaxLines(2);
		}

		return super.getConvertView();
	}
	
	@Override
	public Context getContext(){
		return context;
	}
	
	public Resources getResources() {
		return context.getResources();
	}
	
	public void initPlayViewHolder(){
		playViewHolder = new VideoPlayViewHolder(convertView);
		playViewHolder.videoPlayer = (MPVideoPlayer)convertView.findViewById(R.id.videoplayer);
		// If the layout has no player, the error is only logged and the player setup is skipped;
		// the description setup below still runs.
		if(playViewHolder.videoPlayer == null) {
			Log.e("VideoRender", "fill error current video player find error.");
		}else {
			playViewHolder.initPlayer();
			MPVideoPlayerControllerStandard videoController = new MPVideoPlayerControllerStandard(context);
			playViewHolder.setController((PlayerController) videoController);
		}

		rippleHolder = convertView.findViewById(R.id.list_ripple_holder);

		playViewHolder.descriptionView.setEllipsize(TextUtils.TruncateAt.END);
		if(playViewHolder.descriptionView instanceof MoreTextView){
			((MoreTextView) playViewHolder.descriptionView).setMaxLines(maxLines);
			((MoreTextView) playViewHolder.descriptionView).setEllipStr(context.getString(R.string.textview_ellipse));
		} else {
			playViewHolder.descriptionView.setMaxLines(2);
		}
		// The holder is stored as the tag of the root view.
		convertView.setTag(playViewHolder);
	}
	
	@Override
	public void fitDatas(int position){
		super.fitDatas(position);

		RippleEffect.attach(rippleHolder);
		// Both animation views are reset to GONE on every bind; nothing in this class makes them
		// visible.
		rightAniView.setVisibility(View.GONE);
		leftAniView.setVisibility(View.GONE);

		// Many views get the same manager listener in fitEvents, so the position tag is the only
		// per-row value those views carry.
		rippleHolder.setTag(position);
		POChannel channel = getItemChannel(position);
		playViewHolder.bindChannel(channel, position);

		if(clickableListManager != null) {
			// channelPlayClickListener is created only in fitEvents, so this line depends on
			// fitEvents having run first for this renderer.
			channelPlayClickListener.bindPlay(channel, playViewHolder, position, clickableListManager.getPlayerListCallback());
			// Refreshed on every bind while a manager exists; without one it stays false, and fill
			// hides no debug layout in that case.
			showDebugInfo = clickableListManager.isShowDebugInfo();
			playViewHolder.videoPlayer.setVideoPlayerListActionCallBack(clickableListManager.getPlayerListCallback());

			// The cast requires the manager to also implement ListEventCallback; any other manager
			// type throws ClassCastException here.
			actionCallback = ((ListEventCallback) clickableListManager).getViewCallback();
			channelPlayClickListener.setViewCallback(actionCallback);
		}

		bottomHolder.itemButton.setTag(position);

		darkItemHolder.avatarView.setTag(position);
		darkItemHolder.authorLayout.setTag(position);


		POFeed poFeed = (POFeed)adapter.getItem(position);

		adHolder.adLayout.setTag(position);

		playViewHolder.bindItem(poFeed);

		// channelClickHandler and adClickListener are also created only in fitEvents and only when
		// clickableListManager is non-null, so these two calls run only with a manager.
		if(clickableListManager != null) {
			channelClickHandler.bind(bottomHolder, channel, playViewHolder,false, true);
			adClickListener.bind(bottomHolder, channel, playViewHolder);
		}
		// 绑定数据处理
		fill(position);

		// The ripple is attached to the ad layout after fill has set its visibility for this item.
		RippleEffect.attach(adHolder.adLayout);

	}

	private ListActionHolder.ViewCallback actionCallback;

	@Override
	public void fitEvents(int position) {
		super.fitEvents(position);
		//绑定按钮事件处理
		if(clickableListManager != null) {
			View.OnClickListener lsn = clickableListManager.getClickListener();
			adHolder.adLayout.setOnClickListener(lsn);
			darkItemHolder.avatarView.setOnClickListener(lsn);
			darkItemHolder.nicknameView.setOnClickListener(lsn);
			darkItemHolder.authorLayout.setOnClickListener(lsn);
			bottomHolder.itemButton.setOnClickListener(lsn);

			// All three helpers are recreated on every fitEvents call and replace the instances
			// that fitDatas binds afterwards.
			channelPlayClickListener = new ChannelPlayClickListener(getContext(), true);
			channelClickHandler = new ChannelClickHandler(getContext());
			adClickListener = new AdClickListener(getContext());


			bottomHolder.playButton.setOnClickListener(channelPlayClickListener);

			// The channel button delegates to the handler, then always hides the hint view once
			// the handler returns.
			bottomHolder.channelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					channelClickHandler.onClick(v);

					bottomHolder.hintView.setVisibility(View.GONE);
				}
			});
			bottomHolder.adButton.setOnClickListener(adClickListener);

			// On Android, setOnClickListener makes a view clickable even when it is given null, so
			// the setClickable(false) calls below are needed for taps to pass through these views.
			// Those calls do not check for null, so all three views must exist in the layout.
			checkNotNullAndSetListener(playViewHolder.descriptionView, null);
			checkNotNullAndSetListener(playViewHolder.playInfoView, null);
			checkNotNullAndSetListener(bottomHolder.bottomLayout, null);
			playViewHolder.descriptionView.setClickable(false);
			playViewHolder.playInfoView.setClickable(false);
			bottomHolder.bottomLayout.setClickable(false);
			// The listener is fetched from the manager at click time instead of reusing the lsn
			// captured above.
			rippleHolder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickableListManager.getClickListener().onClick(v);
				}
			});

			if(adHolder != null) {
				adHolder.adSourceView.setOnClickListener(lsn);
			}
			if(adHolder != null) {
				adHolder.adIconView.setOnClickListener(lsn);
			}

		}
	}

	/**
	 * 填充列表
	 */
	public void fill(int position){
		POFeed rfn = (POFeed)adapter.getItem(position);

		playViewHolder.bindItem(rfn);

		POChannel channel = getItemChannel(position);
		playViewHolder.coverView.setTag(position);
		playViewHolder.descriptionView.setTag(position);
		bottomHolder.itemButton.setTag(position);
		bottomHolder.bottomLayout.setTag(position);

		darkItemHolder.authorLayout.setTag(position);
		darkItemHolder.avatarView.setTag(position);
		darkItemHolder.nicknameView.setTag(position);

		playViewHolder.playInfoView.setTag(position);
		playViewHolder.actionView.setTag(position);

		adHolder.adLayout.setTag(position);
		adHolder.adSourceView.setTag(position);
		adHolder.adIconView.setTag(position);

		// rfn.type must not be null. An item that is neither a channel nor an own-SDK video ad
		// matches no branch, so its views keep whatever visibility and text the previous bind
		// left.
		if (rfn.type.equals("channel") && channel != null) {

			if (showDebugInfo) {
				debugInfoHolder.debugLayout.setVisibility(View.VISIBLE);
				debugInfoHolder.vidView.setText("vid:" + channel.debugId);
				debugInfoHolder.tagIdView.setText("tag_id:" + channel.debugTags);
			} else {
				debugInfoHolder.debugLayout.setVisibility(View.GONE);
			}

			// The channel layout shows the ripple, cover and play info, and hides the ad layout.
			rippleHolder.setVisibility(View.VISIBLE);
			playViewHolder.coverView.setVisibility(View.VISIBLE);
			playViewHolder.playInfoView.setVisibility(View.VISIBLE);
			adHolder.adLayout.setVisibility(View.GONE);
			bottomHolder.bottomLayout.setVisibility(View.VISIBLE);

			// The badge reads rfn.channel, while the other channel fields come from
			// getItemChannel(position).
			VerifiedBadgeUtils.setVerifiedIcon(darkItemHolder.verifiedView, rfn.channel.talentV, rfn.channel.user_v);
			VerifiedBadgeUtils.setAvatar(channel.icon, darkItemHolder.avatarView);
			VerifiedBadgeUtils.setNickname(getContext(), darkItemHolder.nicknameView, channel);
			darkItemHolder.playCountView.setText(StringUtils.getNumberFormat(channel.play_count));


			playViewHolder.descriptionView.setVisibility(View.VISIBLE);
			VerifiedBadgeUtils.setDescription(getContext(), playViewHolder.descriptionView, channel);

			// The description was just made VISIBLE, so the placeholder is hidden unless
			// setDescription changes that visibility.
			if(playViewHolder.descriptionView.getVisibility() == View.VISIBLE){
				bottomHolder.placeholderView.setVisibility(View.GONE);
			}else {
				bottomHolder.placeholderView.setVisibility(View.VISIBLE);
			}
			playViewHolder.descriptionView.setTextColor(getResources().getColor(R.color.color_23232b));

			VerifiedBadgeUtils.setCommentCount(getContext(), bottomHolder.commentCountView, channel.comment_count);
			// The right padding depends on the count; for example, 0 comments gives 6dp and 12
			// comments gives 2dp, with 1dp on the left in both cases.
			if (channel.comment_count > 0) {
				bottomHolder.commentCountView.setPadding(DensityUtils.dipToPx(1), 0, DensityUtils.dipToPx(2), 0);
			} else {
				bottomHolder.commentCountView.setPadding(DensityUtils.dipToPx(1), 0, DensityUtils.dipToPx(6), 0);
			}

			VerifiedBadgeUtils.bindHint(getContext(), bottomHolder.hintView, bottomHolder.hintTextView, channel);

			// The hint is bound and then hidden, so it appears only if something else shows it
			// later.
			bottomHolder.hintView.setVisibility(View.GONE);


		}  // 信息流
		else if (rfn.isOwnnerSdkAD()
				&& rfn.isVideo) {

			// The ad layout hides the play info, ripple and bottom bar, and shows the ad block
			// with its label.
			playViewHolder.coverView.setVisibility(View.VISIBLE);
			adHolder.adTitleView.setVisibility(View.VISIBLE);
			if (rfn.isVideo) {
				playViewHolder.coverView.setVisibility(View.VISIBLE);
				playViewHolder.playInfoView.setVisibility(View.GONE);
				rippleHolder.setVisibility(View.GONE);

				bottomHolder.bottomLayout.setVisibility(View.GONE);

				adHolder.adLayout.setVisibility(View.VISIBLE);

				adHolder.adLabelView.setVisibility(View.VISIBLE);

				adHolder.adTitleView.setText(rfn.title);
				adHolder.adSourceView.setText("秒拍");

				// The author's icon is used when it is non-empty; otherwise the bundled head_ad
				// drawable is shown.
				if(rfn != null && rfn.user != null && StringUtils.isNotEmpty(rfn.user.icon)){
					ImageLoader.displayImage(adHolder.adIconView, rfn.user.icon);
				}else {
					Uri baseBitmap = ImageLoader.getResourceUri(R.drawable.head_ad);
					ImageLoader.display(adHolder.adIconView, baseBitmap);
				}

				AdBinder.bindAd(rfn, adHolder.adExtraView, adHolder.adLabelView,  adHolder.adSourceView, VideoApplication.loadPackageInfo());
				// Exposure is reported each time this ad row is bound, including repeat binds of
				// the same item.
				SdkADUtil.reportExposure(rfn.poIdea);

			} else {
				rippleHolder.setVisibility(View.VISIBLE);
			}

			if(adHolder.adTitleView.getVisibility() == View.VISIBLE){
				adHolder.adTitlePlaceholder.setVisibility(View.GONE);
			}else {
				adHolder.adTitlePlaceholder.setVisibility(View.VISIBLE);
			}


		}



	}

	/**
	 * Sets the listener only when the view exists; passing null clears a listener that is already
	 * set.
	 */
	public void checkNotNullAndSetListener(View firstView, View.OnClickListener listener){
		if(firstView != null){
			firstView.setOnClickListener(listener);
		}
	}

}
