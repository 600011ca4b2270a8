/*
 * Builds the square screen: a fixed grid of category tiles, a search button in the title bar, star
 * and expert entries, up to six topic labels and one featured banner. Topics are first drawn from
 * the local database cache, then fetched again as JSON in loadData. A fetch that yields topics
 * replaces the cache and redraws the topics through runOnUiThread. Tiles and title buttons share
 * the onClick switch, while each topic label and the banner get listeners built from their own
 * topic. The view field must be set before setTopics runs.
 */
package com.yixia.vine.ui.square;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.api.BaseAPI;
import com.yixia.vine.db.DbHelper;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POTopic;
import com.yixia.vine.ui.base.fragment.FragmentList;
import com.yixia.vine.utils.ConvertToUtils;
import com.yixia.vine.utils.JsonUtils;
import com.yixia.vine.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class FragmentSquare extends FragmentList<POTopic> implements OnClickListener {

	/**
	 * Root view kept so setTopics can find the topic widgets later; it stays null until
	 * onViewCreated runs.
	 */
	private View view;

	/**
	 * Index i of the topic list fills topicIds[i], so this array's length of six caps how many
	 * labels are filled.
	 */
	private Integer[] topicIds = { R.id.topic1, R.id.topic2, R.id.topic3, R.id.topic4, R.id.topic5, R.id.topic6 };
	/**
	 * Each of these ids gets this fragment as its click listener in setSquares and must exist in
	 * the layout, or findViewById returns null and the call throws.
	 */
	private Integer[] squareIds = { R.id.recommend, R.id.hot, R.id.star_video, R.id.idea, R.id.baby, R.id.square_girl,
			R.id.very_people, R.id.pet, R.id.funny, R.id.life, R.id.info, R.id.tour };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_square, container, false);
	}

	@Override
	public void onViewCreated(final View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		// Stored before loadDefaultData, because setTopics reads this field.
		view = v;
		titleText.setText(R.string.bottom_square);
		titleRight.setImageResource(R.drawable.icon_square_search);
		titleRight.setVisibility(View.VISIBLE);

		v.findViewById(R.id.star).setOnClickListener(this);
		v.findViewById(R.id.expert).setOnClickListener(this);
		titleRight.setOnClickListener(this);

		setSquares(v);
		loadDefaultData();
	}

	/**
	 * Shows cached topics at once, and only if the cache has any, then calls refresh either way so
	 * fresh data follows.
	 */
	private void loadDefaultData() {
		DbHelper<POTopic> db = new DbHelper<POTopic>();
		List<POTopic> datas = db.queryForAll(POTopic.class);
		if (datas != null && datas.size() > 0) {
			setTopics(datas);
		}
		refresh();
	}

	@Override
	public void update(Observable observable, Object data) {
		// Refreshes only when attached and visible, and only when the notification converts to
		// "FragmentTabsActivity"; any other notification is ignored.
		if (data != null && isAdded() && getUserVisibleHint()) {
			String from = ConvertToUtils.toString(data);
			if ("FragmentTabsActivity".equals(from)) {
				refresh();
			}
		}
	}

	private void setSquares(View v) {
		for (int id : squareIds) {
			v.findViewById(id).setOnClickListener(this);
		}
	}

	private void setTopics(List<POTopic> topics) {
		if (topics != null && topics.size() > 0) {
			int count = topics.size();
			// Example: with 9 topics, count becomes 6, so topics 7 to 9 get no label, yet the 9th
			// still feeds the banner below.
			if (count > topicIds.length) {
				count = topicIds.length;
			}
			for (int i = 0; i < count; i++) {
				final POTopic p = topics.get(i);
				TextView textView = (TextView) view.findViewById(topicIds[i]);
				textView.setText(StringUtils.isEmpty(p.topic) ? "" : p.topic);
				textView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = null;
						// The type is matched without regard to case; any type other than "topic"
						// or "activity" leaves i null, so clicking that label does nothing.
						if ("topic".equalsIgnoreCase(p.topicType)) {
							i = new Intent(getActivity(), TopicDetailActivity.class);
							i.putExtra("stpid", p.stpid);
							i.putExtra("topic", p.topic);
						} else if ("activity".equalsIgnoreCase(p.topicType)) {
							i = new Intent(getActivity(), ActivityActivity.class);
							i.putExtra("imgUrl", p.mobileBanner);
							i.putExtra("stpid", p.stpid);
							i.putExtra("title", p.topic);
						}
						if (i != null)
							startActivity(i);
					}
				});
			}
			// The banner always uses the last item of the whole list, not one capped by count;
			// with a single topic, the same item fills both the first label and the banner.
			final POTopic p = topics.get(topics.size() - 1);
			ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
			// Without an image fetcher the banner image is not loaded, but its title and content
			// text are still set.
			if (mImageFetcher != null) {
				mImageFetcher.loadImage(p.img, imageView);
			}
			TextView title = (TextView) view.findViewById(R.id.title);
			title.setText(p.title);
			TextView content = (TextView) view.findViewById(R.id.content);
			content.setText(p.content);
			((View) imageView.getParent()).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The banner handles "url" and "activity" only, so a "topic" typed last item
					// makes the banner click do nothing.
					if ("url".equalsIgnoreCase(p.topicType)) {
						Intent i = new Intent(v.getContext(), ActionsDetailActivity.class);
						i.putExtra("title", p.title);
						i.putExtra("url", p.url);
						startActivity(i);
					} else if ("activity".equalsIgnoreCase(p.topicType)) {
						Intent i = new Intent(v.getContext(), ActivityActivity.class);
						i.putExtra("imgUrl", p.mobileBanner);
						i.putExtra("stpid", p.stpid);
						i.putExtra("title", p.topic);
						startActivity(i);
					}
				}
			});
		}
	}

	/**
	 * Always returns null; its work is replacing the cache and updating the topics on the UI
	 * thread, and it stops early when no activity is attached.
	 */
	@Override
	protected List<POTopic> loadData() {
		try {
			if (getActivity() == null)
				return null;
		} catch (Exception e) {
			return null;
		}
		String url;
		try {
			url = "https://api.videoapp.example/m/mp_topic_act.json";
			String body = BaseAPI.getRequestString(url, null);
			final ArrayList<POTopic> topics = JsonUtils.jsonToSquareTopics(body);
			// A null or empty parse result leaves the old cache and the shown topics untouched.
			if (topics != null && topics.size() > 0) {
				DbHelper<POTopic> db = new DbHelper<POTopic>();
				// Clearing before the batch insert leaves the cache holding exactly the latest
				// set, which loadDefaultData shows on the next start.
				db.clear(POTopic.class);
				db.createBatch(topics);
				// The activity may be gone once the request ends; then the cache is still updated
				// but the screen is not.
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setTopics(topics);
						}
					});

				}
			}
		} catch (Exception e) {
			// Network, parse or database errors are only logged, and the method still returns
			// null.
			Logger.e(e);
		}
		return null;
	}

	/**
	 * 广场模块不会用到adapter的listview
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void onClick(View v) {
		// Each category tile opens the same activity, which gets a numeric "category" and a
		// localized "title". For example, the hot tile sends 2.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.titleRight:
			intent = new Intent(getActivity(), SearchActivity.class);
			break;
		case R.id.star:// 直达明星
			intent = new Intent(getActivity(), StarActivity.class);
			break;
		case R.id.expert:
			intent = new Intent(getActivity(), ExpertActivity.class);
			break;
		case R.id.recommend: {
			intent = new Intent(getActivity(), SqureStarAndPeopleActivity.class);
			intent.putExtra("category", 1);
			intent.putExtra("title", getString(R.string.square_label_recommend));
			break;
		}
		case R.id.hot: {
			intent = new Intent(getActivity(), SqureStarAndPeopleActivity.class);
			intent.putExtra("category", 2);
			intent.putExtra("title", getString(R.string.square_label_hot));
			break;
		}
		case R.id.star_video: {
			intent = new Intent(getActivity(), SqureStarAndPeopleActivity.class);
			intent.putExtra("category", 16);
			intent.putExtra("title", getString(R.string.square_label_star_video));
			break;
		}
		case R.id.idea: {
			intent = new Intent(getActivity(), SqureStarAndPeopleActivity.class);
			intent.putExtra("category", 15);
			intent.putExtra("title", getString(R.string.square_label_idea));
			break;
		}
		case R.id.baby: {
			intent = new Intent(getActivity(), SqureStarAndPeopleActivity.class);
			intent.putExtra("category", 10);
			intent.putExtra("title", getString(R.string.square_label_baby));
			break;
		}
		case R.id.square_girl: {
			intent = new Intent(getActivity(), SqureStarAndPeopleActivity.class);
			intent.putExtra("category", 14);
			intent.putExtra("title", getString(R.string.square_label_girl));
			break;
		}
		case R.id.very_people: {
			intent = new Intent(getActivity(), SqureStarAndPeopleActivity.class);
			intent.putExtra("category", 12);
			intent.putExtra("title", getString(R.string.square_label_very_people));
			break;
		}
		case R.id.pet: {
			intent = new Intent(getActivity(), SqureStarAndPeopleActivity.class);
			intent.putExtra("category", 11);
			intent.putExtra("title", getString(R.string.square_label_pet));
			break;
		}
		case R.id.funny: {
			intent = new Intent(getActivity(), SqureStarAndPeopleActivity.class);
			intent.putExtra("category", 8);
			intent.putExtra("title", getString(R.string.square_label_funny));
			break;
		}
		case R.id.life: {
			intent = new Intent(getActivity(), SqureStarAndPeopleActivity.class);
			intent.putExtra("category", 9);
			intent.putExtra("title", getString(R.string.square_label_life));
			break;
		}
		case R.id.info: {
			intent = new Intent(getActivity(), SqureStarAndPeopleActivity.class);
			intent.putExtra("category", 4);
			intent.putExtra("title", getString(R.string.square_label_info));
			break;
		}
		case R.id.tour: {
			intent = new Intent(getActivity(), SqureStarAndPeopleActivity.class);
			intent.putExtra("category", 13);
			intent.putExtra("title", getString(R.string.square_label_tour));
			break;
		}
		}
		// Ids not matched by any case leave intent null, so nothing is started.
		if (intent != null) {
			startActivity(intent);
		}
	}

}
