/*
 * Runs a combined video and user search screen. FragmentSearch switches mode through search(): an
 * empty key shows the locally saved search history, and a non-empty key hides the history, records
 * the key with the current time and calls refresh(), so the paging base class loads results
 * through onPaged(). onPaged() fills mFeedResult and mDataResult, and onComplate() reads both to
 * set the labels, the video list and up to four user avatars, while isHideLisview() decides
 * whether to show the no-result message. The doSearch flag ties these together: it is set when the
 * user starts a search and cleared at the end of onComplate().
 */
package com.yixia.vine.ui.square;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.api.FeedAPI;
import com.yixia.vine.api.UserAPI;
import com.yixia.vine.api.result.DataResult;
import com.yixia.vine.api.result.FeedResult;
import com.yixia.vine.db.DbHelper;
import com.yixia.vine.po.POChannel;
import com.yixia.vine.po.POSearchHistory;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.friend.ui.SearchUserResultActivity;
import com.yixia.vine.ui.feed.FragmentVideoList;
import com.yixia.vine.ui.helper.ChannelHelper;
import com.yixia.vine.ui.helper.UMengStatistics;
import com.yixia.vine.ui.my.MyActivity;
import com.yixia.vine.ui.view.CircleImageView;
import com.yixia.vine.utils.DeviceUtils;
import com.yixia.vine.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-pane activity whose only content is the search fragment below.
 */
public class SearchActivity extends SingleFragmentActivity {

    @Override
    protected Fragment onCreatePane() {
        return new FragmentSearch();
    }

    /**
     * The video list comes from the FragmentVideoList base class, while the users and the history
     * are drawn into separate views declared here.
     */
    public static final class FragmentSearch extends FragmentVideoList<POChannel> {
        /**
         * Latest video search response. It is null before a search completes or after a new search
         * resets it, and isHideLisview() reads null as no response.
         */
        FeedResult mFeedResult;
        /**
         * Latest user search response, reset and read the same way as mFeedResult.
         */
        DataResult<POUser> mDataResult;
        /**
         * Current search key. Empty means history mode is showing, which onBackPressed() and
         * onComplate() both check.
         */
        private String mQuery = "";
        private TextView mLabHistory, mLabUsers, mLabVideos;
        private TextView mHistoryCleanFooterView;
        private ListView mListViewHistroy;
        private View mLayoutResult, mLayoutUsers, mUserMore;
        private TextView mSearchButton;
        /**
         * Four fixed avatar slots filled from the first four user results. sinaVs and mUserText
         * are indexed in step with this array.
         */
        private CircleImageView[] mUserIcons = new CircleImageView[4];
        private ImageView[] sinaVs = new ImageView[4];
        private EditText mSearchText;
        private TextView[] mUserText = new TextView[4];
        /**
         * History adapter, rebuilt on each empty search. Its last row is the clear-history entry
         * whenever any history exists.
         */
        SearchArrayAdapter<POSearchHistory> mSuggestAdapter;
        /**
         * True from the moment the user starts a search until onComplate() finishes, so the
         * progress and no-result views only react to that search and not to later page loads.
         */
        boolean doSearch = false;
        TextView noSearchData;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            return inflater.inflate(R.layout.activity_search, container, false);
        }

        @Override
        public void onViewCreated(View v, Bundle savedInstanceState) {
            super.onViewCreated(v, savedInstanceState);
            onViewCreateComplete(v);
        }

