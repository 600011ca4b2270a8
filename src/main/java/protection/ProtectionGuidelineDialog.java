/*
 * Teen-mode guideline dialog built from a layout resource. It has no custom view. bindViews makes
 * the "got it" button dismiss the dialog and hands agree clicks to the listener set through
 * setAgreeListener.
 */
package protection;

import android.view.View;
import android.widget.TextView;

import com.ixrorel.yixiauserui.R;

import dialog.BaseDialogFragment;

/**
 * 功能：青少年模式指引
 */
public class ProtectionGuidelineDialog extends BaseDialogFragment {
    public TextView agreeButton, gotItButton;
    public View.OnClickListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.user_sdk_dialog_protection_guideline;
    }

    @Override
    public View getCustomView() {
        return null;
    }

    @Override
    public void bindViews(View root) {
        agreeButton = root.findViewById(R.id.btn_protection_guideline_agree);
        gotItButton = root.findViewById(R.id.btn_protection_guideline_got_it);
        gotItButton.setOnClickListener(v -> onAgreeClick(v));
        // The listener is read only at bind time, so setAgreeListener must be called before
        // bindViews. A later call does not reach the button. The agree button does not dismiss the
        // dialog on its own.
        agreeButton.setOnClickListener(listener);
    }

    public final void onAgreeClick(View v) {
        dismiss();
    }

    public void setAgreeListener(View.OnClickListener onClickListener) {
        listener = onClickListener;
    }
}
