package app.user.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.user.BaseVideoListFragment;
import app.user.DiggedListFragment;
import app.user.DiggedVideoFragment;
import app.user.UserWorksFragment;

/**
 * Pages for works, digged videos and digged lists; the fragments are created once when the adapter
 * is built.
 */
public class ProfilePagerAdapter extends FragmentStateAdapter {

    public final BaseVideoListFragment[] fragments;
    public final Fragment host;

    public ProfilePagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
        host = fragment;
        // Holding instances lets refreshFragment reach the pages made here; createFragment returns
        // the same object for a position each time.
        fragments = new BaseVideoListFragment[3];
        fragments[0] = UserWorksFragment.newInstance();
        fragments[1] = DiggedVideoFragment.newInstance();
        fragments[2] = DiggedListFragment.newInstance();
    }

    @Override
    @NonNull
    public Fragment createFragment(int position) {
        // Positions run 0 to 2; any other value throws ArrayIndexOutOfBoundsException.
        return fragments[position];
    }

    @Override
    public int getItemCount() {
        return fragments.length;
    }

    public void refreshFragment(int position) {
        // Once the host is recreated the pager shows the pages it restored (tagged "f" plus the
        // item id), not the instances built here, so the page on show is looked up first.
        Fragment shown = host.getChildFragmentManager().findFragmentByTag("f" + getItemId(position));
        (shown instanceof BaseVideoListFragment ? (BaseVideoListFragment) shown : fragments[position]).reload();
    }
}
