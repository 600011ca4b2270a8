/*
 * Builds a permission prompt on BaseDialog, with a camera button and a close control whose taps
 * are forwarded to an OnClickDialogListener. getLayoutRes supplies the layout, onCreateDialog
 * sizes the window and registers clicks on the two ids, and onClick sends each id to its callback
 * when a listener is set. The back key is also passed to the listener.
 */
package com.lorleria.muse.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.lorleria.muse.R;
import com.lorleria.mvpowerlibrary.common.DimenUtils;

/**
 * 权限
 */

public class PermissionDialog extends BaseDialog<PermissionDialog.OnClickDialogListener> {

    public PermissionDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_permission;
    }

    @Override
    public void onCreateDialog() {
        Window dialogwin = getWindow();
        WindowManager.LayoutParams lp = dialogwin.getAttributes();
        // The width is 0.7653333333333333 of the display width, truncated (1080 px gives 826); the
        // height is 160 dp in pixels.
        lp.width = Integer.valueOf(String.valueOf((int) (DimenUtils.getDisplayWidth(context) * 0.7653333333333333))) ;
        lp.height = DimenUtils.dip2px(context,160);
        dialogwin.setAttributes(lp);
        setOnCilckListener(R.id.layout_permission_camera,R.id.layout_permission_close);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_permission_close:
                if (mDialogClickListener != null){
                    mDialogClickListener.onCloseClick();
                }
                break;
            case R.id.layout_permission_camera:
                if (mDialogClickListener != null){
                    mDialogClickListener.onCameraClick();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (mDialogClickListener != null){
            mDialogClickListener.onBackPressed();
        }

    }

    /**
     * Looks the button up in mRootView, so the layout must already be inflated.
     */
    public void setCameraBtnText(String strText){
        Button btnCamera = mRootView.findViewById(R.id.layout_permission_camera);
        btnCamera.setText(strText);
    }

    public void setCameraBtnSelect(){
        mRootView.findViewById(R.id.layout_permission_camera).setSelected(true);
    }

    public interface OnClickDialogListener extends BaseDialog.OnBaseDialogClickListener {
        void onCameraClick();
        void onPhotoClick();
        void onCloseClick();

        void onBackPressed();
    }
}
