package com.yixia.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.yixia.widget.dialog.base.ViewHolder;
import com.yixia.widget.dialog.listener.OnViewClickListener;

/**
 * A dialog on a layout, set up by its Builder: width, dim, whether it cancels, and the views whose
 * clicks go to a listener.
 */
public class CommonDialog extends DialogFragment {

    private FragmentManager fragmentManager;
    private int layoutRes;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private float dimAmount = 0.5f;
    private int[] clickIds = new int[0];
    private OnViewClickListener onViewClickListener;
    private DialogInterface.OnKeyListener onKeyListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            layoutRes = savedInstanceState.getInt("layoutRes", layoutRes);
            width = savedInstanceState.getInt("width", width);
            dimAmount = savedInstanceState.getFloat("dimAmount", dimAmount);
            int[] ids = savedInstanceState.getIntArray("clickIds");
            if (ids != null) {
                clickIds = ids;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("layoutRes", layoutRes);
        outState.putInt("width", width);
        outState.putFloat("dimAmount", dimAmount);
        outState.putIntArray("clickIds", clickIds);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutRes, container, false);
        final ViewHolder holder = new ViewHolder(view);
        for (int id : clickIds) {
            View child = view.findViewById(id);
            if (child != null) {
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onViewClickListener != null) {
                            onViewClickListener.onViewClick(holder, v, CommonDialog.this);
                        }
                    }
                });
            }
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.dimAmount = dimAmount;
            window.setAttributes(params);
            dialog.setOnKeyListener(onKeyListener);
        }
    }

    public void showDialog() {
        show(fragmentManager, "CommonDialog");
    }

    public static class Builder {

        private final CommonDialog dialog = new CommonDialog();

        public Builder(FragmentManager fragmentManager) {
            dialog.fragmentManager = fragmentManager;
            dialog.setStyle(STYLE_NO_TITLE, 0);
        }

        public Builder setLayoutRes(int layoutRes) {
            dialog.layoutRes = layoutRes;
            return this;
        }

        public Builder setWidth(int width) {
            dialog.width = width;
            return this;
        }

        public Builder setDimAmount(float dimAmount) {
            dialog.dimAmount = dimAmount;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public Builder setClickIds(int... ids) {
            dialog.clickIds = ids;
            return this;
        }

        public Builder setOnViewClickListener(OnViewClickListener listener) {
            dialog.onViewClickListener = listener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            dialog.onKeyListener = listener;
            return this;
        }

        public CommonDialog create() {
            return dialog;
        }
    }
}
