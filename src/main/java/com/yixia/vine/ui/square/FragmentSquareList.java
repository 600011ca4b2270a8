/*
 * Shows a mixed square feed as one list whose rows take a layout chosen by each item's
 * contentType: a banner gallery, recommendation buttons, a category grid, a topic grid, a star
 * row, a hot-recommend entry, and channel video rows drawn by the base video list. onPaged loads
 * the whole list. On a refresh after the first load it reads a SharedPreferences cache; otherwise
 * it asks the network, caches non-empty replies and falls back to the cache when the reply is
 * empty. Each path rebuilds mChannels from the type 6 items, which getVideoItem and getAllVideo
 * hand to the base class. onComplate raises isRefreshData so the next banner binding rebuilds the
 * gallery once.
 */
package com.yixia.vine.ui.square;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.utils.LoginUtils;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.BaseAPI;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POChannel;
import com.yixia.vine.po.POSquare;
import com.yixia.vine.po.POTopic;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.feed.FragmentVideoList;
import com.yixia.vine.ui.helper.ChannelHelper;
import com.yixia.vine.ui.helper.UMengStatistics;
import com.yixia.vine.ui.my.NewFriendsActivity;
import com.yixia.vine.ui.view.CircleImageView;
import com.yixia.vine.ui.view.MyFocusGallery;
import com.yixia.vine.ui.view.MyGridView;
import com.yixia.vine.utils.ConvertToUtils;
import com.yixia.vine.utils.DeviceUtils;
import com.yixia.vine.utils.JsonUtils;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/***
 * 广场-页面
 * */
