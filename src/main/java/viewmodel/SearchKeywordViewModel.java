package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The keyword a search page searched for last, shared by the page and its result tabs: the page's
 * searcher sets it, each tab follows it.
 */
public class SearchKeywordViewModel extends ViewModel {

    public final MutableLiveData<String> keywordData = new MutableLiveData<>();
    public final Searcher searcher = new Searcher();

    public MutableLiveData<String> getKeywordData() {
        return keywordData;
    }

    public Searcher getSearcher() {
        return searcher;
    }

    public class Searcher {
        public void search(String keyword) {
            keywordData.setValue(keyword);
        }
    }
}
