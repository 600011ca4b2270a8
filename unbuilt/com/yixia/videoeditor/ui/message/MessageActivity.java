package com.yixia.videoeditor.ui.message;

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
import com.yixia.videoeditor.api.MessageRepository;
import com.yixia.videoeditor.api.result.FriendListResponse;
import com.yixia.videoeditor.po.POMessage;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.base.list.BaseListFragment3;
import com.yixia.videoeditor.ui.find.topic.TopicActivity3;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.my.ui.SimpleWebView;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.utils.PreferenceUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.TimeUtils;
import com.yixia.videoeditor.utils.UriUtils;
import com.yixia.videoeditor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Hosts the notification list of banner messages.
 */
public class MessageActivity extends SingleFragmentActivity {

    @Override
	protected Fragment createFragment() {
    	return new MessageFeedFragment();
		
	}

    public static final class MessageFeedFragment extends BaseListFragment3<POMessage> implements View.OnClickListener {

        private ArrayList<POMessage> messges;

        private FriendListResponse<POMessage> respone;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_message_message_activity, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            this.titleText.setText(R.string.fragment_message_activity_notification);
            this.titleLeft.setVisibility(View.VISIBLE);
            titleLeft.setOnClickListener(this);
            if (this.tipsView != null) {
                this.tipsView.setText(R.string.lable_message_tips);
            }
            // Loading starts before the tip click listener is attached; both act on the same
            // tipsView.
            this.refresh();

            // tipsView is null-checked above but used here unchecked, so the layout must provide
            // it.
            this.tipsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageFeedFragment.this.refresh();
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
        protected void showEmptyState() {
            super.showEmptyState();
            // On first load, or after an error tip, the loading view replaces both content and
            // tip.
            if (firstLoad || this.tipsView.isShown()) {
                this.loadingView.setVisibility(View.VISIBLE);
                this.contentView.setVisibility(View.GONE);
                this.tipsView.setVisibility(View.GONE);
            }
        }


        @Override
        protected void onLoadResult(List<POMessage>  pageResult, String msg) {
            super.onLoadResult(pageResult, msg);
            if (this.isAdded()) {
                this.loadingView.setVisibility(View.GONE);
                // Content is shown only for a non-empty page with no message; any message text
                // counts as a failure.
                if(pageResult != null  && pageResult.size() != 0 && !StringUtils.isNotEmpty(msg)){
                    this.contentView.setVisibility(View.VISIBLE);
                    this.loadingView.setVisibility(View.GONE);
                    this.tipsView.setVisibility(View.GONE);
                }else{
                    this.contentView.setVisibility(View.GONE);
                    this.loadingView.setVisibility(View.GONE);
                    this.tipsView.setVisibility(View.VISIBLE);
                    // Falls back to a generic request-error string when the server gives no
                    // message.
                    String mg =StringUtils.isNotEmpty(msg)?msg:getString(R.string.reqeust_error);
                    this.tipsView.setText(mg);
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.fragment_message_friend_itemactivity, null);
            }
            RelativeLayout layout = ViewUtils.findView(convertView,
                    R.id.relativeLayout1);
            SimpleDraweeView video =ViewUtils.findView(convertView, R.id.video);
            // A fixed width-to-height ratio of 2.726, so a 1090 px wide banner is about 400 px
            // tall.
            video.setAspectRatio(2.726f);
            ImageView images = ViewUtils.findView(convertView, R.id.new_tips);
            TextView update = ViewUtils.findView(convertView, R.id.update);
            TextView desc = ViewUtils.findView(convertView, R.id.activity_desc);
            POMessage message = getItem(position);
            // The new-message marker is always hidden, even though loadItems sets isRead.
            images.setVisibility(View.GONE);
            if (message != null) {
                desc.setText(message.content);
                ImageLoader.display(video, UriUtils.getUri(message.banner));
                update.setText(TimeUtils.formatTime(message.createTime,
                        new Date().getTime(), getActivity()));
            }
            return convertView;
        }

        @Override
        protected void onItemClick(AdapterView parent, View view, int position, long id) {
            POMessage message = getItem(position);
            if (message != null) {
                if (StringUtils.isEqual(message.type, "url")) {
                    if (StringUtils.isNotEmpty(message.data)) {
                        openActivity(SimpleWebView.class, "url", message.data);
                    }
                } else if (StringUtils.isEqual(message.type, "stpid")) {
                    Intent intent = new Intent(getActivity(), TopicActivity3.class);
                    // The topic screen is opened even when stpid or title is empty.
                    intent.putExtra("stpId", message.stpid);
                    intent.putExtra("stpName", message.title);
                    startActivity(intent);
                } else if (StringUtils.isEqual(message.type, "suid")) {
                    if (StringUtils.isNotEmpty(message.data)) {

                        openActivity(MyPage.class, "suid", message.data);
                    }

                } else if (StringUtils.isEqual(message.type, "category")) {
                    if (StringUtils.isNotEmpty(message.data)) {
                    }

                } else if (StringUtils.isEqual(message.type, "scid")) {
                    if (StringUtils.isNotEmpty(message.data)) {
                        openActivity(VideoDetailActivity1.class, "scid", message.data);
                    }

                }
            }
        }

        /**
         * offset and size are ignored; paging uses the page and pageSize fields.
         */
        @Override
        protected List<POMessage> loadItems(int offset, int size) throws Exception {
            respone = MessageRepository.getMessages(VideoApplication.getUserToken(),
                    page, pageSize);
            List<POMessage> pos;
            if (respone != null && respone.items != null) {
                // The last stored update time is read, defaulting to whatever PreferenceUtils
                // returns for a missing key.
                long lasttime = PreferenceUtils.getLong(getActivity(),
                        "MessageActivity", "updateTime");
                messges = new ArrayList<POMessage>();
                // collect messages newer than the last stored update time
                for (POMessage poMessage : respone.items) {
                    if (poMessage.createTime > lasttime) {
                        // Only messages newer than the stored time are flagged unread; older ones
                        // keep their value from the server.
                        poMessage.isRead = false;
                        messges.add(poMessage);
                    }
                }

                // The first newer item's time is saved, assuming the server lists the newest
                // first; with no newer items the stored time is kept.
                if (messges.size() > 0) {
                    PreferenceUtils.putLong(getActivity(), "MessageActivity",
                            "updateTime", messges.get(0).createTime);
                }
                // The whole page is returned, not just the newer messages.
                pos = respone.items;
            } else {
                // A missing response or item list gives an empty list rather than null.
                pos = new ArrayList<POMessage>(0);
            }
            return pos;
        }
    }
}
