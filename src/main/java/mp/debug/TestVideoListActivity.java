/*
 * Shows a video list fragment in the root container, passing along the isMyPage integer from the
 * launching intent as a fragment argument.
 */
package mp.debug;

import android.os.Bundle;

import com.yixia.mp_home.R;
import com.yixia.video.videoeditor.ui.BaseTitleBarActivity;

public class TestVideoListActivity extends BaseTitleBarActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.debug_test_fragment_activity;
    }

    @Override
    protected void initView() {
        // The -1 default applies both without an intent and without the extra, so the fragment
        // always gets an isMyPage entry.
        int isMyPage = -1;
        if (getIntent() != null) {
            isMyPage = getIntent().getIntExtra("isMyPage", -1);
        }
        TestVideoListFragment videoListFragment = new TestVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("isMyPage", isMyPage);
        videoListFragment.setArguments(bundle);
        loadRootFragment(R.id.root_container, videoListFragment);
    }
}
