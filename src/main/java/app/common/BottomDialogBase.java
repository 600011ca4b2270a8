/*
 * Base for dialogs pinned to the bottom edge of the screen and stretched to full screen width. The
 * constructor calls initialize, which stores the context, runs initParams, sizes the window, then
 * runs initListeners. initContent waits until onCreate. Subclasses share one CompositeDisposable
 * for their subscriptions. show opens the dialog only when the context is an Activity that is
 * neither finishing nor destroyed.
 */
package app.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class BottomDialogBase extends Dialog implements View.OnClickListener {

    public io.reactivex.rxjava3.disposables.CompositeDisposable disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();

    public Context context;

    public BottomDialogBase(Context context, int theme) {
        super(context, theme);
        // Subclass hooks called from here run before the subclass's own field initializers have
        // run.
        initialize(context);
    }

    public final void initialize(Context context) {
        this.context = context;
        initParams();
        applyWindowLayout();
        initListeners();
    }

    public final void applyWindowLayout() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // dpToPx of 0 gives 0, so the dialog keeps no vertical gap above the bottom edge.
            lp.y = dpToPx(context, 0);
            lp.width = getScreenWidth(context);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL); //底部对齐居中
            window.setAttributes(lp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
    }

    public abstract void initContent();

    public abstract void initParams();

    public abstract void initListeners();

    @Override
    public void show() {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            if (((Activity) context).isDestroyed()) {
                return;
            }
            super.show();
        }
    }


    //屏幕宽度
    public int getScreenWidth(Context context) {
        WindowManager winManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return winManager.getDefaultDisplay().getWidth();
    }

    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }
}
