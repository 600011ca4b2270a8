/*
 * Shows a paged list of users for the id passed in, each row with avatar, nickname, intro text, up
 * to three channel thumbnails, an optional rank badge and a follow button. newInstance stores the
 * mode and id as arguments, and onViewCreated reads them, sets up the header and footer through
 * setupHeader, and calls refresh; loadPage supplies each page of users and getView binds one row.
 * Mode 0 shows the title bar and rank badges, while any other mode hides the title and turns off
 * pull-to-refresh. relationViews links each user's suid to the follow TextView bound for that
 * user, so onRelationChanged can rebind just that row.
 */
package com.yixia.videoeditor.ui.find;

import android.content.Intent;
import android.os.Bundle;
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
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.DiscoveryApi;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.follow.FollowButtonHelper;
import com.yixia.videoeditor.ui.base.EventListener;
import com.yixia.videoeditor.ui.base.fragment.FragmentPagePull;
import com.yixia.videoeditor.ui.home.ChannelItemBinder;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.ui.view.ActionDialog;
import com.yixia.videoeditor.ui.find.view.DiscoverTablebaseFragment;
import com.yixia.videoeditor.ui.view.listview.PullRefreshAndLoadMoreListView;
import com.yixia.videoeditor.utils.ImageUrlUtils;
import com.yixia.videoeditor.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

public class FragmentStarchaser extends DiscoverTablebaseFragment  implements View.OnClickListener, EventListener, ActionDialog.RelationListener {

	private TextView titleText;
	private RelativeLayout titleLayout;
	private TextView titleLeft;
	private View footerView;
	private TextView allTextView;
	/**
	 * Mode read from the EXTRA_FROM argument; 0 means the titled, ranked list, and any other value
	 * hides the title and the rank badges.
	 */
	private int fromType = 0;
	private String extraId;
	
