/*
 * Lets the user pick a topic and hands it back to the calling activity as the "topic" string extra
 * with RESULT_OK. Hot topics fetched through TopicApi fill keysView. Topics picked before are read
 * from a local table through DbHelper and fill recentKeysView. Both views get the fragment as
 * their click listener, so a tapped tag reaches onClick. Text typed in the search input passes
 * TopicLengthFilter and is matched by filterItems, and onFilterUpdated swaps between the result
 * list and the hot-topic panel. A pick from the list or from a tag goes through saveTopic, which
 * sets the result, trims the recent table to five rows and finishes the activity.
 */
package com.yixia.videoeditor.ui.record;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.api.TopicApi;
import com.yixia.videoeditor.commom.net.response.DataResult;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.po.POTopic;
import com.yixia.videoeditor.ui.base.fragment.FragmentFilterSearch;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.view.SearchingView;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 话题选择Activity
 * 
 */
public class PublishTopicActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new PublishTopicFragment();
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is set right after super.finish() so that closing plays the bottom slide
        // animations instead of the default one.
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
    }

    public static final class PublishTopicFragment extends FragmentFilterSearch<POTopic> implements
            android.view.View.OnClickListener, AdapterView.OnItemClickListener {

        /**
         * Access to the table of recently used topics; it is created in onViewCreated, so database
         * work depends on that having run.
         */
        private DbHelper<POTopic> topicDao;
        /**
         * 热门话题
         */
        protected SearchingView keysView;
        /**
         * Latest hot-topic response; showKeysData reads its result list later on the UI thread, so
         * the field has to stay set after loadPage returns.
         */
        private DataResult<POTopic> topicResult;
        /**
         * 最近话题
         */
        private TextView recentKeysTitle;
        protected SearchingView recentKeysView;
        private TextView cancelView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            return inflater.inflate(R.layout.activity_publish_topic, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            listView.setOnItemClickListener(this);

            recentKeysTitle = (TextView) view.findViewById(R.id.recent_keys_title);
            keysView = (SearchingView) view.findViewById(R.id.keys);
            recentKeysView = (SearchingView) view.findViewById(R.id.recent_keys);
            cancelView = (TextView) view.findViewById(R.id.cancel);
            cancelView.setOnClickListener(this);
            if (emptyView != null) {
                emptyView.setText(R.string.record_publish_topic_no_empty);
            }
            // Created before loadRecentTopics, which reads from it right away.
            topicDao = new DbHelper<POTopic>();
            loadRecentTopics();
            refresh();
            // Caps input at 40 units, where TopicLengthFilter counts each Chinese character as
            // two, and drops input with characters outside its allowed set.
            InputFilter[] filters = {
                new TopicLengthFilter(40)
            };
            searchInput.setFilters(filters);
            searchInput.setHint(R.string.publish_topic_edit_hit);
            // The window resizes for the keyboard, and the keyboard stays hidden when the page
            // opens; this is skipped when the fragment is already detached.
            if (getActivity() != null)
                getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        /**
         * Fills the recent-topic tags from the whole table ordered by _id; with no rows, the title
         * and the tag view keep the visibility set in the layout.
         */
        private void loadRecentTopics() {
            List<POTopic> tempTopics = topicDao.queryForAllOrderby(POTopic.class,
                    "_id");
            if (tempTopics != null && tempTopics.size() > 0) {
                recentKeysTitle.setVisibility(View.VISIBLE);
                recentKeysView.setVisibility(View.VISIBLE);
                recentKeysView.setData(getActivity(),
                        tempTopics, PublishTopicFragment.this);
            }
        }

        @Override
        protected List<POTopic> loadPage(int page, int size) throws Exception {
            // Runs on each page load whatever the page and size are; the hot topics go to
            // keysView, and the empty list returned keeps the paged list itself empty.
            topicResult = TopicApi.getHotTopics();
            if (topicResult != null && topicResult.result != null)
                showKeysData();
            return new ArrayList<POTopic>();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated without a parent and reused when the list hands back a
                // converted view; only text1 is set.
                convertView = inflater.inflate(R.layout.publish_list_item_topic, null);
            }
            POTopic topic = getItem(position);
            TextView v = (TextView) convertView.findViewById(android.R.id.text1);
            v.setText(topic.topic);
            return convertView;
        }

        @Override
        public List<POTopic> filterItems(List<POTopic> topics,
                CharSequence keyword) {
            // Keeps, in their original order, the topics that StringUtils.find accepts for the
            // keyword; a null keyword is matched as an empty string.
            final int size = topics.size();
            ArrayList<POTopic> results = new ArrayList<POTopic>(size);
            final String filter = keyword == null ? "" : keyword.toString();
            for (int i = 0; i < size; i++) {
                POTopic topic = topics.get(i);
                if (StringUtils.find(topic.topic, filter)) {
                    results.add(topic);
                }
            }

            // 补全
            if (results.isEmpty()) {
                POTopic topic = new POTopic();
                topic.topic = "#" + keyword + "#";
                results.add(topic);
            }

            // Posted to the list so that the visibility change runs on the UI thread, whichever
            // thread does the filtering.
            showSearchResultList();

            return results;
        }

        private void showSearchResultList() {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    // The hot-topic panel is hidden through keysView's parent, which must be a
                    // LinearLayout for this cast to succeed.
                    listView.setVisibility(View.VISIBLE);
                    ((LinearLayout) keysView.getParent()).setVisibility(View.GONE);
                }
            });
        }

        @Override
        protected void onPostLoad() {
            // Shows the list only when the load left at least one item.
            if (items.size() > 0) {
                listView.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.GONE);
            }
        }

        /**
         * Left empty because selection is handled by onItemClick, which onViewCreated sets as the
         * list's item listener.
         */
        @Override
        protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 选中后返回
            POTopic topic = getItem(position);
            saveTopic(topic);

            // saveTopic has already finished the activity by the time the keyboard is hidden here.
            ScreenUtils.hideSoftInput(view.getContext(), searchInput);
        }

        private void saveTopic(POTopic topic) {
            // Returns silently when the fragment is detached, so neither the result nor the
            // database changes.
            if (getActivity() == null || !isAdded()) {
                return;
            }

            Bundle extras = new Bundle();
            extras.putString("topic", topic.topic);
            // The topic is attached to the activity's own launch intent, which is then passed back
            // as the result data.
            getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent().putExtras(extras));

            POTopic temp = topicDao.query(POTopic.class, "topic",
                    topic.topic);
            // An existing row with the same topic is removed before the topic is created again, so
            // a repeated pick leaves one fresh row rather than a duplicate.
            if (temp == null) {
                topicDao.create(topic);
            } else {
                topicDao.remove(POTopic.class, "topic", topic.topic);
                topicDao.create(topic);
            }
            List<POTopic> tempTopics = topicDao
                    .queryForAllOrderby(POTopic.class, "_id", false);
            // Rows after the first five in this _id order are deleted; e.g. seven rows lose those
            // at positions 5 and 6, leaving five.
            if (tempTopics != null && tempTopics.size() > 5) {
                for (int i = 5; i < tempTopics.size(); i++) {
                    topicDao.remove(tempTopics.get(i));
                }
            }

            closePage();
        }

        protected void closePage() {
            // Finishes the hosting activity unless the fragment is already detached.
            if (getActivity() == null || !isAdded()) {
                return;
            }

            getActivity().finish();

        }

        @Override
        public void onClick(View v) {
            POTopic topic;
            // Any TextView other than the title-right and cancel views is taken as a topic tag
            // from keysView or recentKeysView, and its text is saved as the topic.
            if (v != null && v instanceof TextView && v.getId() != R.id.titleRightTextView
                    && v.getId() != R.id.cancel) {// 最近话题
                topic = new POTopic();
                topic.topic = ((TextView) v).getText().toString();
                saveTopic(topic);
            } else {
                switch (v.getId()) {
                    // Closes without setting a result.
                    case R.id.titleRightTextView:// 取消
                        break;
                    case R.id.cancel:
                        // Cancel sets RESULT_CANCELED before closing; any other non-tag id returns
                        // without closing.
                        getActivity().setResult(Activity.RESULT_CANCELED);
                        break;
                    default:
                        return;
                }
                closePage();
            }
        }

        private void showKeysData() {
            // Posted to keysView so that setData runs on the UI thread, with the fragment as the
            // listener for tag clicks.
            keysView.post(new Runnable() {
                @Override
                public void run() {
                    keysView.setData(getActivity(), topicResult.result,
                            PublishTopicFragment.this);
                }
            });
        }

        @Override
        protected void onFilterUpdated() {
            // Runs before super so that an empty input first hides the list and brings back the
            // hot-topic panel.
            showRecentKeysIfEmpty();
            super.onFilterUpdated();
        }

        private void showRecentKeysIfEmpty() {
            // A null input counts as empty.
            if (searchInput == null || StringUtils.isEmpty(searchInput.getText().toString())) {
                listView.setVisibility(View.GONE);
                ((LinearLayout) keysView.getParent()).setVisibility(View.VISIBLE);
            }
        }

        private class TopicLengthFilter implements InputFilter {
            /**
             * Matches one character in the range U+4E00 to U+9FA5; each match adds one extra unit
             * to a measured length.
             */
            String chineseCharPattern = "[\\u4e00-\\u9fa5]";
            int maxLength;

            public TopicLengthFilter(int length) {
                this.maxLength = length;
            }

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                    int dstart, int dend) {
                // 汉字按两个字符计算
                int destLength = dest.toString().length() + countChineseChars(dest.toString());
                int sourceLength = source.toString().length()
                        + countChineseChars(source.toString());
                // Input containing any character other than Chinese characters, letters, digits,
                // hyphen, underscore or whitespace is rejected whole by returning "".
                if (!com.yixia.videoeditor.commom.utils.StringUtils.matchSequence(false,
                        "^[\\u4e00-\\u9fa5A-Za-z0-9\\-\\_\\s]*$", source.toString())) {
                    return "";
                } else if (destLength + sourceLength > maxLength) {
                    ToastUtils.show(getActivity(),
                            getString(R.string.publish_topic_max20));
                    return "";
                }
                return source;
            }

            private int countChineseChars(String text) {
                int count = 0;
                // The pattern has no groups, so groupCount() is 0 and the inner loop adds one per
                // match; "a中b文" counts 2.
                Pattern p = Pattern.compile(chineseCharPattern);
                Matcher m = p.matcher(text);
                while (m.find()) {
                    for (int i = 0; i <= m.groupCount(); i++) {
                        count++;
                    }
                }
                return count;
            }
        }
    }
}
