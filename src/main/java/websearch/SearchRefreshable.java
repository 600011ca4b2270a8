package websearch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.yixia.videoeditor.R;

/**
 * The web search page's content: the result fragment its builder was given, shown inside it, with
 * the web page's load progress in a bar over it. A refresh reaches the result fragment; release
 * drops the web page's progress once the results load.
 */
public class SearchRefreshable extends host.SearchRefreshable {

    private Fragment fragment;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        FrameLayout content = new FrameLayout(inflater.getContext());
        content.setId(R.id.search_web_content);
        layout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(inflater.getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        layout.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle state) {
        if (fragment != null && state == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.search_web_content, fragment).commitNow();
        } else if (fragment == null) {
            fragment = getChildFragmentManager().findFragmentById(R.id.search_web_content);
        }
    }

    @Override
    public void onRefresh() {
        if (fragment instanceof host.SearchRefreshable) {
            ((host.SearchRefreshable) fragment).onRefresh();
        }
    }

    /** The web page's load progress (0 to 100): the bar shows until the page is loaded. */
    public void onProgressChanged(WebView view, int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
            progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
        }
    }

    public void release() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public static class Builder {
        private Fragment fragment;

        public Builder setFragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public SearchRefreshable build() {
            SearchRefreshable refreshable = new SearchRefreshable();
            refreshable.fragment = fragment;
            return refreshable;
        }
    }
}
