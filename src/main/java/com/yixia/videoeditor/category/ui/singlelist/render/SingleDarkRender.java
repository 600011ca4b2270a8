/*
 * Renders a dark-themed video row on top of SingleBaseVideoRender. getConvertView inflates
 * singlelist_row and creates the bottom and author holders. fitEvents puts the list callback's
 * click listener on the author, bottom, description, action and option views, and creates the
 * play, channel and ad click helpers. fitDatas binds those helpers to the row's channel, then fill
 * applies the dark colours, the position-based top padding and the author and description data.
 * fitDatas uses helpers that only fitEvents creates, so fitEvents must run first.
 */
package com.yixia.videoeditor.category.ui.singlelist.render;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.category.ui.singlelist.ListRenderConfig;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.videoplay.AdClickListener;
import com.yixia.videoeditor.videoplay.holder.ChannelBottomViewHolder;
import com.yixia.videoeditor.videoplay.holder.DarkItemViewHolder;
import com.yixia.videoeditor.videoplay.ChannelClickHandler;
import com.yixia.videoeditor.videoplay.ChannelPlayClickListener;
import com.yixia.videoeditor.videoplay.utils.VerifiedBadgeUtils;

public class SingleDarkRender extends SingleBaseVideoRender{
	private ChannelPlayClickListener channelPlayClickListener;
	private ChannelClickHandler channelClickHandler;
	private AdClickListener adClickListener;

	public SingleDarkRender(Context context, int resId, int index, ListAdapter adapter, ListRenderConfig config){
		super(context, resId, index, adapter, config);
	}
	
	@Override
	public View getConvertView(){
		// The layout is inflated fresh, and the holders are rebuilt against it before the base
		// class handles the view.
		convertView = LayoutInflater.from(context).inflate(R.layout.singlelist_row, null);
		// 父类视频公共信息ViewHolder绑定
		initPlayViewHolder();
		// 底部信息，评论、点赞、分享ViewHolder绑定
		infoHolder = new ChannelBottomViewHolder(convertView);
		// 用户头像、昵称、播放次数ViewHolder绑定
		authorHolder = new DarkItemViewHolder(convertView);

		return super.getConvertView();
	}
	
	
	@Override
	public void fitEvents(int position) {
		super.fitEvents(position);

		// The same listener is fetched from listCallback for each view; the position tags set in
		// fill are the per-row data on those views.
		authorHolder.authorLayout.setOnClickListener(listCallback.getClickListener());
		authorHolder.avatarView.setOnClickListener(listCallback.getClickListener());
		authorHolder.nicknameView.setOnClickListener(listCallback.getClickListener());

		infoHolder.itemButton.setOnClickListener(listCallback.getClickListener());

		playViewHolder.descriptionView.setOnClickListener(listCallback.getClickListener());
		playViewHolder.actionView.setOnClickListener(listCallback.getClickListener());
		playViewHolder.optionView.setOnClickListener(listCallback.getClickListener());

		playViewHolder.descriptionView.setEllipsize(TextUtils.TruncateAt.END);
		// This dark row always limits the description to two lines with an end ellipsis, unlike
		// the configurable limit in the channel renderer.
		playViewHolder.descriptionView.setMaxLines(2);
		
		// New helper instances are made on each fitEvents call, replacing the ones bound earlier.
		channelPlayClickListener = new ChannelPlayClickListener(getContext(), true);
		channelClickHandler =  new ChannelClickHandler(getContext());
		adClickListener = new AdClickListener(getContext());
		
		infoHolder.playButton.setOnClickListener(channelPlayClickListener);
		infoHolder.channelButton.setOnClickListener(channelClickHandler);
		infoHolder.adButton.setOnClickListener(adClickListener);
	}

