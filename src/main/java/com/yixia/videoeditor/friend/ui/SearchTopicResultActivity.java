/*
 * Shows the results of a topic search in a single list fragment. The fragment reads the search
 * text from its "query" argument and loads pages of topics through TopicApi.searchTopic. Each
 * topic is drawn as "#content#", and a tap opens TopicActivity3 for that topic when the network is
 * up. A result of action type 1 from FollowResultListener reloads the list. Closing the activity
 * hides the soft keyboard first.
 */
package com.yixia.videoeditor.friend.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.api.TopicApi;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.commom.net.response.DataResult;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ViewFinder;
import com.yixia.videoeditor.po.POTopic;
import com.yixia.videoeditor.ui.base.FollowResultListener;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.base.list.BaseListFragment2;
import com.yixia.videoeditor.ui.find.topic.TopicActivity3;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果-标签界面
 */
public class SearchTopicResultActivity extends SingleFragmentActivity {

    @Override
    public void finish() {
        // Hiding the keyboard here covers every way the activity closes, including goBack from the
        // title button.
        DeviceUtils.hideSoftInput(this);
        super.finish();
    }

    /**
     * 只有一个搜索结果查看界面，将加载入Activity中
     */
    @Override
    protected Fragment createFragment() {
        return new TopicSearchResultFragment();
    }

    public static final class TopicSearchResultFragment extends BaseListFragment2<POTopic> implements
            View.OnClickListener, FollowResultListener {

        /**
         * Stays "" until onViewCreated replaces it with the "query" argument.
         */
        private String query = "";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_friend_search_userresult, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            titleLeft.setVisibility(View.VISIBLE);
            titleLeft.setOnClickListener(this);
            titleText.setText(R.string.search_topic_result_title);
            // The fragment must be given arguments, because b is read with no null check before
            // refresh starts the first load.
            Bundle b = getArguments();
            query = b.getString("query");
            refresh();
        }

        /**
         * 加载标签
         **/
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            POTopic topic = getItem(position);
            if (convertView == null) {
                // Only inflates a row when there is no view to reuse, and the text is set again on
                // every call; a topic "cat" shows as "#cat#".
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.list_item_fragment_searchtopic, null);
            }
            TextView tv_topic = ViewFinder.find(convertView, R.id.tv_topic);
            tv_topic.setText("#" + topic.content + "#");
            return convertView;
        }

        /**
         * 开启单个标签的查询界面
         **/
        @Override
        protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
            POTopic t = getItem(position);
            // Taps on null rows or on topics with an empty stpid do nothing, since TopicActivity3
            // is given that id.
            if (t != null && StringUtils.isNotEmpty(t.stpid)) {
                // When offline, a network error is shown instead of opening the topic page.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    NetworkErrorHandler.showNetworkError();
                } else {
                    Intent intent = new Intent(getActivity(), TopicActivity3.class);
                    intent.putExtra("stpName", t.content);
                    intent.putExtra("stpid", t.stpid);
                    getActivity().startActivity(intent);
                }
            }
        }

        @Override
        protected List<POTopic> loadData(int page, int pageSize) throws Exception {
            // The query is encoded before it is sent, and paging comes from the fields currentPage
            // and this.pageSize rather than from the parameters.
            DataResult<POTopic> result =
                    TopicApi.searchTopic(StringUtils.encode(query), 1, this.currentPage, this.pageSize);
            // A null response becomes an empty list rather than null.
            return result == null ? new ArrayList<POTopic>() : result.result;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.titleLeft:
                    // back_btn
                    goBack();
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onResult(int actionType, int status, Object actionData, String message) {
            // Only action type 1 reloads the list; other results are ignored.
            if (actionType == 1) {
                refresh();
            }
        }

    }
}
