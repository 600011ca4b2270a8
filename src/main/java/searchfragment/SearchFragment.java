package searchfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.yixia.videoeditor.R;

import host.SearchRefreshable;
import host.SearchResultHost;
import search.fragment.SearchComplexFragment;
import search.fragment.SearchUserFragment;

/**
 * The search results: the all-kinds tab first; its "more users" opens the users tab. The tree holds
 * no videos tab, so asking for it keeps the tab shown. A refresh reloads the tab shown.
 */
public class SearchFragment extends SearchRefreshable implements SearchResultHost {

    public int searchType;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        layout.setId(R.id.search_result_tab);
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle state) {
        if (state == null) {
            switchTab(100);
        }
    }

    @Override
    public void switchTab(int searchType) {
        Fragment tab = searchType == 100 ? new SearchComplexFragment() : searchType == 200 ? new SearchUserFragment() : null;
        if (tab == null) {
            return;
        }
        this.searchType = searchType;
        getChildFragmentManager().beginTransaction().replace(R.id.search_result_tab, tab).commitNow();
    }

    @Override
    public void onRefresh() {
        switchTab(searchType);
    }
}