	/**
	 * Maps a user's suid to the follow TextView last bound for that user; getView fills it and
	 * onRelationChanged reads it.
	 */
	private HashMap<String, TextView> relationViews;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_starchaser, container,
				false);
		titleText = (TextView) view.findViewById(R.id.titleText);
		titleLayout = (RelativeLayout) view
				.findViewById(R.id.title_layout);
		titleLeft = (TextView) view
				.findViewById(R.id.titleLeft);
		// The footer is inflated with no parent so setupHeader can add it to the list; its tv_all
		// text is shown only while more pages remain.
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_star_footer, null);
		allTextView = (TextView) footerView.findViewById(R.id.tv_all);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments the defaults stay: fromType 0 and a null extraId.
        if(getArguments() != null){
        	fromType = getArguments().getInt("EXTRA_FROM");
        	extraId = getArguments().getString("EXTRA_ID");
        }
        // Runs after super.onViewCreated because setupHeader works on listView, and before refresh
        // so the footer and refresh mode are already in place when data arrives.
        setupHeader();
        // Created before refresh so getView always has a map to write into.
        relationViews = new HashMap<String, TextView>();
        titleLeft.setOnClickListener(this);
        if(emptyView != null){
        	emptyView.setText(R.string.checknetwork);
        	emptyView.setOnClickListener(this);
        }
        refresh();
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	@Override
    protected void onItemClicked(AdapterView parent, View view, int position,
            long id) {

		// Skips any position that has no loaded user behind it.
		if(items.size() > position){
			// 进入该用户的主页
			POUser red = (POUser) items.get(position);
			Intent intent = new Intent(getActivity(), MyPage.class);
			intent.putExtra("suid", red.suid);
			intent.putExtra("nick", red.nickname);
			startActivity(intent);
		}
	}
	
	@Override
	protected List loadPage(int page, int perpage) throws Exception {
		// Passes the fields pageIndex and pageSize, not the page and perpage arguments, and
		// returns only the users list of the response.
		return DiscoveryApi.fetchStarchasers(extraId,
				VideoApplication.getToken(), pageIndex, pageSize).users;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		POUser user = (POUser) items
				.get(position);
		ViewHolder viewHolder;
		// A new row caches its child views in a ViewHolder stored as the view's tag, so a recycled
		// row skips the findViewById calls.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_star_item, null);
			viewHolder.firstImage = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_first);
			viewHolder.secondImage = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_second);
			viewHolder.thirdImage = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_third);
			viewHolder.userAvatar = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_user);
			viewHolder.nicknameText = (TextView) convertView
					.findViewById(R.id.tv_nickname);
			viewHolder.descText = (TextView) convertView
					.findViewById(R.id.tv_desc);
			viewHolder.sortText = (TextView) convertView
					.findViewById(R.id.tv_sort);
			viewHolder.sinaIcon = (ImageView) convertView
					.findViewById(R.id.iv_sina);
			viewHolder.sortIcon = (ImageView) convertView
					.findViewById(R.id.iv_sort);
			viewHolder.arrowIcon = (ImageView) convertView
					.findViewById(R.id.iv_arrow);
			viewHolder.relationText = (TextView)convertView.findViewById(R.id.tv_relation);
			viewHolder.sortLayout = (RelativeLayout) convertView.findViewById(R.id.rl_sort);
			viewHolder.imageLayout = (LinearLayout) convertView.findViewById(R.id.ll_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.firstImage.setAspectRatio(1.0f);
		viewHolder.secondImage.setAspectRatio(1.0f);
		viewHolder.thirdImage.setAspectRatio(1.0f);
		
		viewHolder.userAvatar.setImageURI(ImageUrlUtils.getUri(user.icon));
		viewHolder.nicknameText.setText(user.nickname);
		// Prefers talent_intro when it has text and falls back to desc otherwise.
		if(StringUtils.hasText(user.talent_intro)){
			viewHolder.descText.setText(user.talent_intro + "");
		}else{
			viewHolder.descText.setText(user.desc + "");
		}
		ChannelItemBinder.setVerifiedIcon(viewHolder.sinaIcon, user.talent_v, user.sinaV);
		if(user != null){
			// A null or an empty channel list both hide the thumbnails and the arrow, so
			// setChannelImages only runs with at least one channel.
			if(user.listPoChannel == null){
				viewHolder.imageLayout.setVisibility(View.GONE);
				viewHolder.arrowIcon.setVisibility(View.GONE);
			}else if(user.listPoChannel.size() == 0){
				viewHolder.imageLayout.setVisibility(View.GONE);
				viewHolder.arrowIcon.setVisibility(View.GONE);
			}else{
				viewHolder.imageLayout.setVisibility(View.VISIBLE);
				viewHolder.arrowIcon.setVisibility(View.VISIBLE);
				setChannelImages(viewHolder.firstImage, viewHolder.secondImage, viewHolder.thirdImage, user);
			}
			// Rank badges appear only in mode 0; other modes hide the whole sort area.
			if(fromType == 0){
				viewHolder.sortLayout.setVisibility(View.VISIBLE);
				setSortBadge(viewHolder.sortIcon, viewHolder.sortText, position);
			}else{
				viewHolder.sortLayout.setVisibility(View.GONE);
			}
			
			// Keyed by suid; when a row view is recycled for another user the old entry for the
			// reused TextView is dropped first, so a relation update only rebinds its own row.
			relationViews.values().remove(viewHolder.relationText);
			relationViews.put(user.suid, viewHolder.relationText);
			FollowButtonHelper.bindFollowButton(getActivity(), this, viewHolder.relationText, user);
		}
		return convertView;
	}

	@Override
	public void onRelationChanged(int code, int resultCode, Object newVal, String suid) {
		// Only code 1 is handled; the first user whose suid matches gets the new relation value,
		// and the TextView mapped to that suid is rebound.
		if(code == 1){
			for(int i = 0; i < items.size(); i++){
				POUser u = (POUser) items.get(i);
				if(u == null) continue;
				if(u.suid .equals(suid)){
					u.relation = (Integer)newVal;
					FollowButtonHelper.bindFollowButton(getActivity(), this, relationViews.get(suid), u);
					break;
				}
			}
		}
	}

	
	
	/**
	 * Holds one row's child views so getView can rebind a recycled row directly.
	 */
	class ViewHolder {
		public SimpleDraweeView firstImage;
		public SimpleDraweeView secondImage;
		public SimpleDraweeView thirdImage;
		public SimpleDraweeView userAvatar;
		public TextView nicknameText, relationText;
		public TextView descText, sortText;
		public ImageView sinaIcon, sortIcon, arrowIcon;
		public RelativeLayout sortLayout;
		public LinearLayout imageLayout;
	}

	@Override
	public View getListView() {
		return listView;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.titleLeft:
			goBack();
			break;
		// Hides the empty view, shows the loading view and loads the list again.
		case R.id.nodata:
			emptyView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			refresh();
			break;
		}
	}
	
	/**
	 * Builds the fragment with its mode under EXTRA_FROM and its id under EXTRA_ID, the keys
	 * onViewCreated reads back.
	 */
	public static FragmentStarchaser newInstance(int fromType, String id){
		FragmentStarchaser f = new FragmentStarchaser();
		Bundle b = new Bundle();
		b.putInt("EXTRA_FROM", fromType);
		b.putString("EXTRA_ID", id);
		f.setArguments(b);
		return f;
	}
	
	private void setupHeader(){
		// Mode 0 shows the title bar; other modes hide it and turn off pull-to-refresh on the
		// list, and both modes add the footer.
		if(fromType == 0){
			titleText.setText(R.string.starchaser);
			titleLayout.setVisibility(View.VISIBLE);
		}else{
			((PullRefreshAndLoadMoreListView)listView).refreshDisabled = true;
			((PullRefreshAndLoadMoreListView)listView).init();
			titleLayout.setVisibility(View.GONE);
		}
		((PullRefreshAndLoadMoreListView)listView).addFooterView(footerView);
	}
	/**
	 * isNetworkAvailable refreshes at most once for each instance; the refresh in onViewCreated
	 * does not set this flag, so the first call still reloads.
	 */
	boolean loaded = false;
	public void isNetworkAvailable(){
		if(!loaded){
			refresh();
			loaded = true;
		}
	}
	
	/**
	 * Positions 0 to 2 get the first, second and third badge images; later positions show a number
	 * one above the index, so position 3 shows "4".
	 */
	public void setSortBadge(ImageView iv, TextView tv, int index){
		switch (index) {
		case 0:
			tv.setVisibility(View.GONE);
			iv.setVisibility(View.VISIBLE);
			iv.setImageResource(R.drawable.star_sort_first);
			break;
		case 1:
			tv.setVisibility(View.GONE);
			iv.setVisibility(View.VISIBLE);
			iv.setImageResource(R.drawable.star_sort_second);
			break;
		case 2:
			tv.setVisibility(View.GONE);
			iv.setVisibility(View.VISIBLE);
			iv.setImageResource(R.drawable.star_sort_third);
			break;

		default:
			tv.setVisibility(View.VISIBLE);
			iv.setVisibility(View.GONE);
			tv.setText((index + 1) + "");
			break;
		}
	}
	
	/**
	 * One channel shows only the first image and two show the first two, with the rest INVISIBLE
	 * so they keep their space; three or more show the first three. An empty list would reach the
	 * default branch and fail on get(0), which is why getView hides empty lists first.
	 */
	public void setChannelImages(ImageView iv1, ImageView iv2, ImageView iv3, POUser user){
		switch (user.listPoChannel.size()) {
		case 1:
			iv1.setVisibility(View.VISIBLE);
			iv2.setVisibility(View.INVISIBLE);
			iv3.setVisibility(View.INVISIBLE);
			iv1.setImageURI(ImageUrlUtils.getUri(user.listPoChannel.get(0).getPic()));
			break;
		case 2:
			iv1.setVisibility(View.VISIBLE);
			iv2.setVisibility(View.VISIBLE);
			iv3.setVisibility(View.INVISIBLE);
			iv1.setImageURI(ImageUrlUtils.getUri(user.listPoChannel.get(0).getPic()));
			iv2.setImageURI(ImageUrlUtils.getUri(user.listPoChannel.get(1).getPic()));
			break;

		default:
			iv1.setVisibility(View.VISIBLE);
			iv2.setVisibility(View.VISIBLE);
			iv3.setVisibility(View.VISIBLE);
			iv1.setImageURI(ImageUrlUtils.getUri(user.listPoChannel.get(0).getPic()));
			iv2.setImageURI(ImageUrlUtils.getUri(user.listPoChannel.get(1).getPic()));
			iv3.setImageURI(ImageUrlUtils.getUri(user.listPoChannel.get(2).getPic()));
			break;
		}
	}
	
	@Override
	protected void onDataLoaded(List data, String endFlg) {
		super.onDataLoaded(data, endFlg);
		// The "all" footer text stays visible while hasMorePages reports more data, and it is
		// hidden after the last page.
		if(hasMorePages()){
			allTextView.setVisibility(View.VISIBLE);
		}else{
			allTextView.setVisibility(View.GONE);
		}
	}
}
