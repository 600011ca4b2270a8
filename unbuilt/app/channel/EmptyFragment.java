package app.channel;

import android.view.View;

import androidx.annotation.NonNull;

import com.yixia.videoeditor.R;

import app.common.BaseFragment;

/**
 * Placeholder page used for unrecognised channel types; it only inflates its layout.
 */
public class EmptyFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_unknown;
    }

    /**
     * No views to bind, so every lifecycle hook is left empty.
     */
    @Override
    public void onViewCreated(@NonNull View view) {

    }

    @Override
    public void onLoadData() {

    }

    @Override
    public void onViewReady(@NonNull View view) {

    }

    @Override
    public void onInitViews(@NonNull View view) {

    }
}
