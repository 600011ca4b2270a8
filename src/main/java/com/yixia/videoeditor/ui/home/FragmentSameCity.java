/*
 * Shows a waterfall of nearby videos, with the user's city in the header and a panel for choosing
 * between the "face" list and the "hot" list. An AMap location client finds the city. When a fix
 * fails, the city from the last server reply is shown instead. fetchPage turns the chosen dataType
 * into a sortType, calls the nearby API and records which kind of list the server actually
 * returned in loadType. onLoadResult shows rows only when loadType matches dataType, and
 * onLoadFinished reloads when they differ. UI changes from the listener, fetchPage and
 * selectDataType are posted to uiHandler as message codes 10 to 13. Like events from EventBus
 * patch like counts in rows that are already shown.
 */
package com.yixia.videoeditor.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.api.ChannelApi;
import com.yixia.videoeditor.g.CacheStore;
import com.yixia.videoeditor.dao.BeanDao;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POLocation;
import com.yixia.videoeditor.po.PONearbyResult;
import com.yixia.videoeditor.po.POSatisticsCache;
import com.yixia.videoeditor.po.PraiseEBEntity;
import com.yixia.videoeditor.ui.home.videolist.VideoListActivity;
import com.yixia.videoeditor.ui.location.LocationManager;
import com.yixia.videoeditor.ui.view.ActionDialog;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.yixia.videoeditor.ui.view.ListCallbackHelper;
import com.yixia.videoeditor.ui.view.ScrollableLayout;
import com.yixia.videoeditor.ui.view.waterfall.WaterFallListView;
import com.yixia.videoeditor.ui.view.waterfall.WaterFallRefreshListView;
import com.yixia.videoeditor.utils.LocationUtils;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.StatisticsTracker;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils2;

import java.io.Serializable;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 同城页
 */
