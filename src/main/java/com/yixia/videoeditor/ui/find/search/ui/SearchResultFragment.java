package com.yixia.videoeditor.ui.find.search.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.po.POHotSearch;
import com.yixia.videoeditor.po.POSearchHistory;
import com.yixia.videoeditor.ui.find.search.api.SearchApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页的初始内容：热搜词和搜索历史；点一个词就搜它。
 */
public class SearchResultFragment extends Fragment {

    private LinearLayout hotWords;
    private LinearLayout historyWords;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_find_result, container, false);
        hotWords = (LinearLayout) view.findViewById(R.id.search_hot_words);
        historyWords = (LinearLayout) view.findViewById(R.id.search_history_words);
        refreshHistory();
        refreshHotWords();
        return view;
    }

    /** 最近的搜索词，新的在前，最多 10 个 */
    public void refreshHistory() {
        if (historyWords == null) return;
        @SuppressWarnings("unchecked")
        List<POSearchHistory> history = new DbHelper().query(POSearchHistory.class, "searchType", "search_friendAndVideo", "updatetime", false, 10);
        List<String> keys = new ArrayList<String>();
        for (POSearchHistory item : history) {
            keys.add(item.keys);
        }
        showWords(historyWords, keys);
    }

    public void refreshHotWords() {
        if (hotWords == null) return;
        new AsyncTask<Void, Void, List<POHotSearch>>() {
            @Override
            protected List<POHotSearch> doInBackground(Void... params) {
                return SearchApi.getHotSearch();
            }

            @Override
            protected void onPostExecute(List<POHotSearch> result) {
                List<String> words = new ArrayList<String>();
                for (POHotSearch hot : result) {
                    words.add(hot.title);
                }
                showWords(hotWords, words);
            }
        }.execute();
    }

    private void showWords(LinearLayout into, List<String> words) {
        if (getActivity() == null) return;
        into.removeAllViews();
        for (final String word : words) {
            View item = LayoutInflater.from(getActivity()).inflate(R.layout.searchhint_item_key, into, false);
            ((TextView) item.findViewById(R.id.key)).setText(word);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof SearchFindActivity) {
                        ((SearchFindActivity) getActivity()).searchFromHint(word);
                    }
                }
            });
            into.addView(item);
        }
    }
}
