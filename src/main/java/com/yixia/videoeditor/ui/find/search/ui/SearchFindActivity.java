/*
 * Runs the search screen, which has a search box, a drop-down list of hints and two fragments that
 * take turns being shown. Each typed change shows resultFragment and starts a HintSearchTask. That
 * task fetches hints from ChannelApi2 on a worker thread and refills the shared hints list that
 * SearchHintAdapter draws. A submitted search or a tapped hint goes through onSearch. It stores
 * the keyword in the local database, hides the keyboard and hint list, swaps resultFragment for
 * historyFragment and calls historyFragment.search(). Clearing the text swaps the fragments back
 * and empties the hints. The flags fromAutoComplete and savingHistory keep hint fetching off while
 * onSearch is working.
 */
package com.yixia.videoeditor.ui.find.search.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.stats.tracker.ActionTracker;
import com.yixia.videoeditor.api.ChannelApi2;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.net.response.DataResult;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POSearchHint;
import com.yixia.videoeditor.po.POSearchHistory;
import com.yixia.videoeditor.tinywindow.TinyWindowManager;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.view.SearchView;
import com.yixia.videoeditor.videoplay.utils.PlayerHolder;
import com.yixia.widget.statusbar.StatusBarManager;

import java.util.ArrayList;
import java.util.List;