public class FragmentSquareList extends FragmentVideoList<POSquare>
		implements View.OnClickListener {
	/**
	 * Dot indicators under the banner gallery, one per banner; setSquareActivity recreates them
	 * and the gallery's selection listener highlights one.
	 */
	private ImageView[] imageTextViews;
	/**
	 * Set by onComplate after each load and cleared by setSquareActivity once it has rebuilt the
	 * gallery, so the banner is rebuilt once per load rather than on every getView call.
	 */
	private boolean isRefreshData;
	/**
	 * Star row container found on the most recent setStarLabel call.
	 */
	LinearLayout starLinearLayout;
	/**
	 * Layout params of the category grid, read in setSquareCategory for its side margins.
	 */
	private LinearLayout.LayoutParams gridViewLayoutParams;
	/**
	 * Width left for the category grid after margins and padding; set in setSquareCategory and
	 * divided by three by GridViewAdapter for each cell.
	 */
	private int screenWidth;
	/**
	 * poChannel of each contentType 6 item, in list order; onPaged rebuilds it and the base class
	 * reads it through getVideoItem and getAllVideo.
	 */
	private ArrayList<POChannel> mChannels = new ArrayList<POChannel>();

	/**
	 * Text slots of the hot topic row; setTopics fills at most this many topics, six here.
	 */
	private Integer[] topicIds = new Integer[] { R.id.topic1, R.id.topic2, R.id.topic3,
			R.id.topic4, R.id.topic5, R.id.topic6 };

	private Integer[] squareIds = new Integer[] { R.id.recommend, R.id.hot,
			R.id.star_video, R.id.idea, R.id.baby, R.id.square_girl,
			R.id.very_people, R.id.pet, R.id.funny, R.id.life, R.id.info,
			R.id.tour };

	/**
	 * Shared by every banner view: ImageAdapter sets its height from the screen width on each
	 * getView, so all banners get the same size.
	 */
	private Gallery.LayoutParams params = new Gallery.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	/**
	 * Rows handle their own clicks through listeners set in getView, so this callback does
	 * nothing.
	 */
	@Override
	protected void onPullItemClick(AdapterView<?> parent, View view,
			int position, long id) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Not attached to the container here because the fragment framework attaches the returned
		// view itself.
		View v = inflater.inflate(R.layout.fragment_square_list, container,
				false);
		return v;
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		// Search clicks go to onClick, which asks for login before opening search.
		v.findViewById(R.id.search_textview).setOnClickListener(this);

		// The first load starts as soon as the view exists.
		loadDefaultData();
	}

	private void loadDefaultData() {
		refresh();
	}

	@Override
	public void update(Observable observable, Object data) {
		// Reacts only while attached and visible, and only to a payload that converts to
		// "FragmentTabsActivity"; the refresh also waits for the list view to exist.
		if (data != null && isAdded() && getUserVisibleHint()) {
			String from = ConvertToUtils.toString(data);
			if ("FragmentTabsActivity".equals(from)) {
				if (mListView != null)
					refresh();
			}
		}
	}

	@Override
	protected List<POSquare> onPaged(int index, int pageSize) throws Exception {
		
		try {
			// A detached fragment gives no activity, so the page yields null instead of touching
			// preferences or the network.
			if (getActivity() == null) return null;
		} catch (Exception e) {
			// Fragment Not Attached to Activity
			return null;
		}
		
		String ret = null;
		// The cache is read only on a refresh after the first load; the first load and non-refresh
		// page requests go straight to the network.
		if (isRefresh && mHasFirstLoad) {
			ret = Utils.getSharePreference(getActivity(), "cache",
					"square_data");

		}
		ArrayList<POSquare> list = null;
		// A non-empty cached list is returned at once without a request, after mChannels has been
		// rebuilt from it.
		if (StringUtils.isNotEmpty(ret)) {
			list = JsonUtils.jsonToSquareList(ret);

			mChannels.clear();
			for (POSquare po : list) {
				// Collecting poChannel of type 6 items in order keeps mChannels in the same order
				// as those rows appear in the list.
				if (po.contentType == 6) {
					mChannels.add(po.poChannel);
				}
			}
			if (list != null && list.size() > 0) {
				Logger.systemErr("use cache data ... ");
				return list;
			}
		}
			// The whole list comes from one request; index and pageSize are not sent with it.
			ret = BaseAPI.getRequestString("http://api.videosquare.example/m/mp_topic_act.json", null);
			list = JsonUtils.jsonToSquareList(ret);

			mChannels.clear();
			for (POSquare po : list) {
				if (po.contentType == 6) {
					mChannels.add(po.poChannel);
				}
			}
			// Only a non-empty reply overwrites the cache, so an empty reply keeps the last good
			// copy for the fallback below.
			if (list != null && list.size() > 0) {
				// 缓存数据
				Utils.putSharePreference(getActivity(), "cache",
						"square_data", ret);
			}
			// Fallback: when the network gave nothing, the cache is read again whatever isRefresh
			// is.
			if (list == null || list.size() == 0) {
				ret = Utils.getSharePreference(getActivity(), "cache",
						"square_data");
				list = JsonUtils.jsonToSquareList(ret);

				mChannels.clear();
				for (POSquare po : list) {
					if (po.contentType == 6) {
						mChannels.add(po.poChannel);
					}
				}
				if (list != null && list.size() > 0) {
					Logger.systemErr("use cache data ... ");
				}
			}
			// Returns the network list, or the cached list when the network list was empty.
			return list;
	}

	/**
	 * Adds one item per user with name, avatar and badge. If the row already has more than one
	 * child it is treated as filled and left as is, so rebinding a recycled row does not add the
	 * users twice.
	 */
	private void setStarLabel(RelativeLayout view,ArrayList<POUser> users) {
		starLinearLayout = (LinearLayout) view.findViewById(R.id.star_linearLayout);
		if (starLinearLayout.getChildCount() > 1)
			return;
		// One params object with weight 1 is shared by all star items.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1;

		for (POUser user : users) {
			View item = LayoutInflater.from(getActivity()).inflate(
					R.layout.square_item_star_item, null);
			TextView tv = (TextView) item.findViewById(R.id.name);
			tv.setText(user.nickname);
			CircleImageView iv = (CircleImageView) item.findViewById(R.id.imageview);
			iv.setCornerRadius(20);
			// 加载网络头像
			mImageFetcher.loadImage(user.icon, iv,
					R.drawable.head_big);
			item.setLayoutParams(params);
			ImageView sinaV = (ImageView) item.findViewById(R.id.icon_sina_v);
			// ChannelHelper sets the badge from org_v and sinaV.
			ChannelHelper.setVstate(sinaV, user.org_v, user.sinaV);
			starLinearLayout.addView(item);
		}
	}

	/**
	 * Binds min(topics.size(), topicIds.length) topics into the fixed slots. For example, 8 topics
	 * fill all 6 slots, while 3 topics fill slots 1 to 3 and leave slots 4 to 6 with their earlier
	 * text and listeners. A null or empty list changes nothing.
	 */
	private void setTopics(final List<POSquare> topics, View topicsView) {
		if (topics != null && topics.size() > 0) {
			final int SIZE = topicIds.length;
			int listSize = topics.size();
			int count = listSize > SIZE ? SIZE : listSize;
			for (int i = 0; i < count; i++) {
				final POSquare poTopic = topics.get(i);
				TextView view = (TextView) topicsView
						.findViewById(topicIds[i]);
				view.setText(StringUtils.isEmpty(poTopic.topic) ? "" : poTopic.topic);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// topicType is compared ignoring case: "topic" opens TopicDetailActivity,
						// "activity" opens ActivityActivity with the mobile banner. Any other or
						// null type starts nothing and records no statistic.
						Intent intent = null;
						if (poTopic.topicType != null && poTopic.topicType
								.equalsIgnoreCase("topic")) {
							intent = new Intent(getActivity(),
									TopicDetailActivity.class);
							intent.putExtra("stpid", poTopic.stpid);
							intent.putExtra("topic", poTopic.topic);
						} else if (poTopic.topicType != null && poTopic.topicType
								.equalsIgnoreCase("activity")) {
							intent = new Intent(getActivity(),
									ActivityActivity.class);
							intent.putExtra("imgUrl",poTopic.mobileBanner);
							intent.putExtra("stpid", poTopic.stpid);
							intent.putExtra("title", poTopic.topic);
						}
						if (intent != null) {							
							UMengStatistics.topicStatistics(v.getContext(),poTopic.topic);
							startActivity(intent);
						}
					}
				});
			}
		}
	}
	

	/**
	 * Row layout the base class inflates for video rows.
	 */
	@Override
	protected int getViewConvertViewId() {
		return R.layout.square_item_video;
	}

	@Override
	protected void getViewBottom(POChannel po, FragmentVideoList.ViewHolder viewHolder,
			int position) {
		// After the base binding, ChannelHelper resizes the video area and the play count is
		// filled from its formatted string.
		super.getViewBottom(po, viewHolder, position);
		
		ChannelHelper.resizeVideo(getActivity(), mImageFetcher, viewHolder, po);		
		
		viewHolder.playCount.setText(getString(R.string.feed_play_count_format, po.stat_vcnt_nice));
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Layouts are inflated only for new views, and listeners for types 1, 4 and 5 are set once
		// then because they do not depend on the item. The second switch binds item data on every
		// call.
		final POSquare poSquare = getItem(position);

		ViewHolder holder;
		// Defaults to 6 when reading contentType throws, for example on a null item, so that
		// position is drawn as a base video row.
		int contentType = 6;
		try {
			contentType = poSquare.contentType;
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		// Reusing convertView as is depends on getItemViewType giving the same contentType, so a
		// recycled view already has this type's layout.
		if (convertView == null) {
			switch (contentType) {
			case 0:
				// 活动
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.square_item_activities, null);
				break;
			case 1:
				// 推荐明星等
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.square_item_recommend_follow_star, null);
				convertView.findViewById(R.id.square_star).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(new Intent(getActivity(),
										SquareStarActivity.class));
							}
						});
				convertView.findViewById(R.id.square_people).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(new Intent(getActivity(),
										SquarePeopleActivity.class));
							}
						});
				convertView.findViewById(R.id.square_new_friend).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(Utils.checkLoginAndDialog(getActivity())){
									startActivity(new Intent(getActivity(),
											NewFriendsActivity.class));
								}

							}
						});
				
				break;
			case 2:
				// 推荐分类
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.square_item_channel_category, null);
				break;
			case 3:
				// 热门话题
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.square_item_hot_topic, null);
				break;
			case 4:
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.square_item_star, null);
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						v.getContext().startActivity(
								new Intent(getActivity(),
										SquareStarActivity.class));
					}
				});
				break;
				
			case 5:
				// 热门推荐
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.square_item_hot_recommend, null);
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(Utils.checkLoginAndDialog(getActivity())){
							startActivity(new Intent(getActivity(),
									VideoRandomActivity.class));
						}

					}
				});
				break;
			case 6:
				// 朋友圈视频
				convertView = super.getView(position, convertView, parent);
				break;
			default:
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.square_item_activities, null);
				break;
			}

			// Type 6 rows keep the base class holder as their tag, because the type 6 binding
			// below reads it back; the empty local holder only tags the other types.
			if (contentType != 6) {
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
		} else {
			if (contentType != 6) {
				holder = (ViewHolder) convertView.getTag();
			}
		}

		// Types 1 and 5 bind no item data; their views are fixed.
		switch (contentType) {
		case 0:
			// 活动 条幅
			setSquareActivity(convertView, poSquare.activities);
			break;
		case 2:
			// 推荐分类
			setSquareCategory(convertView, poSquare.channels);
			break;
		case 3:			
			// 热门话题
			setTopics(poSquare.topics, convertView);
			break;
		case 4:
			
			// 明星
			setStarLabel((RelativeLayout)convertView, poSquare.users);
			
			break;
		case 6:
			// 朋友圈视频
			convertView = super.getView(position, convertView, parent);
			// The base holder's name and icon are then overwritten with the square's own title and
			// image.
			FragmentVideoList.ViewHolder viewHolder = (FragmentVideoList.ViewHolder) convertView.getTag();
			
			if (viewHolder != null) {
				if (poSquare != null) {
					viewHolder.nickName.setText(poSquare.title);
				}
				if (viewHolder.nickName != null) {
					viewHolder.nickName.setText(StringUtils.isEmpty(poSquare.title) ? "" : poSquare.title);
				}
				if (poSquare != null && poSquare.img != null && mImageFetcher != null) {
					// Corner radius 0 is set before the square image is loaded into the icon.
					viewHolder.icon.setCornerRadius(0);
					mImageFetcher.loadImage(poSquare.img, viewHolder.icon);
				}

				// The listener is set again on each bind so a recycled row opens the category of
				// its current item.
				viewHolder.convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						goVideoCategoryActivity(poSquare);
					}
				});
			}
			break;
		default:
			break;
		}

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Must stay above every contentType, as ListView requires getItemViewType to return values
		// from 0 to getViewTypeCount minus one; here that is 0 to 6.
		return 7;
	}

	@Override
	public int getItemViewType(int position) {
		// Keeps the base class type if reading the item throws.
		int type = super.getItemViewType(position);
		try {
			type = getItem(position).contentType;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}

	@Override
	public void onClick(View v) {
		/**
		 * 4 信息 8 搞笑 9 生活 10 萌娃 11 宠物 12 大V 13 旅拍 14美女 15创意
		 * 16明星代言
		 * */
		Intent intent = null;
		// Each fixed category id opens SqureStarAndPeopleActivity with a category number and
		// label; for example R.id.funny sends 8 with the funny label. Ids that are not listed
		// leave intent null, so nothing starts.
		switch (v.getId()) {
		case R.id.star:
			intent = new Intent(getActivity(), StarActivity.class);
			break;
		case R.id.expert:
			intent = new Intent(getActivity(), ExpertActivity.class);
			break;
		case R.id.recommend:
			intent = new Intent(getActivity(), SqureStarAndPeopleActivity.class);
			intent.putExtra("category", 1);
			intent.putExtra("title", getString(R.string.square_label_recommend));
			break;
		case R.id.hot:
			intent = new Intent(getActivity(), SqureStarAndPeopleActivity.class);
			intent.putExtra("category", 2);
			intent.putExtra("title", getString(R.string.square_label_hot));
			break;
		case R.id.info:
			intent = new Intent(getActivity(), SqureStarAndPeopleActivity.class);
			intent.putExtra("category", 4);
			intent.putExtra("title", getString(R.string.square_label_info));
			break;
		case R.id.funny:
			intent = new Intent(getActivity(), SqureStarAndPeopleActivity.class);
			intent.putExtra("category", 8);
			intent.putExtra("title", getString(R.string.square_label_funny));
			break;
		case R.id.life:
			intent = new Intent(getActivity(), SqureStarAndPeopleActivity.class);
			intent.putExtra("category", 9);
			intent.putExtra("title", getString(R.string.square_label_life));
			break;
		case R.id.baby:
			intent = new Intent(getActivity(), SqureStarAndPeopleActivity.class);
			intent.putExtra("category", 10);
			intent.putExtra("title", getString(R.string.square_label_baby));
			break;
		case R.id.pet:
			intent = new Intent(getActivity(), SqureStarAndPeopleActivity.class);
			intent.putExtra("category", 11);
			intent.putExtra("title", getString(R.string.square_label_pet));
			break;
		case R.id.very_people:
			intent = new Intent(getActivity(), SqureStarAndPeopleActivity.class);
			intent.putExtra("category", 12);
			intent.putExtra("title", getString(R.string.square_label_very_people));
			break;
		case R.id.tour:
			intent = new Intent(getActivity(), SqureStarAndPeopleActivity.class);
			intent.putExtra("category", 13);
			intent.putExtra("title", getString(R.string.square_label_tour));
			break;
		case R.id.square_girl:
			intent = new Intent(getActivity(), SqureStarAndPeopleActivity.class);
			intent.putExtra("category", 14);
			intent.putExtra("title", getString(R.string.square_label_girl));
			break;
		case R.id.idea:
			intent = new Intent(getActivity(), SqureStarAndPeopleActivity.class);
			intent.putExtra("category", 15);
			intent.putExtra("title", getString(R.string.square_label_idea));
			break;
		case R.id.star_video:
			intent = new Intent(getActivity(), SqureStarAndPeopleActivity.class);
			intent.putExtra("category", 16);
			intent.putExtra("title", getString(R.string.square_label_star_video));
			break;
		case R.id.search_textview:
			// If the login check fails, the method returns without starting anything.
			if(Utils.checkLoginAndDialog(getActivity())) {
				intent = new Intent(getActivity(), SearchActivity.class);
			} else {
				return;
			}
			break;
		}
		if (intent != null)
			startActivity(intent);
	}

	/****
	 * 大图轮流
	 ****/
	public class ImageAdapter extends ArrayAdapter<POTopic> {
		int mGalleryItemBackground;

		private List<POTopic> list;

		public List<POTopic> getList() {
			return list;
		}

		public void setList(List<POTopic> list) {
			this.list = list;
		}

		public ImageAdapter(Context mContext, int mGalleryItemBackground,
				List<POTopic> list) {
			super(mContext, mGalleryItemBackground, list);
			this.list = list;

		}

		@Override
		public int getCount() {
			// The count is read from the list field, which setList can replace.
			return getList().size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			POTopic poTopic = getItem(position);
			if (convertView == null) {
				convertView = new ImageView(getActivity());
			}
			int itemWidth = DeviceUtils.getScreenWidth(getActivity());
			// Height follows a 140:640 ratio of the screen width, multiplied before dividing to
			// keep precision: a 1080 wide screen gives 151200/640 = 236 pixels.
			params.height = itemWidth * 140/640;
			convertView.setLayoutParams(params);

			((ImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
			// A banner without mobileBanner gets no new image, so a recycled view keeps its old
			// one.
			if (poTopic.mobileBanner != null && mImageFetcher != null) {
				mImageFetcher.loadImage(poTopic.mobileBanner,
						(ImageView) convertView);
			}

			return convertView;
		}
	}

	/**
	 * Does work only when isRefreshData is set: it installs a new adapter, dots and listeners. The
	 * flag is cleared only when list is not null, so a null list is tried again on the next bind.
	 */
	private void setSquareActivity(View convertView, final ArrayList<POTopic> list) {
		if (isRefreshData) {
			MyFocusGallery mImagesGallery = (MyFocusGallery) convertView
					.findViewById(R.id.focusGallery);
			ImageAdapter spinnerAdapter = new ImageAdapter(getActivity(), 0,
					list);
			mImagesGallery.setAdapter(spinnerAdapter);
			if (list != null) {// 填充点
				imageTextViews = new ImageView[list.size()];
				LinearLayout dotLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.dot_linearLayout);
				// The container is cleared first so repeated loads do not stack old dots.
				dotLinearLayout.removeAllViews();
				for (int i = 0; i < imageTextViews.length; i++) {
					imageTextViews[i] = new ImageView(getActivity());
					imageTextViews[i].setPadding(10, 10, 10, 10);
					dotLinearLayout.addView(imageTextViews[i]);
				}
				mImagesGallery
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						POTopic mTopic = list.get(position);
						// topicType "url" opens the link in an external viewer and appends the
						// user token when logged in. "activity" passes innerbanner rather than
						// mobileBanner. Other types do nothing.
						if("url".equalsIgnoreCase(mTopic.topicType)){
							String url = mTopic.url;
							if(VineApplication.isLogin()){
								url = LoginUtils.appendToken(url, VineApplication.getUserToken());
							}
							startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
							UMengStatistics.bannerStatistics(parent.getContext(),mTopic.title);
						}else if("activity".equalsIgnoreCase(mTopic.topicType)){
							Intent intent = new Intent(getActivity(),ActivityActivity.class);
							intent.putExtra("imgUrl",mTopic.innerbanner);
							intent.putExtra("stpid", mTopic.stpid);
							intent.putExtra("title", mTopic.topic);
							startActivity(intent);
							UMengStatistics.bannerStatistics(parent.getContext(),mTopic.topic);
						}
					}
				});
				mImagesGallery
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(
									AdapterView<?> parent, View view,
									int position, long id) {
								Logger.systemErr("position " + position);
								// The selected position gets the big dot and the others the small
								// dot; this needs one dot per gallery item.
								for (int i = 0; i < imageTextViews.length; i++) {
									if (i == position)
										imageTextViews[i]
												.setImageResource(R.drawable.big_dot);
									else
										imageTextViews[i]
												.setImageResource(R.drawable.small_dot);
								}
							}

							@Override
							public void onNothingSelected(
									AdapterView<?> arg0) {
							}
						});
				isRefreshData = false;
			}
		}
	}

	/**** 推荐分类 ****/
	private void setSquareCategory(View convertView,
			final ArrayList<POSquare> list) {

		// Computes the width the grid cells share, then installs a new adapter on every bind.
		MyGridView mMyGridView = (MyGridView) convertView
				.findViewById(R.id.channel_gridview);
		gridViewLayoutParams = (LinearLayout.LayoutParams) mMyGridView
				.getLayoutParams();

		int leftRightMargin = gridViewLayoutParams.leftMargin
				+ gridViewLayoutParams.rightMargin;

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// The cast applies to density alone before multiplying, so density 3.0 gives 18 pixels of
		// padding per side.
		int setPadding = (int) density * 6;
		
		screenWidth = DeviceUtils.getScreenWidth(getActivity());
		// Example: a 1080 screen with 40 pixels of margins and 18 pixels of padding leaves 1080 -
		// 40 - 36 = 1004.
		screenWidth = screenWidth - leftRightMargin - setPadding * 2;
		// GridViewAdapter reads screenWidth when it builds each cell, so the width must be set
		// before the adapter.
		mMyGridView.setAdapter(new GridViewAdapter(getActivity(), 0, list));
	}

	/**
	 * Grid adapter for channel categories; each cell is a third of screenWidth wide with a 170:204
	 * height. With screenWidth 1004 that is 334 wide and 334*170/204 = 278 tall.
	 */
	public class GridViewAdapter extends ArrayAdapter<POSquare> {
		int mGalleryItemBackground;

		private List<POSquare> list;

		public GridViewAdapter(Context mContext, int mGalleryItemBackground,
				List<POSquare> list) {
			super(mContext, mGalleryItemBackground, list);
			this.list = list;

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final POSquare poSquare = getItem(position);

			ViewHolder viewHolder;
			if (convertView != null) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater
						.from(getActivity())
						.inflate(
								R.layout.square_item_channel_category_gridview_item,
								null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);

			}
			
			((RelativeLayout.LayoutParams) viewHolder.imageView
					.getLayoutParams()).width  = screenWidth/3;
			((RelativeLayout.LayoutParams) viewHolder.imageView
					.getLayoutParams()).height  = screenWidth/3 * 170/204;
			// Items without an image skip loading, so a recycled cell keeps its old image.
			if (poSquare.img != null) {				
				mImageFetcher.loadImage(poSquare.img, viewHolder.imageView);
			}

			viewHolder.categoryName.setText(poSquare.title);
			// A cell click goes through the same category routing as type 6 rows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					goVideoCategoryActivity(poSquare);
				}
			});
			return convertView;
		}

		/**
		 * Holds the name and image views so recycled cells skip the view lookups.
		 */
		private class ViewHolder {
			public TextView categoryName;
			public ImageView imageView;

			public ViewHolder(View convertView) {
				categoryName = (TextView) convertView
						.findViewById(R.id.category_name);

				imageView = (ImageView) convertView
						.findViewById(R.id.imageview);
			}
		}
	}

	/**
	 * Empty tag for rows other than type 6; it holds no views.
	 */
	private class ViewHolder {

		public ViewHolder(View convertView) {
		}
	}

	/**
	 * Maps categoryId to a category number and title: "1001" gives 1 with the recommend label,
	 * "1002" gives 2, and other ids are parsed as integers. For example "9" gives 9, while a
	 * non-numeric id keeps the default 1. Every other branch uses the item's own title.
	 */
	private void goVideoCategoryActivity(POSquare poSquare) {
		int category = 1;
		String title = "";
		if (poSquare.categoryId.equalsIgnoreCase("1001")) {
			category = 1;
			title = getString(R.string.square_label_recommend);
		} else if (poSquare.categoryId.equalsIgnoreCase("1002")) {
			category = 2;
			title = poSquare.title;
		} else if (poSquare.categoryId.equalsIgnoreCase("16")) {
			// 明星代言
			category = 16;
			title = poSquare.title;
		} else {
			try {
				category = Integer.parseInt(poSquare.categoryId);
			} catch (Exception e) {
			}
			title = poSquare.title;
		}
		// The statistic is recorded with the title before the screen starts.
		UMengStatistics.categoryStatistics(getActivity(),title);
		Intent intent = new Intent(getActivity(), SqureStarAndPeopleActivity.class);
		intent.putExtra("category", category);
		intent.putExtra("title", title);
		Logger.e("[FragmentSquareList]", "category:"+category+"categoryId"+poSquare.categoryId);
		startActivity(intent);
	}

	/**
	 * Maps an adapter position into mChannels, which works when the type 6 items are the last
	 * entries of the list. With 10 items and 4 channels, position 8 gives 8 - (10 - 4) = 2.
	 * Earlier positions clamp to the first channel, and positions past the end give null.
	 */
	@Override
	protected POChannel getVideoItem(int position) {
		position = position - (getCount() - mChannels.size());
		if (position < 0) position = 0;
		if (position < mChannels.size())
			return mChannels.get(position);

		return null;
	}

	@Override
	protected List<POChannel> getAllVideo() {
		// Returns the live list, which onPaged clears and refills on each load.
		return mChannels;
	}
	
	@Override
	protected void onComplate(List<POSquare> mTempValues, String msg) {
		super.onComplate(mTempValues, msg);
		// Set after the base class has handled the new items, so the next banner bind rebuilds the
		// gallery.
		isRefreshData = true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
}