	@Override
	public void fitDatas(int position) {
		super.fitDatas(position);
		setBottomParams(infoHolder, getItemChannel(position), position);
		// These three calls repeat the binding done in setBottomParams, but they also run when the
		// channel is null, where setBottomParams returns early.
		channelClickHandler.bind(infoHolder, getItemChannel(position), playViewHolder, true);
		channelPlayClickListener.bindPlay(getItemChannel(position), playViewHolder, position, null);
		adClickListener.bind(infoHolder, getItemChannel(position), playViewHolder);
		// 绑定数据处理
		fill(position);
	}

	/**
	 * Returns without binding anything if the play holder, bottom holder or channel is null.
	 */
	public void setBottomParams(ChannelBottomViewHolder infoHolder, POChannel item, int position){
		if(playViewHolder == null || infoHolder == null || item == null) return;
		
		channelPlayClickListener.bindPlay(item, playViewHolder, position, null);
		channelClickHandler.bind(infoHolder, item, playViewHolder, true);
		adClickListener.bind(infoHolder, item, playViewHolder);
	}
	
	public void fill(int position){
		playViewHolder.coverView.setTag(position);
		playViewHolder.descriptionView.setTag(position);
		POChannel channel = getItemChannel(position);
		// The bottom bar background is set before the channel null check, so it gets the dark
		// colour even for rows without a channel.
		infoHolder.bottomLayout.setBackgroundColor(getResources().getColor(R.color.color_121318));
		infoHolder.itemButton.setTag(position);

		authorHolder.authorLayout.setTag(position);
		authorHolder.avatarView.setTag(position);
		authorHolder.nicknameView.setTag(position);

		playViewHolder.playInfoView.setTag(position);
		playViewHolder.actionView.setTag(position);

		// The first row gets no top padding and every later row gets 5dp; for example, position 3
		// gets top padding dipToPx(5).
		if (position == 0) {
			infoHolder.containerView.setPadding(0, 0, 0, 0);
		} else {
			infoHolder.containerView.setPadding(0, DensityUtils.dipToPx(5), 0, 0);
		}

		playViewHolder.coverView.setVisibility(View.VISIBLE);

		// A null channel skips all colouring and data binding below, so those views keep the
		// values from their previous bind.
		if (playViewHolder != null && channel != null) {
			authorHolder.authorLayout.setBackgroundColor(getResources().getColor(R.color.color_121318));
			authorHolder.nicknameView.setTextColor(getResources().getColor(R.color.color_919191));
			authorHolder.secondaryTextView.setTextColor(getResources().getColor(R.color.color_666666));
			authorHolder.playCountView.setTextColor(getResources().getColor(R.color.color_666666));
			playViewHolder.descriptionView.setTextColor(getResources().getColor(R.color.color_919191));
			playViewHolder.subTitleView.setTextColor(getResources().getColor(R.color.color_666666));
			bindChannelInfo(channel);

			VerifiedBadgeUtils.bindDarkDescription(getContext(), playViewHolder.descriptionView, position, authorHolder.authorLayout, playViewHolder);
			VerifiedBadgeUtils.setCommentCount(getContext(), infoHolder.commentCountView, channel.comment_count);
			VerifiedBadgeUtils.bindHint(getContext(), infoHolder.hintView, infoHolder.hintTextView, channel);
			VerifiedBadgeUtils.bindPlayHolder(getContext(), playViewHolder, channel);

		}
	}
	
	/**
	 * 绑定频道作者信息
	 */
	protected void bindChannelInfo(POChannel channel) {
		authorHolder.authorLayout.setVisibility(View.VISIBLE);
		VerifiedBadgeUtils.bindAuthor(getContext(), authorHolder, channel, false);
		// The follow button is hidden only when both suids are non-empty and equal, meaning the
		// item is the current user's own. This method never makes it visible again.
		String itemSuid = channel.suid;
		String mySuid = VideoApplication.getSuid();
		if (StringUtils.isNotEmpty(itemSuid) && StringUtils.isNotEmpty(mySuid) && itemSuid.equals(mySuid)) {
			authorHolder.followView.setVisibility(View.GONE);
		}
	}
}
