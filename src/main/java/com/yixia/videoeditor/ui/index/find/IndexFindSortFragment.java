/*
 * Shows a browse screen of swipeable tabs whose titles and pages come from a block-list request.
 * The single dataList is shared by the tab navigator adapter and the pager adapter. loadData
 * therefore refills that list in place and tells both adapters to refresh. While a request runs
 * the loading widget is shown. A failure goes to the empty widget, whose reload button calls
 * loadData again. onDestroyView detaches the navigator and drops the pager adapter and view
 * references.
 */
package com.yixia.videoeditor.ui.index.find;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import androidx.annotation.NonNull;

import androidx.core.app.ActivityOptionsCompat;

import app.bootstrap.BlockListRequest;

import com.yixia.module.common.ui.widgets.EmptyWidget;
import com.yixia.module.common.ui.widgets.LoadingWidget;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.search.SearchActivity;

import listener.ClickListener;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import app.network.ApiClient;
import app.network.RequestCallback;

import app.common.BaseFragment;

import app.channel.ChannelPagerAdapter;
import app.channel.TabNavigatorAdapter;

import app.model.TypedContent;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class IndexFindSortFragment extends BaseFragment {

    /**
     * Final so the two adapters built in initViews keep pointing at the same list that loadData
     * refills.
     */
    public final List<TypedContent> dataList = new ArrayList<>();

    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    public LoadingWidget loadingWidget;
    public EmptyWidget emptyWidget;
    public ChannelPagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_sort_find;
    }

    @Override
    public void findViews(@NonNull View view) {
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        loadingWidget = (LoadingWidget) view.findViewById(R.id.widget_loading);
        emptyWidget = (EmptyWidget) view.findViewById(R.id.widget_empty);
    }

    @Override
    public void initViews(@NonNull View root) {
        CommonNavigator navigator = new CommonNavigator(getContext());
        // A tab click is routed through selectPage with the page index to show.
        navigator.setAdapter(new TabNavigatorAdapter(dataList, (position, view, page) -> selectPage(position, view, page)));
        magicIndicator.setNavigator(navigator);
        // With state saving off, the pager does not restore its old position when the view is
        // rebuilt, so the position set below applies.
        viewPager.setSaveEnabled(false);
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), dataList);
        viewPager.setAdapter(pagerAdapter);
        // Forwards pager scroll and selection events to the indicator so the highlighted tab
        // follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setCurrentItem(1, false);

    }


    private void selectPage(int position, View view, int page) {
        // viewPager is nulled in onDestroyView, so a late tab callback does nothing instead of
        // throwing.
        if (viewPager != null) {
            viewPager.setCurrentItem(page);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners(@NonNull View root) {
        root.findViewById(R.id.btn_search).setOnClickListener(this::openSearch);
        emptyWidget.getReloadButton().setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View view) {
                loadData();
            }
        });
        // The first load runs here, through the same path as the reload button.
        loadData();
    }

    private void openSearch(View view) {
        // A scene transition needs an Activity, so nothing opens while the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        // The clicked view becomes the shared element, matched by the transition name
        // "shareElement".
        startActivity(new Intent(getContext(), SearchActivity.class), ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view, "shareElement").toBundle());
    }

    public final void loadData() {
        // Returns before touching any widget when the fragment is not attached.
        if (getContext() == null) return;
        loadingWidget.setVisibility(View.VISIBLE);
        BlockListRequest request = new BlockListRequest();
        // The request's subscription is kept in the fragment's disposables collection.
        disposables.add(ApiClient.execute(request, new RequestCallback<List<TypedContent>>() {
            @Override
            public void onAfterResult(int type) {
                // INVISIBLE hides the spinner but keeps its layout space.
                loadingWidget.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onBeforeResult(int type) {
            }

            @Override
            public void onSuccess(List<TypedContent> data) {
                // The list is replaced, not merged, so a reload never duplicates tabs; both
                // adapters share this list and are refreshed right after.
                // 隐藏
                if (emptyWidget.isShowing()) {
                    emptyWidget.hide();
                }
                dataList.clear();
                dataList.addAll(data);
                pagerAdapter.notifyDataSetChanged();
                magicIndicator.getNavigator().notifyDataSetChanged();
                // Jumps to the second tab without animation; ViewPager clamps the index when fewer
                // than two tabs arrive.
                viewPager.setCurrentItem(1, false);
            }

            @Override
            public void onFailure(int code, String error) {
                // dataList is left unchanged here, so tabs from an earlier successful load stay.
                emptyWidget.showError(code, error);
            }
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the fragment holds no indicator or pager, which is why selectPage checks
        // viewPager for null.
        magicIndicator.getNavigator().onDetachFromMagicIndicator();
        magicIndicator = null;
        viewPager.setAdapter(null);
        viewPager = null;
    }
}
