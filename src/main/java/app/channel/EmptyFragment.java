/*
 * Blank fallback page that only inflates its layout; every lifecycle hook is empty, so it shows no
 * data and handles no input.
 */
package app.channel;

import android.view.View;

import androidx.annotation.NonNull;

import com.yixia.videoeditor.R;

import app.common.BaseFragment;

public class EmptyFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_unknown;
    }

    @Override
    public void findViews(@NonNull View view) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners(@NonNull View view) {

    }

    @Override
    public void initViews(@NonNull View view) {

    }
}
