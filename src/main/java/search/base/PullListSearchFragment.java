/*
 * Base for search pages that show results in a pull-to-refresh list, built on the generic
 * pull-list layout. It finds the list and loading widget after the base views, pads the list,
 * shrinks the pull header to a 1 by 1 placeholder and then calls onListReady so a subclass can set
 * up its list.
 */
package search.base;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yixia.module.common.ui.widgets.LoadingWidget;
import com.yixia.module.video.feed.R;

import tv.garvoza.base.util.DensityUtil;

public abstract class PullListSearchFragment extends BaseSearchFragment {

    public LoadingWidget loadingWidget;
    public RecyclerView listView;

    @Override
    public void initViews(@NonNull View view) {
        super.initViews(view);
        int spacing = DensityUtil.dip2px(getContext(), 10);
        listView.setPadding(spacing, 0, spacing, 0);

        FrameLayout headLayout = view.findViewById(R.id.layout_list_header);
        // A 1 by 1 placeholder plus a normal head height of 1 leaves the header all but invisible.
        headLayout.addView(new View(getContext()), new FrameLayout.LayoutParams(1, 1));
        pullLayout.setNormalHeadHeight(1);
        onListReady();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return com.yixia.module.search.ui.R.layout.layout_generic_pull_list;
    }

    @Override
    public void findViews(@NonNull View view) {
        // super runs first so pullLayout and emptyWidget are set alongside these views.
        super.findViews(view);
        listView = view.findViewById(com.yixia.module.search.ui.R.id.list_view);
        loadingWidget = view.findViewById(com.yixia.module.search.ui.R.id.widget_loading);
    }

    @Override
    public abstract String getKeyword();

    public abstract void onListReady();
}
