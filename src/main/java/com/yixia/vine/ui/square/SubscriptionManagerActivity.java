/*
 * Shows a list of categories the user can subscribe to and lets them toggle each one. onCreate
 * builds the views and starts a worker thread that fetches the list with the user token. The
 * parsed items are appended to listSquares, and a SUCCESS or FAILED message goes to MyHandler,
 * which switches between the loading, empty and list views on the main thread. Tapping a row flips
 * the item's subbed flag, redraws the list at once and posts the change on another thread. A
 * "mission" block in that reply is kept in the static missionMsg and missionPrice fields and shown
 * through message 100.
 */
package com.yixia.vine.ui.square;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.BaseAPI;
import com.yixia.vine.po.POSubscription;
import com.yixia.vine.utils.DialogUtil;
import com.yixia.vine.utils.JsonUtils;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.Utils;
import com.yixia.vine.utils.image.ImageCache;
import com.yixia.vine.utils.image.ImageFetcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionManagerActivity extends Activity {
	private ListView subscriptionListView;
	private ImageView titleLeft;
	private TextView titleText;
	private Context context;
	/**
	 * Reads listSquares directly, so every change to that list needs a notifyDataSetChanged call
	 * before it reaches the screen.
	 */
	private SubsripAdapter subsribtionAdapter;
	private ImageFetcher imageFetcher;
	private List<POSubscription> listSquares;
	private View loadingView;
	private TextView noData;
	/**
	 * Created in onCreate on the main thread, so its messages are handled there even when they are
	 * sent from the worker threads.
	 */
	private MyHandler myHandler;
	
	/**
	 * These are the what codes sent to MyHandler, but doMessage switches on the literal values 0
	 * and 1, so the two must stay in step.
	 */
	private final static int SUCCESS = 0;
	private final static int FAILED = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		VineApplication.attach(getApplication());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subsription_activity);
		imageFetcher = new ImageFetcher(this);
		myHandler = new MyHandler();
		// The cache is attached here, before any row is drawn, because fillDatas loads the icons
		// through imageFetcher.
		imageFetcher.setImageCache(new ImageCache(this, "imageFetcher"));
		listSquares = new ArrayList<POSubscription>();
		initviews();	
		// Runs after initviews because the worker's outcome is shown through the views that
		// initviews looks up.
		loadSubsribedList();
	}

	private void initviews() {
		titleLeft = (ImageView) findViewById(R.id.titleLeft);
		titleLeft.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(R.string.subsription_manage);
		loadingView = findViewById(R.id.loadingview);
		noData = (TextView) findViewById(R.id.nodata);
		subscriptionListView = (ListView) findViewById(R.id.subsription_listview);
		subscriptionListView.setOnItemClickListener(isSubscribedOnItemListener);
		subsribtionAdapter = new SubsripAdapter();
		subscriptionListView.setAdapter(subsribtionAdapter);
		titleLeft.setOnClickListener(backOnClickListener);
	}
	
	private void loadSubsribedList(){
		Thread requestSubsriptionsList = new Thread(new Runnable() {
			public void run() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("token", VineApplication.getUserToken());
				String resultJson = BaseAPI.getRequestString("http://api.vendor.example/m/can_sub_cate.json", params);
				JSONObject response;
				try {
					response = new JSONObject(resultJson);
					// A status other than 200 and a body that fails to parse both end in FAILED,
					// which hides the loading view and shows noData.
					if (response.optInt("status") == 200) {
						analysisSubscriptionsJson(response);
					} else {
						myHandler.sendEmptyMessage(FAILED);
					}
				} catch (JSONException e) {
					myHandler.sendEmptyMessage(FAILED);
					e.printStackTrace();
				}
			}
		});
		requestSubsriptionsList.start();
	}
	
	/**
	 * subbed is the item's new state. The request sends op 0 when the item is now subscribed and
	 * op 1 when it is not, with value as the category id. For example, tapping an unsubscribed
	 * item with id 7 sends op 0 and value 7.
	 */
	private void doSubcripteOrNot(final boolean subbed , final int value){
		Thread requestSubsriptionsList = new Thread(new Runnable() {
			public void run() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("token", VineApplication.getUserToken());
				params.put("op", subbed ? 0 : 1);
				params.put("value", value);
				String resultJson = BaseAPI.postRequestString("http://api.vendor.example/m/sub_cate.json", params);
				if (StringUtils.isNotEmpty(resultJson)&& JsonUtils.parserJson(resultJson)){
					try {
						JSONObject response = new JSONObject(resultJson);
						if(response.has("mission")){
							JSONObject mission = response.optJSONObject("mission");
							if(mission.has("msg")){
								// Message 100 is sent only when this text is non-empty. MyHandler
								// reads both fields later on the main thread.
								missionMsg = mission.optString("msg");
								missionPrice = mission.optInt("price");
								if(StringUtils.isNotEmpty(missionMsg)){
									myHandler.sendEmptyMessage(100);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		requestSubsriptionsList.start();
	}
	
	private View.OnClickListener backOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	/**
	 * Appends every entry of the "result" array to listSquares and then sends SUCCESS; a missing
	 * array sends FAILED. If an entry throws partway through, the entries before it stay in the
	 * list while FAILED is sent.
	 */
	private void analysisSubscriptionsJson(JSONObject jsonValue) {
		try {
			JSONArray array = jsonValue.optJSONArray("result");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					listSquares.add(POSubscription.parseItem(item));
				}
				myHandler.sendEmptyMessage(SUCCESS);
			}else{
				myHandler.sendEmptyMessage(FAILED);
			}

		} catch (JSONException e) {
			myHandler.sendEmptyMessage(FAILED);
			e.printStackTrace();
		}
	}
	
	private AdapterView.OnItemClickListener isSubscribedOnItemListener = new AdapterView.OnItemClickListener(){
		//list Item click
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Toggles before sending so the request carries the new state, and redraws right away
			// without waiting for the server.
			POSubscription item = (POSubscription) ((Adapter) parent.getAdapter()).getItem(position);
			item.subbed = !item.subbed;	
			doSubcripteOrNot(item.subbed, item.id);
			subsribtionAdapter.notifyDataSetChanged();
		}};
	
		
		private class MyHandler extends Handler{
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				doMessage(msg);
			}
			
			/**
			 * Case 0 is SUCCESS and case 1 is FAILED. Case 100 shows the mission dialog only when
			 * the price is above zero, so a reply with a message and price 0 shows nothing.
			 */
			private void doMessage(Message msg){	
				switch(msg.what){
				case 0:
					loadingView.setVisibility(View.GONE);
					noData.setVisibility(View.GONE);
					subscriptionListView.setVisibility(View.VISIBLE);
					subsribtionAdapter.notifyDataSetChanged();
					break;
				case 1:
					loadingView.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
					break;
				case 100 :
					if(StringUtils.isNotEmpty(missionMsg)&&missionPrice>0){
						DialogUtil.MissionMessageDialog(SubscriptionManagerActivity.this , missionMsg ,missionPrice);
					}
				}
				
			}
		}

	private class SubsripAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listSquares.size();
		}

		@Override
		public Object getItem(int position) {
			return listSquares.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id. The click listener looks items up by position,
			// not by this id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;

			if (convertView == null) {
				convertView = RelativeLayout.inflate(
						SubscriptionManagerActivity.this,
						R.layout.subsription_list_item, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			fillDatas(position, viewHolder);
			return convertView;
		}

		private void fillDatas(int position, ViewHolder viewHolder) {
			POSubscription item = listSquares.get(position);
			// The click listener flips subbed before calling notifyDataSetChanged, so the button
			// image changes on the same tap.
			if (item.subbed) {
				viewHolder.doSubscription
						.setImageResource(R.drawable.squar_sub_have);
			} else {
				viewHolder.doSubscription
						.setImageResource(R.drawable.squar_sub_want);
			}
			if (!Utils.isEmpty(item.bigIconUrl)) {
				imageFetcher.loadImage(item.bigIconUrl,
						viewHolder.subscriptionImage);
			}
			viewHolder.subscriptionLookingCount.setText(getString(
					R.string.subsription_looking_count,
					Utils.getSubsripLooingCount(item.lookingCount)));
			viewHolder.subscriptionName.setText(item.name != null ? item.name
					: "");
		}

		private class ViewHolder {

			public ImageView subscriptionImage;
			public TextView subscriptionName;
			public TextView subscriptionLookingCount;
			public ImageButton doSubscription;

			public ViewHolder(View convertView) {
				subscriptionImage = (ImageView) convertView
						.findViewById(R.id.subsription_img);
				subscriptionName = (TextView) convertView
						.findViewById(R.id.subsription_name);
				subscriptionLookingCount = (TextView) convertView
						.findViewById(R.id.subsription_peoples_looking_count);
				doSubscription = (ImageButton) convertView
						.findViewById(R.id.subsript);
				// A focusable button inside a list row would take the touch from the row. Turning
				// focus off lets onItemClick fire when the row is tapped.
				doSubscription.setFocusable(false);
			}

		}
	}
	
	/**
	 * Being static, these values are shared across instances and outlive the activity. Each
	 * mission reply that carries a message overwrites them.
	 */
	private static String missionMsg;
	private static int missionPrice;

}
