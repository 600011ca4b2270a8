/*
 * Shows a two-tab video list for one square category and lets the user subscribe to that category
 * from the title bar. onCreate reads the title and category from the launching intent and builds a
 * ViewPager with two FragmentTopic pages that differ only by the sort flag they send. onClick and
 * the page listener keep the radio buttons and the pager in step. loadSub fetches the subscribable
 * categories in the background into a map keyed by id, and shows the title-right button when an
 * entry matches the category. Toggling that button posts the change on a plain thread, which may
 * pass a mission message to MyHandler so the dialog is shown on the UI thread.
 */
package com.yixia.vine.ui.square;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.BaseAPI;
import com.yixia.vine.api.SquareAPI;
import com.yixia.vine.api.result.DataResult;
import com.yixia.vine.api.result.FeedResult;
import com.yixia.vine.log.Logger;
import com.yixia.vine.os.AsyncTask;
import com.yixia.vine.po.POChannel;
import com.yixia.vine.po.POSubscription;
import com.yixia.vine.ui.base.FragmentBaseActivity;
import com.yixia.vine.ui.feed.FragmentVideoList;
import com.yixia.vine.utils.DialogUtil;
import com.yixia.vine.utils.JsonUtils;
import com.yixia.vine.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SqureStarAndPeopleActivity extends FragmentBaseActivity implements OnClickListener {
	
	protected ViewPager mViewPager;
	private RadioButton mNewsVideosRadio;
	private RadioButton mHotVideosRadio;
	private String title;
	/**
	 * Category id from the intent, defaulting to 0. It is also the key into subscriptions, and the
	 * value 2 switches the tab labels and turns on floor numbers.
	 */
	private int category;
	private TextView titleRightTextView;
	/**
	 * These are static so the request thread can store the mission text and price for MyHandler to
	 * read later; a newer response overwrites them.
	 */
	private static String  missionMsg = null;
	private static int missionPrice = 0;
	
	private MyHandler myHandler ;
	/**
	 * Flips the cached subscription flag first, then sends the request and restyles the button at
	 * once, without waiting for the server reply. When there is no entry for the category, the
	 * button is hidden.
	 */
	private OnClickListener titleRightListener = new OnClickListener(
			) {

		@Override
		public void onClick(View v) {
			POSubscription item = subscriptions.get(category);
			if(item != null){
				titleRightTextView.setVisibility(View.VISIBLE);
				item.subbed = !item.subbed;
				doSubcripteOrNot(item.subbed,item.id);
				if(item.subbed == true){
					titleRightTextView.setTextColor(VineApplication.getContext().getResources().getColor(R.color.sub_have_textcolor));
					titleRightTextView.setText(R.string.subscription_have);
					titleRightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
				else{
					titleRightTextView.setTextColor(VineApplication.getContext().getResources().getColor(R.color.feed_relation_text_color));	
					titleRightTextView.setText(R.string.subsription);	
					titleRightTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.relation_none, 0, 0, 0);
				}
				
			}
			else{
				titleRightTextView.setVisibility(View.INVISIBLE);
			}
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();

	}
	
	/**
	 * Runs the subscribe request on a new thread because the post blocks on the network. A dialog
	 * follows only when the response is non-empty, passes JsonUtils.parserJson and holds a mission
	 * object with a non-empty msg; it is requested through message 0 to myHandler.
	 */
	private void doSubcripteOrNot(final boolean subbed,final int value){
		Logger.e("[SqureStarAndPeopleActivity]", "doSubcripteOrNot:subbed" + subbed + "value:" + value);
		Thread requestSubsriptionsList = new Thread(
			new Runnable() {

				@Override
				public void run() {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("token",
							VineApplication.getUserToken());
					// op is 0 when the new state is subscribed and 1 when it is not.
					params.put("op", subbed == false ? 1:0);
					params.put("value", value);
					String resultJson = BaseAPI.postRequestString("https://api.videoapp.example/m/sub_cate.json",
							params);
					Logger.e("[doSubcripteOrNot]" + "resultJson:" + resultJson);
					if(StringUtils.isNotEmpty(resultJson) && JsonUtils.parserJson(resultJson)){
						try {
							JSONObject response = new JSONObject(resultJson);
							if(response.has("mission")){
								JSONObject mission = response.optJSONObject("mission");
								if(mission.has("msg")){
									missionMsg = mission.optString("msg");
									missionPrice = mission.optInt("price");
									if(StringUtils.isNotEmpty(missionMsg)){
										myHandler.sendEmptyMessage(0);
									}
								}
								
							}
						} catch (JSONException e) {
							e .printStackTrace();
						}
					}
			}
		});
		requestSubsriptionsList.start();

	}
	
	/**
	 * Subscribable categories keyed by subscription id, so looking them up by category relies on
	 * the category number being that id.
	 */
	private HashMap<Integer,POSubscription> subscriptions;
	
	/**
	 * Adds each element of the result array to subscriptions. A missing array leaves the map
	 * unchanged. A malformed element ends the loop through the catch, and the entries added before
	 * it are kept.
	 */
	private void analysisSubscriptionsJson(JSONObject jsonValue){

        try {
                JSONArray array = jsonValue.optJSONArray("result");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                            POSubscription one = POSubscription.parseItem(array.getJSONObject(i));
                            subscriptions.put(one.id,one);
                    }
                }
        } catch (JSONException e) {
                e.printStackTrace();
        }	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_squre_starandpeople);

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mNewsVideosRadio = (RadioButton) findViewById(R.id.news_videos_radio);
		mHotVideosRadio = (RadioButton) findViewById(R.id.hot_videos_radio);
		title = getIntent().getStringExtra("title");
		category = getIntent().getIntExtra("category", 0);
		titleText.setText(title);
		titleRightTextView = (TextView) findViewById(R.id.titleRightTextView);
		// Stays hidden until loadSub finds this category among the subscribable ones.
		titleRightTextView.setVisibility(View.INVISIBLE);
		// Category 2 relabels the two tabs with the hotday and hotweek strings and gives them
		// their own selector icons.
		if(category == 2){
			mNewsVideosRadio.setText(getString(R.string.hotday));
			mNewsVideosRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tab_hotday_selector, 0, 0, 0);
			mHotVideosRadio.setText(getString(R.string.hotweek));
			mHotVideosRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tab_hotweek_selector, 0, 0, 0);
		}
		mNewsVideosRadio.setOnClickListener(this);
		mHotVideosRadio.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(mOnPageChangeListener);
		initPageAdapter();
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setImageResource(R.drawable.back);
		titleLeft.setOnClickListener(this);
		titleRightTextView.setOnClickListener(titleRightListener);
		// Checks the first tab and, through onClick, moves the pager to page 0.
		mNewsVideosRadio.performClick();
		// The map is created before loadSub starts, because the background task fills it and the
		// title button's listener reads it.
		subscriptions = new HashMap<Integer, POSubscription>();
		myHandler = new MyHandler();
		loadSub();
	}
	
	/**
	 * doInBackground returns true only when status is 200 and a result array is present. A failed
	 * put returns false, and a JSON parse failure falls through to false. onPostExecute does
	 * nothing on false, so the button stays hidden.
	 */
	private  void loadSub(){
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("token",
						VineApplication.getUserToken());
				String jsonData = BaseAPI.getRequestString(
						"https://api.videoapp.example/m/can_sub_cate.json", param);
				Logger.e("[loadSub  paramT] " + jsonData);
				try {
					JSONObject response = new JSONObject(jsonData);
					if (response.optInt("status") == 200) {       
		                    JSONArray array = response.optJSONArray("result");
		                    if (array != null) {
	                            for (int i = 0; i < array.length(); i++) {
	                                    POSubscription one = POSubscription.parseItem(array.getJSONObject(i));
	                                    try{
	                	                	if(subscriptions == null){
	                	                		subscriptions = new HashMap<Integer, POSubscription>();
	                	                	}
	                	                	subscriptions.put(one.id,one);
	                                    }
	                                    catch(Exception e){
	                                    	return false;
	                                    }
	                            }
	                            return true;
	                        }
		                    return false;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				Logger.e("onPostExecute:" + result);
				if(result == true){
					// An empty map hides the button. A map without this category leaves the button
					// as it was.
					if(subscriptions != null && subscriptions.size() > 0){
						POSubscription subscription = subscriptions.get(category);
						if(subscription != null){
							titleRightTextView.setVisibility(View.VISIBLE);
							if(subscription.subbed == true){
								titleRightTextView.setTextColor(VineApplication.getContext().getResources().getColor(R.color.sub_have_textcolor));
								titleRightTextView.setText(R.string.subscription_have);
								
							}else{
								titleRightTextView.setTextColor(VineApplication.getContext().getResources().getColor(R.color.feed_relation_text_color));	
								titleRightTextView.setText(R.string.subsription);	
								titleRightTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.relation_none, 0, 0, 0);
							}
						}
					}else{
						titleRightTextView.setVisibility(View.INVISIBLE);
					}
				}
			}
		}.execute();
	}
	
	
	/**
	 * A Handler binds to the thread that constructs it, which is the UI thread in onCreate, so
	 * doMessage runs where a dialog can be shown.
	 */
	private class MyHandler extends Handler{
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			doMessage(msg);
		}
		
		private void doMessage(Message msg){
			// Only what 0 is handled. It rechecks missionMsg because the static field may have
			// changed after the message was sent.
			switch(msg.what){
			case 0:{
					if(StringUtils.isNotEmpty(missionMsg)){
						DialogUtil.MissionMessageDialog(SqureStarAndPeopleActivity.this, missionMsg, missionPrice);
					}
					
				}
				break;
			}
		}
		
	}
	

	/**
	 * Both pages come from FragmentTopic.instantiation, and the page index becomes the fragment's
	 * load type. Page 0 and page 1 therefore request the same category with sort flags "0" and
	 * "1".
	 */
	protected void initPageAdapter() {
		if (mViewPager != null) {
			mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

				@Override
				public int getCount() {
					return 2;
				}

				@Override
				public Fragment getItem(int position) {
					//根据标签生成不同的Fragment去显示
					return FragmentTopic.instantiation(position, category, title);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeft:
			finish();
			break;
		case R.id.news_videos_radio:
			// false skips the scroll animation; onPageSelected then checks the matching radio
			// button.
			mViewPager.setCurrentItem(0, false);
			break;
		case R.id.hot_videos_radio:
			mViewPager.setCurrentItem(1, false);
			break;
		default:
			break;
		}
	}

	/**
	 * 页面切换监听
	 */
	private ViewPager.SimpleOnPageChangeListener mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				mNewsVideosRadio.setChecked(true);
				break;
			case 1:
				mHotVideosRadio.setChecked(true);
				break;
			}
		}
	};

	/**
	 * 话题详情页面显示内容项Fragment
	 * 
	 */
	public static final class FragmentTopic extends FragmentVideoList<POChannel> {

		/**
		 * Packs position, category and title into the arguments bundle so they survive fragment
		 * recreation; onViewCreateComplete reads them back.
		 */
		public static FragmentTopic instantiation(int position, int category, String title) {
			FragmentTopic instance = new FragmentTopic();
			Bundle arguments = new Bundle();
			arguments.putInt("position", position);
			arguments.putInt("category", category);
			arguments.putString("title", title);
			instance.setArguments(arguments);
			return instance;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.fragment_topic_detail_new, container, false);
		}

		@Override
		public void onViewCreated(View v, Bundle savedInstanceState) {
			super.onViewCreated(v, savedInstanceState);
			onViewCreateComplete(v);
		}

		/**
		 * The pager position, 0 or 1, which onPaged maps to the last argument of the channel
		 * request.
		 */
		private int mLoadVideoType;
		private boolean isSubscribe;
		private DataResult<POChannel> mDataResult;
		private FeedResult mFeedResult;// feed
		private int category;
		private String topicname;
		
		@Override
		protected void getViewBottom(POChannel item, ViewHolder holder, int position) {
			super.getViewBottom(item, holder, position);
			// The first row hides its top divider and every later row shows it.
			if(position == 0){
				holder.topLine.setVisibility(View.GONE);
			}
			else
				holder.topLine.setVisibility(View.VISIBLE);
			// For category 2, rows are numbered from one. For example, position 0 shows NO.1 and
			// position 998 shows NO.999. Past that, whichFloor is left as the holder already had
			// it.
			if(category == 2 && (position + 1 <= 999)){
				holder.whichFloor.setVisibility(View.VISIBLE);
				holder.whichFloor.setText("NO."+(position + 1));
			}
				
		}

		/**
		 * view 创建完成 初始化一些参数及数据
		 * 
		 * @param v
		 */
		protected void onViewCreateComplete(View v) {
			mLoadVideoType = getArguments().getInt("position");
			category = getArguments().getInt("category");
			topicname = getArguments().getString("title");
			// Loads the first page only after the arguments are read, because onPaged depends on
			// mLoadVideoType and category.
			refresh();

		}

		@Override
		public void setUserVisibleHint(boolean isVisibleToUser) {
			super.setUserVisibleHint(isVisibleToUser);
		}

		/**
		 * 翻页 获取数据
		 */

		@Override
		protected List<POChannel> onPaged(int index, int pageSize) throws Exception {
			// Ignores index and pageSize and uses the inherited mPage and mPageCount instead. A
			// null response becomes an empty list; otherwise firstPlay receives the page's items
			// before they are returned.
			Logger.e("[SqureStarePeople]", "token:" + mToken);
			if (mLoadVideoType == 0) {
				mDataResult = SquareAPI.getVideoCategoryChannel(mToken, category, mPage, mPageCount, "0");
			} else {
				mDataResult = SquareAPI.getVideoCategoryChannel(mToken, category, mPage, mPageCount, "1");
			}
			List<POChannel> result = null;
			if (mDataResult != null) {
				result = mDataResult.result;
				firstPlay(mDataResult.result);
			} else {
				result = new ArrayList<POChannel>(0);
			}
			return result;
		}

		@Override
		protected POChannel getVideoItem(int position) {
			// Reads from the inherited mObjects list, so position must lie within its current
			// size.
			return mObjects.get(position);
		}

		@Override
		protected List<POChannel> getAllVideo() {
			return mObjects;
		}

	}
}
