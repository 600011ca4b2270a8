/*
 * Maps each TypedContent in a list to a page fragment for a ViewPager, choosing the fragment class
 * by the item's type code. The list is held by reference, so its current size decides the page
 * count.
 */
package app.channel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import androidx.annotation.NonNull;

import java.util.List;

import app.model.TypedContent;

import com.yixia.module.common.ui.webview.WebViewFragment;

import topic.ui.CategoryVideoFragment;
import topic.ui.TopicDetailFragment;

public class ChannelPagerAdapter extends FragmentStatePagerAdapter {

    public final List<TypedContent> fragments;

    public ChannelPagerAdapter(@NonNull FragmentManager fm, List<TypedContent> fragments) {
        // Behavior 1 is the androidx resume-only-current-fragment mode, so off-screen pages are at
        // most started, never resumed.
        super(fm, 1);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Types 1 and 2 open by channel id, type 3 loads the item's schema in a web view, and any
        // other type falls back to a blank page.
        TypedContent channel = fragments.get(position);
        if (channel.getType() == 1)
            return CategoryVideoFragment.newInstance(fragments.get(position).getContent().getChannelId());
        if (channel.getType() == 2)
            return TopicDetailFragment.newInstance(fragments.get(position).getContent().getChannelId(), null);
        if (channel.getType() == 3)
            return WebViewFragment.Companion.newInstance(fragments.get(position).getContent().getSchema());
        return new EmptyFragment();
    }
}