public class SearchFindActivity extends SingleFragmentActivity implements SearchView.SearchViewListener {
    public SearchView searchView;
    SearchResultFragment resultFragment;
    SearchHistoryFragment historyFragment;
    /**
     * Comes from the "KeyWords" intent extra and is only used to build the input hint in
     * initViews.
     */
    private String keyWords;
    private ListView autoCompleteListView;
    private SearchHintAdapter hintAdapter;
    private String from;
    /**
     * Set by searchFromHint just before onSearch and reset at the end of onSearch. While it is
     * true, onSearchTextChanged neither shows resultFragment nor fetches hints.
     */
    private boolean fromAutoComplete = false;
    /**
     * True only while saveSearchHistory is writing to the database, and it blocks
     * onSearchTextChanged the same way fromAutoComplete does.
     */
    private boolean savingHistory = false;
    /**
     * Stays false until the first onResume, and wasResumedBefore is the only place that sets it.
     */
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent extras are read before initViews because initViews builds the input hint from
        // keyWords.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sear_find);
        keyWords = getIntent().getStringExtra("KeyWords");
        from = getIntent().getStringExtra("from");
        initViews();
    }

    @Override
    public void onResume() {
        // wasResumedBefore returns false on the first resume, so the keyboard is left alone when
        // the screen first opens. It is hidden on every later return.
        super.onResume();
        if (wasResumedBefore())
            //再次回到页面时隐藏软键盘
            DeviceUtils.hideSoftInput(this);
    }

    @Override
    protected Fragment createFragment() {
        // Turns on the immersive status bar here, and initViews later reads it back through
        // isImmersive. historyFragment is added to R.id.root_container directly, while the
        // returned resultFragment is left to the base class to place.
        this.enableLayoutListener();
        setSlideable(false);
        StatusBarManager.getInstance().setImmersive(this, true);
        historyFragment = new SearchHistoryFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.root_container, historyFragment).commit();
        resultFragment = new SearchResultFragment();
        return resultFragment;
    }

    private void initViews() {
        searchView = (SearchView) findViewById(R.id.searchView);
        reportPageEvent(this, 13);

        // In immersive mode the search view's top margin is set to the value
        // DeviceUtils.getNoStatusBarHeight returns.
        if (StatusBarManager.getInstance().isImmersive()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchView.getLayoutParams();
            int sth = DeviceUtils.getNoStatusBarHeight(this);
            layoutParams.topMargin = sth;
            searchView.setLayoutParams(layoutParams);
        }
        searchView.setSearchViewListener(this);
        autoCompleteListView = (ListView) findViewById(R.id.search_autocomplete_listview);
        searchView.setAutoCompletelistview(autoCompleteListView);
        autoCompleteListView.setOnScrollListener(scrollListener);
        searchView.setmAutoCompleteOnItemClickListener(autoCompleteClickListener);
        hintAdapter = new SearchHintAdapter();
        searchView.setAutoCompleteAdapter(hintAdapter);
        // Makes sure resultFragment exists even if createFragment has not created it yet.
        if (resultFragment == null) {
            resultFragment = new SearchResultFragment();
        }
        // For example, with keyWords "cat" the input hint becomes the hot_search_hit string
        // followed by "cat".
        if (StringUtils.isNotEmpty(keyWords)) {
            String keyWordsChange = StringUtils.isEmpty(keyWords) ? "" : (getString(R.string.hot_search_hit) + keyWords);
            searchView.setEtInputHint(keyWordsChange);
        }
    }

    @Override
    public void onSearchTextChanged(String key) {
        // Every change that passes the flags starts a new task, and earlier tasks are not
        // cancelled. Each task that finishes replaces the hints with its own result.
        if (!fromAutoComplete && !savingHistory) {
            getSupportFragmentManager().beginTransaction().show(resultFragment).commit();
            fetchHints(key);
        }
    }

    @Override
    public void onSearch(String key) {
        try {
            // Nothing happens unless all views and fragments exist and key is non-empty. Any
            // exception thrown inside is logged and swallowed.
            if (searchView != null && resultFragment != null
                    && historyFragment != null && autoCompleteListView != null
                    && StringUtils.isNotEmpty(key)) {
                //由于用户手动输入的字符串也会被存入数据库，所以需要过滤掉空字符串
                saveSearchHistory(key);
                DeviceUtils.hideSoftInput(this);
                searchView.hideSoftInput(this);
                // historyFragment.keyword is set before historyFragment.search() is called, so the
                // search runs on this key.
                historyFragment.keyword = key;
                if (searchView.getEtInput() != null) {
                    searchView.getEtInput().setText(key);
                }
                autoCompleteListView.setVisibility(View.GONE);
                searchView.setSearchMargin(false);
                // Two separate transactions are used: resultFragment is hidden and historyFragment
                // is shown.
                getSupportFragmentManager().beginTransaction().hide(resultFragment).commit();
                getSupportFragmentManager().beginTransaction().show(historyFragment).commit();
                historyFragment.search();
                fromAutoComplete = false;
            }
        } catch (Exception e) {
            Logger2.error("searchFindActivity  Error  onSearch!!!");
        }
    }

    public void searchFromHint(String key) {
        // The flag goes up before onSearch so that writing the hint into the input box does not
        // start another hint lookup.
        fromAutoComplete = true;
        onSearch(key);
    }

    @Override
    public void onInputClick() {
        searchView.showSoftInput(this);
    }

    @Override
    public void onSearchHidden() {

    }

    @Override
    public void onClearText() {
        if (historyFragment != null && resultFragment != null && searchView != null) {
            searchView.setSearchMargin(true);
            getSupportFragmentManager().beginTransaction().hide(historyFragment).commit();
            getSupportFragmentManager().beginTransaction().show(resultFragment).commit();
            resultFragment.refreshHistory();
            resultFragment.refreshHotWords();
            if (hints != null) {
                hints.clear();
                hintAdapter.setKeyword("");
            }
        }

    }

    /**
     * Runs a search on the tapped hint's nick. Before that it reports the click with the trimmed
     * text now in the input box and the tag "4". Afterwards the soft input mode is set to hidden,
     * and any exception is swallowed.
     */
    private AdapterView.OnItemClickListener autoCompleteClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final POSearchHint hint = (POSearchHint) hintAdapter.getItem(position);
            String nick = hint.nick;
            //点击事件打点：search_and_id 4
            try {
                if (searchView != null) {
                    String searchId = searchView.getEtInput().getText().toString().trim();
                    ActionTracker.getInstance().reportHintClick(nick, searchId, "4");
                }
                searchFromHint(nick);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            } catch (Exception e) {
            }
        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The keyboard is closed as soon as the hint list starts dragging or flinging, and
            // only if it is open.
            if (scrollState != SCROLL_STATE_IDLE) {
                if (DeviceUtils.isOpenSoftInput(SearchFindActivity.this)) {
                    searchView.hideSoftInput(SearchFindActivity.this);
                }
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

    };

    /**
     * With no network an error is shown and nothing is stored, but onSearch still goes on with the
     * search. Otherwise the table keeps one row per keys value with searchType
     * "search_friendAndVideo". A new keyword creates a row stamped with the current time, and a
     * repeated one only refreshes updatetime, so duplicates never pile up.
     */
    public void saveSearchHistory(String key) {
        if (!NetworkUtils.isNetworkAvailable(SearchFindActivity.this)) {
            NetworkErrorHandler.showNetworkError();
            return;
        } else {
            if (!savingHistory) {
                savingHistory = true;
                @SuppressWarnings("unchecked")
                DbHelper<POSearchHistory> dbHelper = new DbHelper();
                //当输入的搜索文字不为空时执行以下代码
                if (StringUtils.isNotEmpty(key)) {
                    //根据搜索搜索词key在数据表中查找数据
                    POSearchHistory query = dbHelper.query(POSearchHistory.class, "keys", key, "searchType", "search_friendAndVideo");
                    if (query == null) {
                        //当前搜索词key在数据表中没有查询到数据，表明当前搜索词为新的搜索记录
                        POSearchHistory history = new POSearchHistory();
                        history.keys = key;
                        history.searchType = "search_friendAndVideo";
                        history.updatetime = System.currentTimeMillis();
                        dbHelper.create(history);
                    } else {
                        //当前搜索词key在数据表中已经有数据
                        query.updatetime = System.currentTimeMillis();
                        dbHelper.update(query);
                    }
                }
                savingHistory = false;
            }
        }
    }

    /**
     * Draws the shared hints list and colours the part of each hint that matches keyword.
     */
    public class SearchHintAdapter extends BaseAdapter {

        private String keyword;
        public void setKeyword(String keyword) {
            // notifyDataSetChanged makes the list redraw with the new highlight and the current
            // hints.
            this.keyword = keyword;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final POSearchHint hint = hints.get(position);

            KeyViewHolder keyViewHolder = null;
            // Rows are recycled: a new row is inflated only when there is no convertView, and its
            // KeyViewHolder is kept in the view tag.
            if (convertView == null) {
                convertView = View.inflate(SearchFindActivity.this, R.layout.searchhint_item_key, null);
                keyViewHolder = new KeyViewHolder(convertView);
                convertView.setTag(keyViewHolder);
            } else {
                keyViewHolder = (KeyViewHolder) convertView.getTag();
            }

            if (hint != null && StringUtils.isNotEmpty(hint.nick)) {
                // The prefix test ignores case and the span covers keyword.length() characters.
                // For example, keyword "ab" and nick "Abc" give "ABC".startsWith("AB"), so "Ab" is
                // coloured. An empty keyword matches every nick but colours nothing.
                String nick = hint.nick.toUpperCase();
                if (nick.startsWith(keyword.toUpperCase())) {
                    SpannableStringBuilder style = new SpannableStringBuilder(hint.nick);
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff7b4d)), 0, keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    keyViewHolder.keyText.setText(style);
                } else {
                    keyViewHolder.keyText.setText(hint.nick);
                }
            }
            return convertView;
        }

        @Override
        public int getCount() {
            return hints.size();
        }

        @Override
        public Object getItem(int position) {
            return hints.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

    /**
     * Shared by SearchHintAdapter and HintSearchTask. It is changed only in onPostExecute and
     * onClearText, and both run on the main thread.
     */
    private ArrayList<POSearchHint> hints = new ArrayList<>();

    /**
     * A raw AsyncTask. doInBackground hands off to requestHints on a worker thread, and
     * onPostExecute hands off to showHints on the main thread.
     */
    private class HintSearchTask extends AsyncTask {
        private String keyword;

        public HintSearchTask(String keyword) {
            super();
            this.keyword = keyword;
        }

        protected DataResult<POSearchHint> requestHints(Void... arg0) {
            // Returns null if the task was cancelled before the request, and showHints ignores a
            // null result.
            if (isCancelled()) {
                return null;
            }
            // The keyword is encoded with StringUtils.encode before it is sent.
            DataResult<POSearchHint> searchHint = ChannelApi2.getSearchHints(StringUtils.encode(keyword));
            return searchHint;
        }

        protected void showHints(DataResult<POSearchHint> hint) {
            super.onPostExecute(hint);
            if (hint != null && hint.result != null) {
                // An empty result hides the hint list, but hints is still cleared and the adapter
                // is still updated below.
                if (hint.result.size() == 0) {
                    searchView.getAutoCompletelistview().setVisibility(View.GONE);
                }
                hints.clear();
                // If the search box has been emptied by the time the reply arrives, the result
                // list itself is cleared, so hints stays empty and a late reply shows nothing.
                if (searchView.isEmpty) {
                    List<POSearchHint> searchHintLists = hint.result;
                    searchHintLists.clear();
                    hints.addAll(searchHintLists);
                    hintAdapter.setKeyword("");
                } else {
                    hints.addAll(hint.result);
                    // Otherwise the rows are highlighted with this task's own keyword, not the
                    // text now in the box.
                    hintAdapter.setKeyword(keyword);
                }
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestHints((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showHints((DataResult<POSearchHint>) o);
        }
    }

    private void fetchHints(String key) {
        // An AsyncTask can run only once, so every call builds a new task.
        new HintSearchTask(key).execute(new Void[0]);
    }

    @Override
    public void finish() {
        super.finish();
        // The tiny player window is dismissed only when a player exists and the window is showing.
        if (PlayerHolder.getPlayer() != null && TinyWindowManager.isShowing) {
            TinyWindowManager.dismiss();
        }

    }

    /**
     * Returns false on the first call and true on every later call. For example, the first
     * onResume gets false and the second gets true.
     */
    private boolean wasResumedBefore() {
        if(resumed) {
            return resumed;
        }
        resumed = true;
        return false;
    }

    /**
     * Holds the row's keyText lookup so that recycled rows skip findViewById.
     */
    private class KeyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout relativeLayout;
        private TextView keyText;

        public KeyViewHolder(View itemView) {
            super(itemView);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
            keyText = (TextView) itemView.findViewById(R.id.key);
        }
    }
}
