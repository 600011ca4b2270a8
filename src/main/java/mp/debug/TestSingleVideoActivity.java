/*
 * Shows one video fragment in the root container of the shared debug layout, passing along the
 * POPlayer taken from the launching intent under the same key.
 */
package mp.debug;

import android.os.Bundle;

import com.yixia.mp_home.R;
import com.yixia.video.videoeditor.ui.BaseTitleBarActivity;
import com.yixia.videoeditor.player.model.POPlayer;

public class TestSingleVideoActivity extends BaseTitleBarActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.debug_test_fragment_activity;
    }

    @Override
    protected void initView() {
        // If the extra is missing this is null, and that null is still forwarded in the arguments.
        POPlayer poPlayer = (POPlayer) getIntent().getSerializableExtra("POPlayer");


        TestSingleVideoFragment singleVideoFragment = new TestSingleVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("POPlayer", poPlayer);
        singleVideoFragment.setArguments(bundle);
        loadRootFragment(R.id.root_container, singleVideoFragment);
    }
}
