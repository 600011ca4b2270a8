/*
 * Lets the user pick a topic. The full topic list is loaded once from SquareAPI.getTopics. Typed
 * text is then matched locally through filter, and when nothing matches the typed text is offered
 * as a new topic wrapped in '#'. Tapping a row returns the topic text under the key "topic" with
 * RESULT_OK and closes the page, while cancel just closes it.
 */
package com.yixia.vine.ui.message;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.api.SquareAPI;
import com.yixia.vine.api.result.DataResult;
import com.yixia.vine.po.POTopic;
import com.yixia.vine.ui.base.SingleFragmentActivity;
import com.yixia.vine.ui.base.fragment.FragmentFilterSearch;
import com.yixia.vine.utils.IsUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicActivity extends SingleFragmentActivity {

	@Override
	protected Fragment onCreatePane() {
		return new FragmentTopic();
	}

	public static final class FragmentTopic extends
			FragmentFilterSearch<POTopic> implements AdapterView.OnItemClickListener,
			View.OnClickListener {
		/**
		 * Holds the last result from loadData; only its result list is used here.
		 */
		private DataResult<POTopic> mDataResult;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.activity_topic, container, false);
		}

		@Override
		public void onViewCreated(View v, Bundle savedInstanceState) {
			super.onViewCreated(v, savedInstanceState);
			mListView.setOnItemClickListener(this);
			v.findViewById(R.id.cancel_button).setOnClickListener(this);
			titleText.setText(R.string.record_publish_topic_title);
			if (mNothing != null) { 
				mNothing.setText(R.string.record_publish_topic_no_empty);
			}
			refresh();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item_topic, null);
			}
			POTopic topic = getItem(position);
			((TextView) convertView.findViewById(android.R.id.text1))
					.setText(topic.topic);

			return convertView;
		}

		@Override
		public List<POTopic> filter(List<POTopic> values, CharSequence prefix) {
			final int count = values.size();
			// Sized to the full input list, since at most every topic can match.
			final ArrayList<POTopic> newValues = new ArrayList<POTopic>(count);

			String prefixString;
			// A null prefix is matched as an empty string.
			if (prefix == null) {
				prefixString = "";
			} else {
				prefixString = prefix.toString();
			}

			for (int i = 0; i < count; i++) {
				final POTopic user = values.get(i);
				if (IsUtils.find(user.topic, prefixString)) {
					newValues.add(user);
				}
			}

			// When no topic matches, a single made-up entry is returned; typing "cat" with no
			// match yields one item whose topic is "#cat#".
			if (newValues.isEmpty()) {
				POTopic user = new POTopic();
				user.topic = "#" + prefix + "#";
				newValues.add(user);
			}

			return newValues;
		}

		@Override
		protected List<POTopic> loadData() throws Exception {
			mDataResult = SquareAPI.getTopics();
			// A null result becomes an empty list, so filtering works on nothing rather than
			// failing.
			return mDataResult!= null ? mDataResult.result : new ArrayList<POTopic>(0);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			POTopic topic = getItem(position);
			Bundle bundle = new Bundle();
			// The topic is padded with one space on each side, so topic "#cat#" is returned as "
			// #cat# ".
			bundle.putString("topic", " " + topic.topic + " ");
			getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent().putExtras(bundle));
			finish();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel_button:
				finish();
				break;
			}
		}
	}

}
