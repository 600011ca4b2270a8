/*
 * Shows a dialog with one image, which is loaded from a URL through ImageLoader, and a close
 * button, and reports taps to an OnDialogClickListener. onCreate inflates the layout, sizes the
 * window and binds both views, so setImage works only after the dialog has been created. A tap on
 * the image only notifies the listener, while a tap on close notifies it and then dismisses the
 * dialog.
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

import com.lorleria.muse.R;
import com.lorleria.muse.cache.ImageLoader;
import com.lorleria.mvpowerlibrary.common.DimenUtils;

public class ActiveDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private OnDialogClickListener mListener;
    private ImageView activeimage;
    private ImageView closeimage;
    private String mScheme;


    /**
     * Callbacks for the two taps; each one is skipped when no listener is set.
     */
    public interface OnDialogClickListener{
         void onImageClick();
         void onCloseClick();
    }

    public void setClickListener(OnDialogClickListener listener){
        mListener = listener;
    }


    /**
     * This constructor uses the default dialog theme.
     */
    public ActiveDialog(Context context) {
        super(context);
        mContext = context;
    }

    public ActiveDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected ActiveDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_active_layout);
        Window dialogwin = getWindow();
        WindowManager.LayoutParams lp = dialogwin.getAttributes();
        // The width is 0.7866666666666666 of the display width, truncated to an int: on a 1080 px
        // display that is 849.6, which gives 849. The string round trip leaves the value
        // unchanged. The height is a fixed 432 dp converted to pixels.
        lp.width = Integer.valueOf(String.valueOf((int) (DimenUtils.getDisplayWidth(mContext) *0.7866666666666666))) ;
        lp.height = DimenUtils.dip2px(mContext,432);
        dialogwin.setAttributes(lp);
        activeimage = findViewById(R.id.dialog_active_image);
        closeimage = findViewById(R.id.dialog_active_close);
        activeimage.setOnClickListener(this);
        closeimage.setOnClickListener(this);
    }

    /**
     * activeimage is assigned only in onCreate, so calling this before the dialog is created hands
     * ImageLoader a null view.
     */
    public void setImage(String iconUrl){
        ImageLoader.getInstance().with(mContext,iconUrl,activeimage);
    }


    public void setScheme(String scheme){
        mScheme = scheme;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.dialog_active_image:
                if (mListener != null){
                    mListener.onImageClick();
                }

                break;
            case R.id.dialog_active_close:
                if (mListener != null){
                    mListener.onCloseClick();
                }
                // Only the close button dismisses. After an image tap the dialog stays open unless
                // the listener closes it.
                dismiss();
                break;
        }
    }
}
