package com.yixia.videoeditor.home.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.api.FeedService;
import com.yixia.videoeditor.api.model.FeedPage;
import com.yixia.videoeditor.category.ui.CategoryListFragment;
import com.yixia.videoeditor.category.ui.CategoryRecommendFragment;
import com.yixia.videoeditor.category.ui.CategoryTopicFragment;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.po.POCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed tab of the main screen: its pages in a ViewPager, the recommended feed first, then one
 * page a category the recommended category's answer names.
 * FragmentTabsActivity refreshes, scrolls and backs through it, and hears from it when the network
 * turns to mobile data (the free-traffic tip).
 */
public class HomeFragment extends Fragment {

    public interface HomeFragmentCallback {
        void showFreeTrafficTip(boolean isShow, int guide);
    }

    /** The page code the page statistics count the feed tab under. */
    public int tabPageId = 1;
    public ViewPager viewPager;

    private HomeFragmentCallback callback;
    private final List<Fragment> pages = new ArrayList<Fragment>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.home_view_pager);
        if (pages.isEmpty()) {
            pages.add(new CategoryRecommendFragment());
            loadCategories();
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        return view;
    }

    /** Adds a CategoryListFragment for each category of the recommended category (1). */
    private void loadCategories() {
        new ThreadTask<Void, Void, List<POCategory>>() {
            @Override
            protected List<POCategory> doInBackground(Void... params) {
                try {
                    FeedPage page = FeedService.getCategoryFeeds(1, 1, 20, "");
                    return page == null ? null : page.categories;
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<POCategory> categories) {
                for (int i = 0; categories != null && i < categories.size(); i++) {
                    CategoryListFragment page = new CategoryListFragment();
                    page.categoryId = categories.get(i).categoryId;
                    pages.add(page);
                }
                if (viewPager != null && viewPager.getAdapter() != null) {
                    viewPager.getAdapter().notifyDataSetChanged();
                }
            }
        }.execute();
    }

    public void bindActivity(HomeFragmentCallback callback) {
        this.callback = callback;
    }

    public Fragment getCurrentFragment() {
        if (viewPager == null || pages.isEmpty()) {
            return null;
        }
        return pages.get(viewPager.getCurrentItem());
    }

    public void scrollToTop() {
        Fragment current = getCurrentFragment();
        if (current instanceof CategoryRecommendFragment) {
            ((CategoryRecommendFragment) current).scrollToTop();
        } else if (current instanceof CategoryListFragment) {
            ((CategoryListFragment) current).scrollToTop();
        } else if (current instanceof CategoryTopicFragment) {
            ((CategoryTopicFragment) current).scrollToTop();
        }
    }

    public com.yixia.videoeditor.home.presenter.HomePresenter getPresenter() {
        return new com.yixia.videoeditor.home.presenter.HomePresenter(this);
    }

    /** Back from another page goes to the first one. */
    public boolean handleBackPressed() {
        if (viewPager != null && viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(0);
            return true;
        }
        return false;
    }

    /** The page in front loads again (its view is made anew); scrollTop first puts it at the top. */
    public void refreshList(boolean scrollTop, boolean force) {
        Fragment current = getCurrentFragment();
        if (current == null || !current.isAdded()) {
            return;
        }
        if (scrollTop) {
            scrollToTop();
        }
        if (force) {
            getChildFragmentManager().beginTransaction().detach(current).attach(current).commitAllowingStateLoss();
        }
    }

    public void onNetworkChanged() {
        if (callback == null || getActivity() == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        callback.showFreeTrafficTip(info != null && info.getType() == ConnectivityManager.TYPE_MOBILE, 0);
    }
}
