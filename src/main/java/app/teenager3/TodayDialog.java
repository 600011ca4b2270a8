/*
 * Daily teen-mode prompt that, unlike the other teen dialogs, closes on an outside touch and
 * dismisses itself when a configuration change is delivered to it. Set-mode sends a user who is
 * not logged in to the /home/login route and keeps the dialog open; a logged-in user gets the
 * kids-mode settings activity and the dialog closes. Quit only reports and dismisses, posting no
 * bus event. Both buttons log teen_dialog_click with from=1.
 */
package app.teenager3;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.teenager.ui.R;
import com.yixia.module.teenager.ui.activity.SetKidsModeActivity;

import java.util.HashMap;

import app.store.SettingsHub;
import app.report.EventReporter;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 青少年模式今日提示弹窗
 */
public class TodayDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.teenager_sdk_dialog_today, container, false);
    }

    @Override
    public void onDestroyView() {
        // Dismisses here so the dialog does not stay around after its view is torn down; allowing
        // state loss, as a host that is being destroyed has already stopped (dismiss() threw then).
        dismissAllowingStateLoss();
        super.onDestroyView();
        Log.i("ymTest", "onDestroyView...");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                ColorDrawable dw = new ColorDrawable(0x00000000);
                window.setBackgroundDrawable(dw);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // An outside touch cancels here, unlike in the other teen dialogs, so this prompt can
            // be skipped.
            dialog.setCanceledOnTouchOutside(true);
        }
        TextView tvSetMode = (TextView) view.findViewById(R.id.tv_set_teenager_mode);
        TextView tvQuitApp = (TextView) view.findViewById(R.id.tv_quit_app);

        tvQuitApp.setOnClickListener(this::onQuitClick);

        tvSetMode.setOnClickListener(this::onSetModeClick);
    }

    /**
     * 设置青少年模式按钮，未登录时跳转登录页面，已登录时跳转设置青少年模式页面并关闭弹窗
     */
    private void onSetModeClick(View v) {
        HashMap<String, String> map = new HashMap<>();
        map.put("from", "1");
        map.put("btnFrom", "1");
        EventReporter.report(1, "teen_dialog_click", map);
        // Login state is read at click time from SettingsHub's member store, so after logging in a
        // second tap reaches the settings activity.
        if (!SettingsHub.getMemberStore().isLoggedIn()) {
            // Passes from=1 to the login route; the dialog is not dismissed on this branch.
            ARouter.getInstance().build("/home/login")
                    .withInt("from", 1)
                    .navigation(getActivity());
        } else {
            Intent intent = new Intent(getActivity(), SetKidsModeActivity.class);
            getActivity().startActivity(intent);
            // Dismisses only on the logged-in branch, after the settings activity has been
            // started.
            dismiss();
        }
    }

    /**
     * 退出按钮，点击后关闭弹窗
     */
    private void onQuitClick(View v) {
        HashMap<String, String> map = new HashMap<>();
        map.put("from", "1");
        // btnFrom=4 marks this quit button, distinct from the 2 that FortyMinutesDialog sends for
        // its quit.
        map.put("btnFrom", "4");
        EventReporter.report(1, "teen_dialog_click", map);
        // Only closes the prompt; unlike the other teen dialogs' quit buttons, no BusEvent is
        // posted.
        dismiss();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("ymTest", "onConfigurationChanged...");
        // Any delivered change, for example a rotation, dismisses the prompt instead of keeping it
        // across the new layout.
        dismiss();
    }

}
