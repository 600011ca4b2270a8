package host;

import androidx.fragment.app.Fragment;

/** A search page's content: the result pages of the keyword, which reload on onRefresh. */
public abstract class SearchRefreshable extends Fragment {

    public abstract void onRefresh();
}
