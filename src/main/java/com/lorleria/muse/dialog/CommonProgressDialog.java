/*
 * Shows a titled dialog with a progress bar and one button. When it is built with a
 * PowerMvProducer, the producer's progress callbacks drive the bar. onCreate inflates the layout,
 * sizes the window, binds the views in InitView and only then registers the producer listener, so
 * setTitle, setContentText, setBtnText and setBtnListener need the dialog to have been created
 * first. The button dismisses the dialog unless setBtnListener replaces that handler.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorleria.muse.R;
import com.lorleria.mvpowerlibrary.Interface.OnProducerProgressListener;
import com.lorleria.mvpowerlibrary.common.DimenUtils;
import com.lorleria.mvpowerlibrary.media.PowerMvProducer;

public class CommonProgressDialog extends Dialog  {
    Context context;
    TextView textViewTitle;
    TextView textViewContent;
    ProgressBar progressBar;
    Button btnProgress;
    PowerMvProducer producer;
    /**
     * Stays true until the first callback with a nonzero duration has set the bar's maximum; it is
     * never reset, so the maximum is set once per dialog instance.
     */
    boolean bfrist = true;
    public CommonProgressDialog(Context context) {
        super(context);
        this.context = context;
    }


    public CommonProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Only this constructor sets producer. With the others no progress listener is registered, and
     * the bar moves only if a caller drives it through getProgressBar.
     */
    public CommonProgressDialog(Context context, int themeResId,PowerMvProducer producer) {
        super(context, themeResId);
        this.context = context;
        this.producer = producer;
    }

    protected CommonProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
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

    public ProgressBar getProgressBar()
    {
        return progressBar;
    }

    /**
     * With bflag false the text is ignored and the button is removed from the layout.
     */
    public void setBtnText(String strBtntext,Boolean bflag)
    {
        if (bflag){
            btnProgress.setText(strBtntext);
        }
        else
            btnProgress.setVisibility(View.GONE);
    }

    /**
     * A non-null listener replaces the dismiss handler set in InitView, so the button then closes
     * the dialog only if that listener does so; null keeps the default.
     */
    public void setBtnListener(View.OnClickListener listener){
        if(listener != null)
            btnProgress.setOnClickListener(listener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_progress);
        Window dialogwin = getWindow();
        WindowManager.LayoutParams lp = dialogwin.getAttributes();
        // The width is 0.7653333333333333 of the display width, truncated (1080 px gives 826); the
        // height is 203 dp in pixels.
        lp.width = Integer.valueOf(String.valueOf((int) (DimenUtils.getDisplayWidth(context) * 0.7653333333333333))) ;
        lp.height = DimenUtils.dip2px(context,203);
        dialogwin.setAttributes(lp);
        InitView();
        if (producer != null){
            producer.setOnProducerProgress(new OnProducerProgressListener() {
                @Override
                public void OnProducerProgress(int mDuration, int mCurTime) {
                    // The first callback with a nonzero duration sets the maximum and skips
                    // progress for that tick; later callbacks set progress. Tracing (5000, 0) then
                    // (5000, 120): the maximum becomes 5000, then the progress becomes 120. A
                    // callback with duration 0 goes straight to setProgress.
                    if (bfrist && mDuration != 0){
                        progressBar.setMax(mDuration);
                        bfrist = false;
                    }
                    else
                        progressBar.setProgress(mCurTime);
                }
            });
        }

    }

    private void InitView() {
        textViewTitle = findViewById(R.id.dialog_commonprogress_title);
        textViewContent = findViewById(R.id.dialog_commonprogress_content);
        progressBar = findViewById(R.id.dialog_commonprogress_progress);
        btnProgress = findViewById(R.id.dialog_commonprodress_btn);
        btnProgress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
            }
        });

    }
}