        /**
         * Binds the views and listeners after the base class has set up its own views, then enters
         * history mode with an empty search.
         */
        protected void onViewCreateComplete(View v) {
            noSearchData = (TextView) v.findViewById(R.id.nodata);
            mLabHistory = (TextView) v.findViewById(R.id.lab_history);
            mLabUsers = (TextView) v.findViewById(R.id.lab_user);
            mLabVideos = (TextView) v.findViewById(R.id.lab_video);
            mListViewHistroy = (ListView) v.findViewById(R.id.listview_history);
            mLayoutUsers = v.findViewById(R.id.users_layout);
            mLayoutResult = v.findViewById(R.id.listview_layout);
            mSearchText = (EditText) v.findViewById(android.R.id.edit);
            mSearchButton = (TextView) v.findViewById(R.id.search_button);
            mUserMore = v.findViewById(R.id.user_more);
            mUserIcons[0] = (CircleImageView) v.findViewById(R.id.icon1);
            mUserIcons[1] = (CircleImageView) v.findViewById(R.id.icon2);
            mUserIcons[2] = (CircleImageView) v.findViewById(R.id.icon3);
            mUserIcons[3] = (CircleImageView) v.findViewById(R.id.icon4);

            sinaVs[0] = (ImageView) v.findViewById(R.id.icon_sina_v1);
            sinaVs[1] = (ImageView) v.findViewById(R.id.icon_sina_v2);
            sinaVs[2] = (ImageView) v.findViewById(R.id.icon_sina_v3);
            sinaVs[3] = (ImageView) v.findViewById(R.id.icon_sina_v4);

            mUserIcons[0].setCornerRadius(23);
            mUserIcons[1].setCornerRadius(23);
            mUserIcons[2].setCornerRadius(23);
            mUserIcons[3].setCornerRadius(23);

            // Avatar clicks go to onClick(), which reads the user id that each avatar carries as
            // its tag.
            mUserIcons[0].setOnClickListener(this);
            mUserIcons[1].setOnClickListener(this);
            mUserIcons[2].setOnClickListener(this);
            mUserIcons[3].setOnClickListener(this);

            mUserText[0] = (TextView) v.findViewById(R.id.text1);
            mUserText[1] = (TextView) v.findViewById(R.id.text2);
            mUserText[2] = (TextView) v.findViewById(R.id.text3);
            mUserText[3] = (TextView) v.findViewById(R.id.text4);
            mUserMore.setOnClickListener(this);
            mSearchButton.setOnClickListener(this);
            mListViewHistroy.setOnItemClickListener(mHistoryOnItemClickListener);

            mNothing = null;

            search("");
        }

