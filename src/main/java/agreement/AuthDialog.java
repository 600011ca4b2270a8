package agreement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ixrorel.yixiauserui.R;

/**
 * Asks the user to agree to the user agreement and privacy policy before signing in.
 */
public class AuthDialog extends DialogFragment {
    private View.OnClickListener agreeListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_sdk_dialog_auth, container, false);
        view.findViewById(R.id.btn_auth_agree).setOnClickListener(v -> {
            if (agreeListener != null) agreeListener.onClick(v);
        });
        view.findViewById(R.id.btn_auth_cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    public void show(FragmentManager manager) {
        show(manager, "auth");
    }

    public void setAgreeListener(View.OnClickListener listener) {
        agreeListener = listener;
    }
}
