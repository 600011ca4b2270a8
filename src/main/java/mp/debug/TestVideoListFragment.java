package mp.debug;

import com.yixia.videoeditor.category.ui.CategoryRecommendFragment;

/**
 * The debug video list page (TestVideoListActivity's fragment, argument "isMyPage"): the
 * recommended videos, page by page.
 */
public class TestVideoListFragment extends CategoryRecommendFragment {
}
