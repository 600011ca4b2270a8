/*
 * Serves a fixed pair of topic video fragments to a ViewPager2, both for the same channel and
 * topic and differing only in the mode value passed, 1 or 2.
 */
package app.channel;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

import topic.ui.TopicVideoFragment;

public class ChannelStateAdapter extends FragmentStateAdapter {

    public final TopicVideoFragment[] fragments = new TopicVideoFragment[2];

    public ChannelStateAdapter(@NonNull Fragment fragmentActivity, int state, String channelId, String topicId) {
        super(fragmentActivity);
        // Both fragments are built once here, so createFragment hands back these same instances
        // and accepts only positions 0 and 1.
        fragments[0] = TopicVideoFragment.newInstance(channelId, 1, topicId);
        fragments[1] = TopicVideoFragment.newInstance(channelId, 2, topicId);
    }

    @NonNull
    @NotNull
    @Override
    public Fragment createFragment(int position) {
        return fragments[position];
    }

    @Override
    public int getItemCount() {
        return fragments.length;
    }
}
