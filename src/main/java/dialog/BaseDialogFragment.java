package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog base: the content is the subclass's custom view when it gives one, else its layout;
 * the subclass then looks up its views in bindViews.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public abstract int getLayoutId();

    public abstract View getCustomView();

    public abstract void bindViews(View root);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View custom = getCustomView();
        View root = custom != null ? custom : inflater.inflate(getLayoutId(), container, false);
        bindViews(root);
        return root;
    }
}
