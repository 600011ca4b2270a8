package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.ui.my.FragmentMyPageTab;
import com.yixia.videoeditor.ui.my.FragmentOtherForwardAndVideo;
import com.yixia.videoeditor.ui.my.FragmentOtherPageTab;

/**
 * A tab of a user's list head: its tag is the page position, which the host page's pager shows
 * (another user's page, or one's own when the list is on the own tab).
 */
public class ItemClickHandler implements View.OnClickListener {

    private final FragmentOtherForwardAndVideo fragment;

    public ItemClickHandler(FragmentOtherForwardAndVideo fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (v != null && v.getTag() != null) {
            int position = (Integer) v.getTag();
            if (!FragmentOtherForwardAndVideo.isMyTabPage(fragment)) {
                ((FragmentOtherPageTab) fragment.getParentFragment()).getViewPager().setCurrentItem(position, false);
            } else {
                ((FragmentMyPageTab) fragment.getParentFragment()).getViewPager().setCurrentItem(position, false);
            }
        }
    }
}
