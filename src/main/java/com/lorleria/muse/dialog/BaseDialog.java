package com.lorleria.muse.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * Base of the MV maker's dialogs that load one layout: a subclass names the layout and wires its
 * views in onCreateDialog; clicks on the views given to setOnCilckListener come to onClick, and
 * the subclass passes them on to the listener set with setOnDialogClickListener.
 */
public abstract class BaseDialog<L extends BaseDialog.OnBaseDialogClickListener> extends Dialog implements View.OnClickListener {

    /** Marks the listeners of these dialogs. */
    public interface OnBaseDialogClickListener {
    }

    protected Context context;
    protected View mRootView;
    protected L mDialogClickListener;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    public abstract int getLayoutRes();

    public abstract void onCreateDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = LayoutInflater.from(context).inflate(getLayoutRes(), null);
        setContentView(mRootView);
        onCreateDialog();
    }

    public void setOnDialogClickListener(L listener) {
        this.mDialogClickListener = listener;
    }

    /** Sends the clicks of the views with these ids to onClick. */
    protected void setOnCilckListener(int... ids) {
        for (int id : ids) {
            View view = mRootView.findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }
}
