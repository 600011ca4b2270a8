/*
 * Shows a small loading dialog with one line of text. onCreate inflates the layout, sizes the
 * window and binds the text view, so setCommontext works only once the dialog has been created.
 */
package com.lorleria.muse.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorleria.muse.R;
import com.lorleria.mvpowerlibrary.common.DimenUtils;

public class LoadingProgressDialog extends Dialog {

    Context context;
    TextView commontext;

    public LoadingProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LoadingProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected LoadingProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading_progress);
        Window dialogwin = getWindow();
        WindowManager.LayoutParams lp = dialogwin.getAttributes();
        // The width is 32% of the display width, truncated: a 1080 px display gives 345.6, so 345.
        // The height is 140 dp in pixels.
        lp.width = Integer.valueOf(String.valueOf((int) (DimenUtils.getDisplayWidth(context) * 0.32))) ;
        lp.height = DimenUtils.dip2px(context,140);
        dialogwin.setAttributes(lp);
        commontext = findViewById(R.id.dialog_loading_common_text);
    }

    public void setCommontext(String strtext)
    {
        commontext.setText(strtext);
    }
}