        /**
         * The search button reruns the search on the typed text. Avatars open that user's page
         * with the suid stored as the view tag in onComplate(). The more-users link opens the user
         * result screen with the current query under the "query" extra.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.search_button:
                    if (noSearchData != null)
                        noSearchData.setVisibility(View.GONE);
                    // Clearing both results before searching keeps isHideLisview() from judging
                    // the new search by the previous responses.
                    doSearch = true;
                    mFeedResult = null;
                    mDataResult = null;
                    search(mSearchText.getText().toString());
                    break;
                case R.id.icon1:
                case R.id.icon2:
                case R.id.icon3:
                case R.id.icon4:
                    Intent intent = new Intent(getActivity(), MyActivity.class);
                    intent.putExtra("suid", v.getTag().toString());
                    startActivity(intent);
                    break;
                case R.id.user_more:
                    intent = new Intent(getActivity(), SearchUserResultActivity.class);
                    intent.putExtra("query", mQuery);
                    startActivity(intent);
                    break;
                default:
                    super.onClick(v);
            }
        }


        /**
         * Rows before the last one rerun their saved key. The last row exists only when history
         * was non-empty. With three saved keys the count is four, so position 3 deletes every
         * saved record and redraws the now empty history.
         */
        private AdapterView.OnItemClickListener mHistoryOnItemClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // the last item clears the history
                if (position == mSuggestAdapter.getCount() - 1) {
                    new DbHelper<POSearchHistory>().clear(POSearchHistory.class);
                    doSearch = true;
                    mFeedResult = null;
                    mDataResult = null;
                    search("");
                } else {
                    doSearch = true;
                    mFeedResult = null;
                    mDataResult = null;
                    search(mSuggestAdapter.getItem(position).key);
                }
                if (noSearchData != null)
                    noSearchData.setVisibility(View.GONE);
            }
        };

        /**
         * Set for the length of one search() call; a nested call during that time returns without
         * doing anything.
         */
        private boolean mSearching = false;

        /**
         * Chooses history mode or result mode from the key, and puts the key in the text box in
         * both cases.
         */
        public void search(String key) {
            if (mSearching)
                return;
            mSearching = true;
            this.mQuery = key;
            mSearchText.setText(key);
            DbHelper<POSearchHistory> db = new DbHelper<POSearchHistory>();
            if (StringUtils.isEmpty(key)) {
                stopAll();
                mLabHistory.setVisibility(View.VISIBLE);
                mListViewHistroy.setVisibility(View.VISIBLE);
                mLabUsers.setVisibility(View.GONE);
                mLabVideos.setVisibility(View.GONE);
                mLayoutUsers.setVisibility(View.GONE);
                mLayoutResult.setVisibility(View.GONE);


                // Saved keys are read sorted by their last-use time. Searching a key again updates
                // that time below, which moves it within this order.
                List<POSearchHistory> historys = db.queryForAllOrderby(POSearchHistory.class, "updatetime");
                if (historys != null && historys.size() > 0) {
                    // Appends a pseudo-entry whose text is the clear-history label. The history
                    // click listener and SearchArrayAdapter both treat the last position as this
                    // entry. With no history nothing is appended, so the list stays empty.
                    historys.add(new POSearchHistory(getString(R.string.square_search_history_clean)));
                }

                mSuggestAdapter = new SearchArrayAdapter<POSearchHistory>(getApplicationContext(), R.layout.list_item_search, historys);
                mListViewHistroy.setAdapter(mSuggestAdapter);
            } else {
                if (mHistoryCleanFooterView != null) {
                    mListViewHistroy.removeFooterView(mHistoryCleanFooterView);
                }
                mLabUsers.setVisibility(View.GONE);
                mLabVideos.setVisibility(View.GONE);

                mLayoutUsers.setVisibility(View.GONE);
                mLayoutResult.setVisibility(View.GONE);
                mLabHistory.setVisibility(View.GONE);
                // Every section is hidden first and only the result layout is shown. The labels
                // and users appear later in onComplate(), once data arrives.
                mListViewHistroy.setVisibility(View.GONE);
                mLayoutResult.setVisibility(View.VISIBLE);
                DeviceUtils.hideSoftInput(getActivity(), mSearchText);
                // Places the cursor after the last character of the key.
                mSearchText.setSelection(mSearchText.getText().length());

                // Starts paged loading, which runs through onPaged() and ends in onComplate().
                refresh();
                // search history
                POSearchHistory history = db.query(POSearchHistory.class, "key", key);
                if (history == null) {
                    history = new POSearchHistory();
                    history.key = key;
                    history.updatetime = System.currentTimeMillis();
                    db.create(history);
                } else {
                    history.updatetime = System.currentTimeMillis();
                    db.update(history);
                }
                // 友盟统计 搜索
                UMengStatistics.searchStatistics(getActivity());
            }
            mSearching = false;

        }


        /**
         * Runs both searches for the current page: videos with the base page size, and users with
         * a fixed size of 10. Only the video list goes back to the base class, after firstPlay()
         * receives it. The user response stays in mDataResult for onComplate(). If the video call
         * gives null, an empty list is returned and mFeedResult stays null.
         */
        @Override
        protected List<POChannel> onPaged(int index, int pageSize) throws Exception {
            //搜索视频
            mFeedResult = FeedAPI.searchVideo(mToken, StringUtils.encode(mQuery), mPage, mPageCount);
            //搜索用户
            mDataResult = UserAPI.searchUser(StringUtils.encode(mQuery), mToken, mPage, 10);
            if (mFeedResult != null) {
                firstPlay(mFeedResult.result);
                return mFeedResult.result;
            }
            return new ArrayList<POChannel>(0);
        }

        /**
         * In result mode, back returns to history mode and reports the press as handled. Only in
         * history mode does the base class decide.
         */
        @Override
        public boolean onBackPressed() {
            boolean b = true;
            if (StringUtils.isEmpty(mQuery)) {
                b = super.onBackPressed();
            } else {
                search("");
            }
            return b;
        }

        /**
         * For a user-started search, hides the previous list and shows the progress view until
         * onComplate() runs.
         */
        protected void onPreLoad() {
            super.onPreLoad();
            if (doSearch == true) {
                if (mListView != null)
                    mListView.setVisibility(View.GONE);
                if (mProgressView != null)
                    mProgressView.setVisibility(View.VISIBLE);
            }

        }

        ;

        /**
         * Shows the no-result message when doSearch is set and the responses match one of four
         * cases: both null, videos empty with users null, users empty with videos null, or both
         * empty. Only the first and last cases also hide the video list. A non-empty result on
         * either side leaves the message hidden.
         */
        protected void isHideLisview() {
            if (mFeedResult == null && mDataResult == null && doSearch == true) {
                noSearchData.setVisibility(View.VISIBLE);
                mLabVideos.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                noSearchData.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.search_no_data, 0, 0);
                noSearchData.setText(getString(R.string.search_noresult));
            } else if (mFeedResult != null && mFeedResult.result.size() == 0 && mDataResult == null && doSearch == true) {
                noSearchData.setVisibility(View.VISIBLE);
                mLabVideos.setVisibility(View.GONE);
                noSearchData.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.search_no_data, 0, 0);
                noSearchData.setText(getString(R.string.search_noresult));
            } else if (mDataResult != null && mDataResult.result.size() == 0 && mFeedResult == null && doSearch == true) {
                noSearchData.setVisibility(View.VISIBLE);
                mLabVideos.setVisibility(View.GONE);
                noSearchData.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.search_no_data, 0, 0);
                noSearchData.setText(getString(R.string.search_noresult));
            } else if (mDataResult != null && mDataResult.result.size() == 0 && mFeedResult != null && mFeedResult.result.size() == 0 && doSearch == true) {
                noSearchData.setVisibility(View.VISIBLE);
                mLabVideos.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                noSearchData.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.search_no_data, 0, 0);
                noSearchData.setText(getString(R.string.search_noresult));
            }
        }
        ;


        /**
         * Runs isHideLisview() first, then stops if in history mode. Otherwise the base class
         * takes the page and, if the fragment is still attached, the labels are filled from the
         * totals of both responses.
         */
        @Override
        protected void onComplate(List<POChannel> mTempValues, String errorMsg) {
            isHideLisview();
            if (StringUtils.isEmpty(mQuery))
                return;

            super.onComplate(mTempValues, errorMsg);
            if (!isAdded())
                return;
            mLabVideos.setVisibility(View.VISIBLE);
            mLayoutResult.setVisibility(View.VISIBLE);
            int usersCount = 0;
            int videosCount = 0;
            if (mFeedResult != null) {
                videosCount = mFeedResult.total;
            }

            if (mDataResult != null) {
                usersCount = mDataResult.total;
            }

            // The video label shows only for a positive total. With a total of 0 it is hidden,
            // even though its text is still set to 0 below.
            if (videosCount > 0) {
                mLabVideos.setVisibility(View.VISIBLE);
            } else {
                mLabVideos.setVisibility(View.GONE);
            }

            mLabVideos.setText(getString(R.string.square_search_result_video_format, videosCount));

            // The user section appears when the response holds at least one user. The label uses
            // the server total, while the slots use the returned list.
            if (mDataResult != null && mDataResult.result.size() > 0) {
                mLabUsers.setVisibility(View.VISIBLE);
                mLayoutUsers.setVisibility(View.VISIBLE);

                mLabUsers.setText(getString(R.string.square_search_result_user_format, usersCount));

                int userCount = mDataResult != null ? mDataResult.total : 0;

                // Fills the four slots in order. With two users, slots 0 and 1 get an icon, name,
                // tag and badge, and slots 2 and 3 are hidden.
                for (int i = 0; i < 4; i++) {
                    if (i < mDataResult.result.size()) {
                        POUser user = mDataResult.result.get(i);
                        mUserIcons[i].setTag(user.suid);
                        mUserIcons[i].setVisibility(View.VISIBLE);
                        mUserText[i].setVisibility(View.VISIBLE);
                        sinaVs[i].setVisibility(View.VISIBLE);
                        if (mImageFetcher != null) {
                            mImageFetcher.loadImage(user.icon, mUserIcons[i], R.drawable.head_small);
                        }
                        ChannelHelper.setVstate(sinaVs[i], user.org_v, user.sinaV);
                        mUserText[i].setText(user.nickname);
                    } else {
                        mUserIcons[i].setVisibility(View.GONE);
                        mUserText[i].setVisibility(View.GONE);
                        sinaVs[i].setVisibility(View.GONE);
                    }
                }
            } else {
                // When there are no users, the section is hidden only once mHasFirstLoad is set.
                if (mHasFirstLoad) {
                    mLabUsers.setVisibility(View.GONE);
                    mLayoutUsers.setVisibility(View.GONE);
                }
            }
            // Clearing the flag makes later page loads skip the progress and no-result handling.
            doSearch = false;
        }

        /**
         * This method and getAllVideo() both read the base class's loaded items directly from
         * mObjects.
         */
        @Override
        protected POChannel getVideoItem(int position) {
            return mObjects.get(position);
        }

        @Override
        protected List<POChannel> getAllVideo() {
            return mObjects;
        }
    }


    /**
     * Array adapter that centres the text of its last row. In the history list that row is the
     * clear entry appended by search().
     */
    static class SearchArrayAdapter<T> extends ArrayAdapter<T> {


        public SearchArrayAdapter(Context context, int textViewResourceId, List<T> objects) {
            super(context, textViewResourceId, objects);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            // Only the last row is centred, and the instanceof check leaves non-text rows
            // unchanged.
            if (position == getCount() - 1) {
                if (v instanceof TextView) {
                    ((TextView) v).setGravity(Gravity.CENTER);
                }
            }
            return v;
        }
    }
}
