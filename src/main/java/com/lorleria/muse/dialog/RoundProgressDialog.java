/*
 * Shows a small modal dialog with a round progress bar, a text line and a close icon. onCreate
 * sizes the window and looks up the three views, and the public setters forward to those views.
 * The setters therefore work only after the dialog has been shown and onCreate has run. Back
 * presses are ignored, so closing depends on the listener given to setCancel or on code calling
 * dismiss.
 */
package com.lorleria.muse.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleria.muse.R;
import com.lorleria.muse.view.RoundProgressBar;
import com.lorleria.mvpowerlibrary.common.DimenUtils;

public class RoundProgressDialog extends Dialog {

    RoundProgressBar roundProgressBar;
    TextView commontext;
    ImageView closebtn;

    Context context;

    public RoundProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public RoundProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected RoundProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_round_progress);
        Window dialogwin = getWindow();
        WindowManager.LayoutParams lp = dialogwin.getAttributes();
        // Width is 32% of the display, truncated: a 1080 px wide display gives 345 px; the String
        // and Integer round trip yields the same int.
        lp.width = Integer.valueOf(String.valueOf((int) (DimenUtils.getDisplayWidth(context) * 0.32)));
        // Height is fixed at 140 dp converted to pixels, whatever the screen height.
        lp.height = DimenUtils.dip2px(context, 140);
        dialogwin.setAttributes(lp);
        roundProgressBar = (RoundProgressBar) findViewById(R.id.dialog_round_common_progress);
        commontext = (TextView) findViewById(R.id.dialog_round_common_text);
        closebtn = (ImageView) findViewById(R.id.dialog_close_btn);

    }

    /**
     * INVISIBLE keeps the icon's space in the layout, so the text and progress bar do not shift.
     */
    public void setClosebtnINVVISIBLE() {
        closebtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Replaces any earlier click listener; the dialog stays open unless the listener dismisses it.
     */
    public void setCancel(View.OnClickListener listener) {
        closebtn.setOnClickListener(listener);
    }

    public void setCommontext(String strtext) {
        commontext.setText(strtext);
    }

    public void setRoundProgressBarMax(int iMax) {
        roundProgressBar.setMax(iMax);
    }

    public void setRoundProgressBar(int progress) {
        roundProgressBar.setProgress(progress);
    }

    @Override
    public void onBackPressed() {
        return;
    }
}
