/*
 * Hosts one fragment in R.id.root_container under the tag "single_pane" and routes back presses
 * and activity results to it. Subclasses supply the fragment through createFragment, which by
 * default defers to finishWithSlide. onCreate calls it only on a fresh start, and otherwise finds
 * the restored instance by tag. The same tag lookup lets onBackPressed and onActivityResult reach
 * the fragment, and they act on it only when it implements BackPressHandler.
 */
package com.yixia.videoeditor.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.base.fragment.BackPressHandler;

public abstract class SingleFragmentActivity extends BaseActivity {

    private Fragment fragment;

    protected Fragment createFragment() {
        return finishWithSlide();
    }

    /** The pane's fragment, under the name the older screens give it. */
    protected Fragment finishWithSlide() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        // Runs right after the layout is set and before the fragment is created, so a subclass can
        // find its views here.
        findContentView();
        String title = getIntent().getStringExtra(Intent.EXTRA_TITLE);
        // An EXTRA_TITLE in the intent overrides the activity's title; without it, the current
        // title is set again.
        setTitle(title == null ? getTitle() : title);

        if (savedInstanceState == null) {
            fragment = createFragment();
            // Intent extras become the fragment's arguments and replace any bundle createFragment
            // attached; with no extras, that bundle is kept.
            if (getIntent() != null && getIntent().getExtras() != null) {
                fragment.setArguments(getIntent().getExtras());
            }
            FragmentManager fragmentManager = getSupportFragmentManager();

            // 执行事务
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // commitAllowingStateLoss commits even if the activity's state has already been saved,
            // instead of throwing.
            fragmentTransaction.add(R.id.root_container, fragment, "single_pane").commitAllowingStateLoss();

        } else {
            // After recreation the fragment manager has already restored the fragment, so adding
            // another would put a second copy in the container; the restored one is found by tag
            // instead.
            fragment = getSupportFragmentManager().findFragmentByTag("single_pane");
        }
    }

    /** The content view is set: a screen finds its views here. */
    public void findContentView() {
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * The super call writes fragment and view state to the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        Fragment fm = getSupportFragmentManager().findFragmentByTag("single_pane");
        if (fm != null) {
            // the fragment may consume the back press
            if (fm instanceof BackPressHandler && ((BackPressHandler) fm).handleBackPressed()) {
                return;
            }

        }
        try {
            super.onBackPressed();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a fragment implementing BackPressHandler is handed the result here, and it gets it
        // before super runs.
        Fragment fm = getSupportFragmentManager().findFragmentByTag("single_pane");
        if (fm != null && fm instanceof BackPressHandler) {
            ((BackPressHandler) fm).onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
