package com.yixia.videoeditor.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.MessageApi;
import com.yixia.videoeditor.commom.net.response.DataResult;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.TimeUtils;
import com.yixia.videoeditor.commom.utils.ViewFinder;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.my.ui.SimpleWebView;
import com.yixia.videoeditor.po.POMessage;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.base.list.BaseListFragment2;
import com.yixia.videoeditor.ui.find.topic.TopicActivity3;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Hosts the notification list of server messages.
 */
public class MessageActivity extends SingleFragmentActivity {

	@Override
	protected Fragment finishWithSlide() {
		return new MessageFragment();
	}

	public final static class MessageFragment extends
			BaseListFragment2<POMessage> implements View.OnClickListener {

		private DataResult<POMessage> feedResult;
		private ArrayList<POMessage> unreadMessages;
		@Override
		public View onCreateView(LayoutInflater layoutinflater,
				ViewGroup container, Bundle savedInstanceState) {
			View contentView = layoutinflater.inflate(
					R.layout.fragment_message_message_activity, container,
					false);
			return contentView;
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			titleText.setText(R.string.fragment_message_activity_notification);
			titleLeft.setVisibility(View.VISIBLE);
			titleLeft.setOnClickListener(this);
			if (null != emptyView) {
				emptyView.setText(R.string.lable_message_tips);
			}
			// Loads as soon as the view exists; tapping the empty view retries.
			refresh();
			emptyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					refresh();
				}
			});

		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.titleLeft:
				goBack();
				break;
			default:
				break;
			}
		}

		@Override
		protected void updateEmptyView() {
			super.updateEmptyView();
			// While refreshing, or while the empty view is up, the loading view replaces both list
			// and empty view.
			if (isRefreshing
					|| emptyView.isShown()) {
				loadingView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onDataLoaded(List<POMessage> data, String errorMessage) {
			super.onDataLoaded(data, errorMessage);
			// The fragment may have been detached while the request ran; touching views then would
			// fail.
			if (!isAdded()) {
				return;
			}
			loadingView.setVisibility(View.GONE);
			// The list shows only when data is non-empty and no error message came back; otherwise
			// the empty view shows the error, or a generic request error if none was given.
			if (null != data && data.size() != 0
					&& !StringUtils.isNotEmpty(errorMessage)) {
				listView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				emptyView
						.setText(!StringUtils.isNotEmpty(errorMessage) ? getString(R.string.reqeust_error)
								: errorMessage);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.fragment_message_friend_itemactivity, null);
			}

			RelativeLayout relativeLayout = (RelativeLayout) ViewFinder.find(
					convertView, R.id.relativeLayout1);
			SimpleDraweeView pic = (SimpleDraweeView) ViewFinder.find(
					convertView, R.id.video);
			// Fixes the banner's width-to-height ratio so rows keep a stable height before the
			// image loads.
			pic.setAspectRatio(2.726f);
			ImageView newTips = (ImageView) ViewFinder.find(
					convertView, R.id.new_tips);
			TextView update = (TextView) ViewFinder.find(
					convertView, R.id.update);
			TextView tips = (TextView) ViewFinder.find(
					convertView, R.id.activity_desc);

			POMessage po = getItem(position);
			newTips.setVisibility(View.GONE);
			if (null != po) {
				tips.setText(po.content);
				ImageLoader.display(pic, ImageLoader
						.getUri(po.banner));
				update.setText(TimeUtils.formatRelativeTime(po.createTime,
						new Date().getTime(), getActivity()));
			}
			return convertView;
		}
		@Override
		protected void onItemClick(AdapterView parent, View view, int position,
				long id) {
			POMessage po = getItem(position);
			if (null != po) {
				// The message "type" decides the target screen; "url", "suid" and "scid" need a
				// non-empty data field, "stpid" opens a topic with stpid and title.
				if (StringUtils.equals(po.type, "url")) {
					if (StringUtils.isNotEmpty(po.data)) {
						openActivityWithExtra(SimpleWebView.class, "url", po.data);
					}
				} else if (StringUtils.equals(po.type, "stpid")) {
					Intent intent = new Intent(getActivity(),
							TopicActivity3.class);
					intent.putExtra("stpId", po.stpid);
					intent.putExtra("stpName", po.title);
					startActivity(intent);
				} else if (StringUtils.equals(po.type, "suid")) {
					if (StringUtils.isNotEmpty(po.data)) {
						openActivityWithExtra(MyPage.class, "suid", po.data);
					}
				} else if (StringUtils.equals(po.type, "category")) {
					if (StringUtils.isNotEmpty(po.data)) {
					}
				} else if (StringUtils.equals(po.type, "scid")) {
					if (StringUtils.isNotEmpty(po.data)) {
						VideoDetailActivity1.launchWithScid(getActivity(),
								po.data);
					}
				}
			}
		}

		@Override
		protected List<POMessage> loadPage(int page, int size)
				throws Exception {
			// Uses currentPage rather than the page argument.
			feedResult = MessageApi.getMessages(
					VideoApplication.getToken(), currentPage, pageSize);
			if (feedResult != null && feedResult.result != null) {
				// Messages newer than the stored time are flagged unread; the stored value starts
				// at whatever PreferenceUtils returns for a missing key.
				long lastUpdateTime = PreferenceUtils.readLong(
						getActivity(), "MessageActivity", "updateTime");
				unreadMessages = new ArrayList<POMessage>();
				for (POMessage message : feedResult.result) {
					if (message.createTime > lastUpdateTime) {
						message.isRead = false;
						unreadMessages.add(message);
					}
				}

				// Remember the newest message time so it is not marked unread again
				if (unreadMessages.size() > 0) {
					// Stores the time of the first unread entry, which is the newest only if the
					// server lists messages newest first.
					PreferenceUtils.putLong(getActivity(), "MessageActivity", "updateTime",
							unreadMessages.get(0).createTime);
				}
				return feedResult.result;
			} else {
				// A null response becomes an empty list so callers never see null.
				return new ArrayList<POMessage>(0);
			}
		}
	}
}