public class FragmentSameCity extends FragmentVideoSmallBase implements
		View.OnClickListener, Animation.AnimationListener, LocationManager.LocationCallback,
		ActionDialog.RelationListener, Observer, ListCallbackHelper.OnListEventListener {
	/** 定位得到的城市名 */
	private String cityName = "";
	/** 位置图标 */
	private View locationIconView;
	/** 服务器返回的数据类型：1=bscore 2=hot */
	private int loadType = 1;
	/** 选择的数据类型：1=面貌 2=热门 */
	private int dataType = 1;
	/** 同城面貌 */
	private final int typeFace = 1;
	/** 同城热门 */
	private final int typeHot = 2;
	/** 同城热门下拉框标题 */
	private TextView dataTypeText;
	// 输入筛选界面
	private View selectPanel;
	// 同城-面貌按钮
	private RelativeLayout faceSelectLayout;
	// 同城-热门按钮
	private RelativeLayout hotSelectLayout;
	// 排序按钮
	private RelativeLayout selectTypeLayout;
	// 面貌、热门选择按钮
	private Button typeFaceButton;
	private Button typeHotButton;
	// 转起来
	private RotateAnimation locationRotateAnimation;
	// 平移进入筛选的动画
	private TranslateAnimation selectInAnimation;
	// 平移推出筛选的动画
	private TranslateAnimation selectOutAnimation;
	// 当前位置显示的TextView
	private TextView currentLocationText;
	/**
	 * Tapping this layout restarts location through startLocation.
	 */
	private RelativeLayout loadLocationLayout;
	private LinearInterpolator rotateInterpolator = new LinearInterpolator();
	// 是否已开始定位
	private boolean hasLocated = false;
	/** hot-热门 bscore-面貌 */
	private String sortType = "bscore";
	// 刷新列表数据位置排序类型
	private final String defaultSortType = "bscore";
	// 刷新列表数据热门排序类型
	private final String hotSortType = "hot";
	/**
	 * Event id given to statisticsTracker for the click, expose and show counts of this page.
	 */
	private int statEventId = 10002;
	private BeanDao<POSatisticsCache> statisticsCache;
	private StatisticsTracker statisticsTracker;
	// 下拉刷新布局
	private PtrClassicFrameLayout pullRefreshLayout;
	// 刷新滚动布局
	private ScrollableLayout scrollableLayout;
	/**
	 * Set only by onLocationUpdated, from LocationManager's current location.
	 */
	private POLocation currentLocation;
	/**
	 * Area from the most recent non-null nearby result. The location listener falls back to its
	 * city when a fix fails.
	 */
	private PONearbyResult.AreaInfo lastAreaInfo;
	private View rootView;
	// 是否由下拉刷新触发的加载
	private boolean isPullRefreshing = false;
	ExecutorService executorService = Executors.newSingleThreadExecutor();
	private Handler uiHandler;
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	/**
	 * Created in the constructor and attached to each new client that startLocation builds.
	 */
	AMapLocationListener locationListener;

	// 记录此页面，产生唯一ID
	private String requestId;

	/**
	 * The handler and the listener are built here so they exist before any view or visibility
	 * callback can post to them or attach them.
	 */
	public FragmentSameCity() {
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				// Codes: 10 shows the server's area city, 11 shows the location failure text, 12
				// reloads after a type change, 13 is sent before each network fetch to end the
				// pull header and set up the loading view.
				switch (message.what) {
					case 10: {
						// 定位失败时显示服务器返回的区域
						PONearbyResult.AreaInfo areaInfo = (PONearbyResult.AreaInfo) message.obj;
						// An area with an empty city leaves the header text as it was.
						if (StringUtils.isNotEmpty(areaInfo.city)) {
							showLocationText(areaInfo.city);
						}
						break;
					}
					case 11:
						showLocationText(getString(R.string.location_fail));
						break;
					// Posted by selectDataType on a user choice. It hides the old rows, closes the
					// panel and refetches from page 1.
					case 12: {
						// 切换了数据类型，重新加载
						waterfallList.setVisibility(View.GONE);
						toggleSelectPanel();
						pageIndex = 1;
						reload = true;
						refresh();
						break;
					}
					case 13: {
						pullRefreshLayout.refreshComplete();
						// obj is true for a page-1 fetch. The loading view then replaces the list,
						// except during a pull refresh, where the pull header already shows
						// progress. Other pages just hide the loading view.
						if ((Boolean) message.obj && !isPullRefreshing) {
							loadingView.setVisibility(View.VISIBLE);
							waterfallList.setVisibility(View.GONE);
						} else {
							loadingView.setVisibility(View.GONE);
						}
						isPullRefreshing = false;
						break;
					}
					default:
						break;
				}
			}
		};
		locationListener = new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				// An error code of 0 is AMap's success code. Any other code, or a null location,
				// takes the fallback branches below.
				if (location != null && location.getErrorCode() == 0) {
					Logger.debug("sundu", LocationUtils.toLogString(location));
					String city;
					if (location.getProvince().equals(location.getCity())) {
						city = location.getCity();
					} else {
						city = location.getCity();
					}
					// An empty city leaves "locating" on screen with the icon spinning, and the
					// client keeps sending fixes every 5000 ms.
					if (city != null && !"".equals(city)) {
						cityName = city;
						showLocationText(city);
					}
				} else if (lastAreaInfo != null) {
					Message message = new Message();
					message.what = 10;
					message.obj = lastAreaInfo;
					uiHandler.sendMessage(message);
					cityName = lastAreaInfo.city;
				} else {
					// With no server area to fall back on, message 11 shows the failure text.
					uiHandler.sendEmptyMessage(11);
				}
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// 使用inflater为Fragment实例化布局
		rootView = inflater.inflate(R.layout.same_city_layout, null);
		Logger.debug("sundu", "FragmentSameCity onCreat");
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		pullRefreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.refreshscrollLayout);
		scrollableLayout = (ScrollableLayout) rootView.findViewById(R.id.ScrollableLayout);
		// Registers this fragment as the scrollable container, so ScrollableLayout reads the list
		// through getListView.
		scrollableLayout.getHelper().setCurrentScrollableContainer(this);
		// 自动定位按钮
		loadLocationLayout = (RelativeLayout) rootView
				.findViewById(R.id.load_location);
		// 排序按钮
		selectTypeLayout = (RelativeLayout) rootView
				.findViewById(R.id.select_type_button);
		loadLocationLayout.setOnClickListener(this);
		selectTypeLayout.setOnClickListener(this);
		// 当前位置图标
		locationIconView = rootView.findViewById(R.id.locationview);
		// 同城头上的--面貌和热门--筛选下拉标题
		dataTypeText = (TextView) rootView.findViewById(R.id.select_data_type);
		// 筛选对话框界面
		selectPanel = rootView.findViewById(R.id.same_city_select_layout);
		// 当前位置显示的TextView
		currentLocationText = (TextView) rootView
				.findViewById(R.id.current_location);

		// 定位转起来的动画界面设置:
		locationRotateAnimation = (RotateAnimation) AnimationUtils
				.loadAnimation(getContext(), R.anim.same_city_location);
		// 定位转起来的旋转时间
		locationRotateAnimation.setDuration(getResources().getInteger(
				R.integer.loation_roate_speed));
		// 转起来的插值器
		locationRotateAnimation.setInterpolator(rotateInterpolator);
		// ---筛选：面貌和热门
		faceSelectLayout = (RelativeLayout) rootView
				.findViewById(R.id.same_city_select_face);
		hotSelectLayout = (RelativeLayout) rootView
				.findViewById(R.id.same_city_select_hot);
		faceSelectLayout.setOnClickListener(this);
		hotSelectLayout.setOnClickListener(this);

		typeFaceButton = (Button) rootView
				.findViewById(R.id.type_face_select);
		typeHotButton = (Button) rootView.findViewById(R.id.type_hot_select);

		// 先将面貌置为选择状态，热门取消
		typeFaceButton.setSelected(true);
		typeHotButton.setSelected(false);
		// 更新下拉框显示
		dataTypeText.setText(getString(R.string.same_city_data_type_face));
		((WaterFallRefreshListView) waterfallList).setCanPull(false);
		statisticsCache = new BeanDao<>();
		statisticsTracker = new StatisticsTracker(true);
		// 加载筛选面板动画
		checkNetwork();
		// 相对于本地数据,优先尝试刷新数据，当无网络连接时，提示连网
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			// Offline: only a toast, with no request. A later pull or a tap on the empty view can
			// retry.
			ToastUtils2.showNetworkError();
		} else {
			// 刷新列表中的视频，即向服务器请求数据后的视频刷新
			refresh();
		}

		// 下拉刷新
		setupPullToRefresh();
		// loadType is 1 on first creation, or the type the server last returned when the view is
		// rebuilt. Passing true updates the buttons and title without posting a reload.
		if (loadType == typeFace) {
			selectDataType(typeFace, true);
		} else {
			// 选择同城热门
			selectDataType(typeHot, true);
		}
		// The panel starts hidden, so the first tap on the sort button slides it in.
		selectPanel.setVisibility(View.GONE);

		// When no location has been started and no city is known, location starts if the page is
		// already visible; otherwise the remembered city is shown again after the view is rebuilt.
		if (!hasLocated && cityName.isEmpty()) {
			if (getUserVisibleHint()) {
				startLocation();
				hasLocated = true;
			}
		} else {
			// 显示已定位的城市
			currentLocationText.setText(cityName);
		}

	}

	/**
	 * Loads the panel's slide-in and slide-out animations. toggleSelectPanel uses them, so this
	 * must run before any toggle.
	 */
	private void checkNetwork() {
		selectInAnimation = (TranslateAnimation) AnimationUtils
				.loadAnimation(getContext(), R.anim.same_city_select_in);
		selectOutAnimation = (TranslateAnimation) AnimationUtils
				.loadAnimation(getContext(), R.anim.same_city_select_out);
	}

	/**
	 * Counts the click, then opens the video list with up to 10 channels starting at the tapped
	 * one. referPageId is 0 when no refer page is set.
	 */
	@Override
	protected void openChannel(POChannel channel, int channelPos) {
		if (statisticsTracker != null) {
			statisticsTracker.click(statEventId);
		}
		Intent intent = new Intent(getActivity(), VideoListActivity.class);
		// 传递从点击位置开始的一页视频
		List<POChannel> mchannelPageList = getChannelPage(channelPos);
		intent.putExtra("list", (Serializable) mchannelPageList);
		intent.putExtra("referPageId", referPageInfo != null ? referPageInfo.pageId : 0);
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
			case R.id.load_location:
				startLocation();
				break;
			case R.id.select_type_button:
				toggleSelectPanel();
				break;
			case R.id.same_city_select_face:
				selectDataType(typeFace, false);
				break;
			case R.id.same_city_select_hot:
				selectDataType(typeHot, false);
				break;
		}
	}

	/**
	 * A new requestId on each start. onPraiseEvent ignores events that carry this id.
	 */
	@Override
	public void onStart() {
		super.onStart();
		requestId = UUID.randomUUID().toString();
		// Registered in onStart and unregistered in onStop, so events reach the page only while it
		// is started.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * Sticky, so the last posted like event is also delivered as soon as the page registers.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onPraiseEvent(PraiseEBEntity params) {
		try {
			// 是否更新喜欢状态--重新获取数据刷新
			if (params != null && !StringUtils.isEmpty(params.scid)) {
				POChannel channel = findChannelByScid(params.scid);
				if (channel != null && StringUtils.isNotEmpty(channel.scid)
						&& getActivity() != null && isAdded()) {
					// Called for every matching row, even when its counts are unchanged.
					ChannelItemBinder.onPraiseHandled();
					if (StringUtils.isNotEmpty(params.eventId)
							&& !params.eventId.equals(requestId)
							&& (channel.selfmark != params.selfmark
							|| channel.like_count != params.like_count)) {
						// 数据变了才刷新
						channel.selfmark = params.selfmark;
						channel.like_count = params.like_count;
						notifyDataChanged();
					}
				}
			}
		} catch (Exception ex) {
			Logger.error(ex.getMessage() + "");
		}
	}

	/**
	 * Linear scan that returns the first row with the same scid. It returns null when items is
	 * null or scid is empty.
	 */
	private POChannel findChannelByScid(String scid) {
		if (items != null && !StringUtils.isEmpty(scid)) {
			for (POChannel channel : items) {
				if (scid.equals(channel.scid)) {
					return channel;
				}
			}
		}
		return null;
	}

	/**
	 * effectiveSelect true only syncs the buttons and the title; false also posts message 12 to
	 * reload. Example: tapping hot while face is shown sets dataType 2, and message 12 closes the
	 * panel and refetches page 1 with sortType "hot".
	 */
	private void selectDataType(int selectType, boolean effectiveSelect) {
		switch (selectType) {
			case typeFace:
				dataType = typeFace;
				typeFaceButton.setSelected(true);
				typeHotButton.setSelected(false);
				dataTypeText
						.setText(getString(R.string.same_city_data_type_face));
				break;
			case typeHot:
				dataType = typeHot;
				typeFaceButton.setSelected(false);
				typeHotButton.setSelected(true);
				dataTypeText
						.setText(getString(R.string.same_city_data_type_hot));
				break;
		}
		if (!effectiveSelect) {
			uiHandler.sendEmptyMessage(12);
		}
	}

	// 点击按钮触发
	private void toggleSelectPanel() {
		// Showing makes the panel visible before the slide-in. Hiding leaves it visible during the
		// slide-out, and onAnimationEnd sets it GONE once this fragment is the out-animation's
		// listener.
		if (selectPanel.getVisibility() == View.GONE) {
			selectPanel.setVisibility(View.VISIBLE);
			selectPanel.startAnimation(selectInAnimation);
		} else {
			selectPanel.startAnimation(selectOutAnimation);
			selectOutAnimation.setAnimationListener(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 页面首次可见时开始定位
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Logger.debug("sundu",
				"FragmentSameCity setUserVisibleHintLoadtype = " + loadType);
		// hasLocated makes this start location only the first time the page becomes visible while
		// attached to an activity.
		if (isVisibleToUser) {
			Logger.debug("sundu", "SameCity isVisibleToUser");
			// 首次可见时开始定位
			if (!hasLocated && getActivity() != null) {
				startLocation();
				hasLocated = true;
			}
		}
	}

	/**
	 * 开始重定位
	 */
	private void startLocation() {
		if (getActivity() != null) {
			// 同城框显示加载位置中
			showLocationText(getResources().getString(R.string.location_ing));
			// 转起来
			locationIconView.startAnimation(locationRotateAnimation);
			// 开始定位
			Logger.debug("sundu", "开始定位");
			if (locationClient != null) {
				locationClient.onDestroy();
			}
			locationClient = new AMapLocationClient(getContext());
			locationOption = new AMapLocationClientOption();
			//设置定位模式为高精度模式
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			locationClient.setLocationListener(locationListener);
			//设置定位参数
			//返回地址信息数据
			locationOption.setNeedAddress(true);
			//不优先使用gps定位
			locationOption.setGpsFirst(false);
			//不使用缓存定位
			locationOption.setLocationCacheEnable(false);
			//设置定位间隔,单位毫秒
			locationOption.setInterval(5000);
			locationClient.setLocationOption(locationOption);
			//启动定位
			locationClient.startLocation();
		}
	}

	/**
	 * 结束重定位
	 */
	private void stopLocation() {
		Logger.debug("sundu", "结束定位");
		if (locationClient != null) {
			// 结束定位
			locationClient.stopLocation();
		}
	}

	/**
	 * When needsAdapter is set, a non-empty cached list is returned without any network call.
	 * Otherwise dataType picks sortType (1 gives "bscore", 2 gives "hot"), message 13 is posted
	 * and the nearby API is called. A null result returns null and leaves loadType and
	 * lastAreaInfo unchanged.
	 */
	@Override
	protected List<POChannel> fetchPage(int fetchPage, int pageSize)
			throws Exception {
		List<POChannel> channels = null;
		if (needsAdapter) {
			// 加载本地缓存的视频列表
			channels = loadCachedChannels();
			if (channels != null && channels.size() > 0) {
				return channels;
			}
		}
		// 尝试获取服务器视频数据
		if (dataType == typeFace) {
			sortType = defaultSortType;
		} else {
			sortType = hotSortType;
		}
		Message refreshStopMsg = new Message();
		refreshStopMsg.what = 13;
		refreshStopMsg.obj = (pageIndex == 1);
		uiHandler.sendMessage(refreshStopMsg);
		PONearbyResult result = ChannelApi.getNearby(pageIndex, pageSize, sortType);

		if (result != null) {
			channels = result.list;

			// The server may return another kind than the one asked for. "bscore" maps to typeFace
			// and anything else maps to typeHot, and onLoadResult compares this with dataType.
			if (result.getSameCityType().equals("bscore")) {
				loadType = typeFace;
			} else {
				loadType = typeHot;
			}
			// Exposure and show counts are recorded only while the page is visible to the user.
			if (getUserVisibleHint() && statisticsTracker != null) {
				statisticsTracker.expose(statEventId,
						channels != null ? channels.size() : 0);
				statisticsTracker.show(statEventId);
			}

			lastAreaInfo = result.areaInfo;
		} else {
			channels = null;
		}

		return channels;
	}

	/**
	 * Drops results of a kind the user no longer has selected. Example: dataType 2 but the server
	 * answered "bscore", so loadType 1 and nothing is shown; onLoadFinished then decides whether
	 * to reload.
	 */
	@Override
	protected void onLoadResult(List<POChannel> items, String msg) {
		// 只显示与当前选择类型一致的数据
		if (dataType == loadType) {
			Logger.debug("sundu", "isRefresh = " + reload);
			super.onLoadResult(items, msg);
			if (items != null && items.size() != 0) {
				loadingView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				waterfallList.setVisibility(View.VISIBLE);
			} else if (!NetworkUtils.isNetworkAvailable(getActivity()) && isResumed()) {
				ToastUtils2.showNetworkError();
				emptyView.setText(R.string.checknetwork);
			}
		}
	}

	/**
	 * Reloads only when the server returned another kind and the request was also sent for another
	 * kind. Example: hot (2) picked while a "bscore" request was running, the reply is bscore, so
	 * 1≠2 and 1≠2 and it reloads. If "hot" was sent but bscore came back, the second test is 2==2,
	 * so it does not reload again.
	 */
	@Override
	protected void onLoadFinished() {
		super.onLoadFinished();
		// 如果网络不可用：toast提示,不更新列表
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			// 返回的数据类型与选择的不一致时重新加载
			if (dataType != loadType
					&& (defaultSortType.equals(sortType) ? typeFace : typeHot) != dataType) {
				forceReload = true;
				pageIndex = 1;
				reload = true;
				waterfallList.setVisibility(View.GONE);
				refresh();
			}
		} else if (isResumed()) {
			ToastUtils2.showNetworkError();
			emptyView.setText(R.string.checknetwork);
		}
	}

	/**
	 * When needsAdapter is set and the network is up, the waterfall is reset and a network refresh
	 * follows the items just loaded.
	 */
	@Override
	protected void onItemsLoaded(List<POChannel> localItems) {
		super.onItemsLoaded(localItems);
		// 判断fragment是否存在
		if (!isAdded() || getActivity() == null) {
			return;
		}

		if (needsAdapter && NetworkUtils.isNetworkAvailable(getActivity())) {
			((WaterFallListView) waterfallList).resetList();
			if (!NetworkUtils.isNetworkAvailable(getActivity())) {
				ToastUtils2.showNetworkError();
			} else {
				refresh();
			}
		}
	}

	/**
	 * Reads the stored "cache_samecity" JSON. A missing value or a parse failure returns null, so
	 * fetchPage goes to the network.
	 */
	private List<POChannel> loadCachedChannels() {
		try {
			String historyJson = CacheStore.getString("cache_samecity", "");
			if (StringUtils.isNotEmpty(historyJson)) {
				return ChannelApi.parseChannels(historyJson);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Always stops the icon spinning and shows the text view. Only a non-empty value stops
	 * locating and replaces the text, so null or empty keeps the previous text.
	 */
	private void showLocationText(String location) {
		locationIconView.clearAnimation();
		currentLocationText.setVisibility(View.VISIBLE);
		if (StringUtils.isNotEmpty(location)) {
			// 停止定位
			stopLocation();
			// 显示定位
			currentLocationText.setText(location + "");
		}
	}

	/**
	 * Shows the city name of LocationManager's current location.
	 */
	@Override
	public void onLocationUpdated() {
		// 首页切换位置成功以后，回调这个函数，更新当前位置
		currentLocation = LocationManager.getCurrentLocation();
		showLocationText(currentLocation.city_name);
	}

	/**
	 * A POLocation's name goes to the header; all data is also passed on to the base class.
	 */
	@Override
	public void update(Observable o, Object data) {
		if (data != null && data instanceof POLocation) {
			POLocation location = (POLocation) data;
			if (location != null) {
				showLocationText(location.name);
			} else {
				showLocationText(null);
			}
		}
		super.update(o, data);
	}

	/**
	 * Releases the location client after the base class's teardown.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != locationClient) {
			locationClient.onDestroy();
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Attached only to the slide-out animation, so it runs when the panel finishes hiding.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		selectPanel.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * 下拉刷新框架处理模块
	 */
	private void setupPullToRefresh() {
		pullRefreshLayout.setLastUpdateTimeRelateObject(this);
		pullRefreshLayout.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				return scrollableLayout.canPullToRefresh();
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				if (!NetworkUtils.isNetworkAvailable(getActivity()) && isResumed()) {
					ToastUtils2.showNetworkError();
					pullRefreshLayout.refreshComplete();
				}
				pageIndex = 1;
				reload = true;
				refresh();
				isPullRefreshing = true;
			}
		});

		// Pull resistance 2. Refresh fires on release past 1.1 times the header height. The header
		// closes in 200 ms and stays in place while refreshing.
		pullRefreshLayout.setResistance(2.0f);
		pullRefreshLayout.setRatioOfHeaderHeightToRefresh(1.1f);
		pullRefreshLayout.setDurationToClose(200);
		pullRefreshLayout.setDurationToCloseHeader(200);
		pullRefreshLayout.setPullToRefresh(false);
		pullRefreshLayout.setKeepHeaderWhenRefresh(true);
	}

	// 提供给滚动布局的可滚动列表
	@Override
	public View getListView() {
		return waterfallList;
	}
}
