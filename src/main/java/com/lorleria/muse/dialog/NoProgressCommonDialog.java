/*
 * Shows a confirmation dialog with a title, a message and two buttons that share one
 * View.OnClickListener given at construction. onCreate inflates the layout and sizes the window,
 * then InitView binds the views and attaches the listener, so the text setters must run after the
 * dialog is created. The listener receives the View of the clicked button, which is how it tells
 * the two buttons apart.
 */
package com.lorleria.muse.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lorleria.muse.R;
import com.lorleria.mvpowerlibrary.common.DimenUtils;

public class NoProgressCommonDialog extends Dialog {

    Context context;
    TextView textViewTitle;
    TextView textViewContent;
    Button btnSure;
    Button btnCancel;
    View.OnClickListener listener;
    public NoProgressCommonDialog(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * Only this constructor sets listener. With the others both buttons get a null handler.
     */
    public NoProgressCommonDialog(Context context, int themeResId,View.OnClickListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
    }

    public NoProgressCommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected NoProgressCommonDialog(Context context,boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public void setTitle(String strTitle)
    {
        textViewTitle.setText(strTitle);
    }

    public void setContentText(String strContent)
    {
        textViewContent.setText(strContent);
    }

    public void setSureBtnText(String strBtntext)
    {
            btnSure.setText(strBtntext);
    }

    public void setCancelBtnText(String strBtntext){
        btnCancel.setText(strBtntext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_abandonvideo_layout);
        Window dialogwin = getWindow();
        WindowManager.LayoutParams lp = dialogwin.getAttributes();
        // The width is 0.7653333333333333 of the display width, truncated (1080 px gives 826); the
        // height is 167 dp in pixels.
        lp.width = Integer.valueOf(String.valueOf((int) (DimenUtils.getDisplayWidth(context) * 0.7653333333333333))) ;
        lp.height = DimenUtils.dip2px(context,167);
        dialogwin.setAttributes(lp);
        InitView();
    }

    private void InitView() {
        textViewTitle = findViewById(R.id.dialog_abandonvideo_title);
        textViewContent = findViewById(R.id.dialog_abandonvideo_content);
        btnSure = findViewById(R.id.dialog_abandonvideo_sure);
        btnCancel = findViewById(R.id.dialog_abandonvideo_cancel);
        // Neither button dismisses the dialog here, so the shared listener must do it.
        btnSure.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);
    }
}
