/*
 * Hosts one fragment that shows a paged video list for a category, with a title-bar button to
 * subscribe to or unsubscribe from that category. When its view is created, a background thread
 * fetches the categories that can be subscribed and fills a map keyed by category id. It then
 * posts to a Handler on the main thread, which shows the button and sets its icon; the list
 * meanwhile loads through refresh. A tap on the button flips the cached flag, swaps the icon and
 * sends the change on another thread. onPaged picks the API call by category: 1 means recommended,
 * 2 means hot, and any other value is passed on as an id.
 */
package com.yixia.vine.ui.square;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.BaseAPI;
import com.yixia.vine.api.SquareAPI;
import com.yixia.vine.api.result.FeedResult;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POChannel;
import com.yixia.vine.po.POSubscription;
import com.yixia.vine.ui.base.SingleFragmentActivity;
import com.yixia.vine.ui.feed.FragmentVideoList;
import com.yixia.vine.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoCategoryActivity extends SingleFragmentActivity {
	@Override
	protected Fragment onCreatePane() {
		return new FragmentVideoCategory();
	}

	public static final class FragmentVideoCategory extends
			FragmentVideoList<POChannel> {

		/**
		 * Defaults to 4 when the arguments carry no category.
		 */
		int category;
		private String title;
		private FeedResult mFeedResult;
		private boolean isSubscribe;
		HashMap<Integer, POSubscription> subscriptions;
		MyHandler myHandler;

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			// The map and the handler must exist before loadSubsribedList starts its thread,
			// because that thread writes to the map and posts to the handler.
			subscriptions = new HashMap<Integer, POSubscription>();
			recommendIndex = -100;
			category = getArguments().getInt("category", 4);
			title = getArguments().getString("title");
			// Created in onViewCreated on the main thread, so its messages are handled on that
			// thread and may touch views.
			myHandler = new MyHandler(this);
			loadSubsribedList();
			super.onViewCreated(view, savedInstanceState);
			mListView.setDividerHeight(0);
			Logger.systemErr("category " + category);
			titleText.setText(title);
			titleLeft.setImageResource(R.drawable.back);
			titleLeft.setVisibility(View.VISIBLE);
			// The button stays hidden and disabled until the subscription list arrives; message 0
			// turns it back on.
			titleRight.setVisibility(View.INVISIBLE);
			titleRight.setEnabled(false);
			titleRight.setOnClickListener(titleRightListener);
			titleLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			refresh();
		}

		/**
		 * Does nothing when the map has no entry for this category. Otherwise the flag and icon
		 * change right away, without waiting for the server.
		 */
		private View.OnClickListener titleRightListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				POSubscription item = subscriptions.get(category);
				if (item != null) {
					item.subbed = !item.subbed;
					doSubcripteOrNot(item.subbed, item.id);
					if (item.subbed) {
						titleRight.setImageResource(R.drawable.squar_sub_have);
					} else {
						titleRight.setImageResource(R.drawable.squar_sub_want);
					}
				}
			}
		};

		/**
		 * op is 0 to subscribe and 1 to unsubscribe, taken from the new flag; value is the
		 * category id.
		 */
		final void doSubcripteOrNot(final boolean subbed, final int value) {
			Thread requestSubsriptionsList = new Thread(new Runnable() {

				@Override
				public void run() {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("token", VineApplication.getUserToken());
					params.put("op", subbed ? 0 : 1);
					params.put("value", value);
					String resultJson = BaseAPI
							.postRequestString(
									"http://api.videoapp.example/m/sub_cate.json",
									params);
					if (!StringUtils.isEmpty(resultJson)) {
					}
				}
			});
			requestSubsriptionsList.start();
		}

		private void loadSubsribedList() {
			Thread requestSubsriptionsList = new Thread(new Runnable() {

				@Override
				public void run() {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("token", VineApplication.getUserToken());
					String resultJson = BaseAPI
							.getRequestString(
									"http://api.videoapp.example/m/can_sub_cate.json",
									params);
					// A non-200 status still sends message 0 with an empty map. Any exception,
					// such as a response that cannot be parsed, sends message 1 instead.
					try {
						JSONObject response = new JSONObject(resultJson);
						if (response.optInt("status") == 200) {
							analysisSubscriptionsJson(response);
						}
						myHandler.sendEmptyMessage(0);
					} catch (Exception e) {
						myHandler.sendEmptyMessage(1);
						e.printStackTrace();
					}
				}
			});
			requestSubsriptionsList.start();
		}

		/**
		 * Entries are keyed by POSubscription.id, so a repeated id keeps the last one. A failing
		 * element stops the loop, and the entries already added stay.
		 */
		final void analysisSubscriptionsJson(JSONObject jsonValue) {
			try {
				JSONArray array = jsonValue.optJSONArray("result");
				if (array != null) {
					POSubscription one;
					for (int i = 0; i < array.length(); i++) {
						one = POSubscription.parseItem(array.getJSONObject(i));
						subscriptions.put(one.id, one);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected List<POChannel> onPaged(int index, int pageSize)
				throws Exception {
			Logger.systemErr("onPaged category " + category);
			try {
				switch (category) {
				case 1:
					mFeedResult = SquareAPI.getVideoCategoryRecommend(mToken,
							mPage, mPageCount);
					break;
				case 2:
					mFeedResult = SquareAPI.getVideoCategoryHot(mToken, mPage,
							mPageCount);
					break;
				default:
					mFeedResult = SquareAPI.getVideoCategory(mToken, category,
							mPage, mPageCount);
					break;
				}
			} catch (OutOfMemoryError e) {
				Logger.e(e);
			}
			List<POChannel> tempValues;
			if (mFeedResult != null) {
				mFeedResult.result = addList(mFeedResult.result);
				firstPlay(mFeedResult.result);
				tempValues = mFeedResult.result;
			} else {
				tempValues = new ArrayList<POChannel>(0);
			}
			return tempValues;
		}

		@Override
		protected POChannel getVideoItem(int position) {
			return mObjects.get(position);
		}

		@Override
		protected List<POChannel> getAllVideo() {
			return mObjects;
		}

		/**
		 * Message 0 means the subscription list was loaded and message 1 means loading failed. The
		 * handler keeps a direct reference to the fragment it updates.
		 */
		static class MyHandler extends Handler {
			private FragmentVideoCategory activity;

			protected MyHandler(FragmentVideoCategory activity) {
				this.activity = activity;
			}

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				doMessage(msg);
			}

			private void doMessage(Message msg) {
				switch (msg.what) {
				case 0: {
					activity.titleRight.setVisibility(View.VISIBLE);
					activity.titleRight.setEnabled(true);
					// If the map is empty, for example after a non-200 status, the button stays
					// visible and enabled with its default icon, and taps on it find no entry. If
					// the map has entries but none for this category, the button is hidden again.
					if (activity.subscriptions != null
							&& activity.subscriptions.size() > 0) {
						POSubscription subscription = activity.subscriptions
								.get(activity.category);
						if (subscription == null) {
							activity.titleRight.setVisibility(View.INVISIBLE);
						} else if (subscription.subbed) {
							activity.titleRight
									.setImageResource(R.drawable.squar_sub_have);
						} else {
							activity.titleRight
									.setImageResource(R.drawable.squar_sub_want);
						}
					}
				}
					break;
				case 1: {
					activity.titleRight.setVisibility(View.INVISIBLE);
					activity.titleRight.setEnabled(false);
				}
					break;
				}
			}
		}
	}

}
