/*
 * Teen-mode night dialog with two actions and no way to cancel it: back is swallowed and both
 * outside touch and cancel are turned off. The quit text goes through QuitClickListener to the
 * static quitApp, which posts BusEvent(2) on the default EventBus; keep-on opens the password
 * activity. Unlike FortyMinutesDialog, neither action logs a report or dismisses the dialog.
 */
package app.teenager3;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.teenager.ui.R;
import com.yixia.module.teenager.ui.activity.PasswordKeepOnActivity;

import event.BusEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * 青少年模式夜间弹窗
 */
public class NightModeDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.teenager_sdk_dialog_night, container, false);
    }

    /**
     * Static and ignores its view argument, so QuitClickListener can call it without a dialog
     * instance.
     */
    public static void quitApp(View v) {
        postExitEvent(v);
    }

    /**
     * Each call posts a new BusEvent(2); the dialog itself stays on screen, since nothing here
     * dismisses it.
     */
    public static void postExitEvent(View v) {
        BusEvent message = new BusEvent(2);
        EventBus.getDefault().post(message);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The empty onBackPressed works alongside setCancelable(false) so the back key has no
        // effect.
        Dialog dialog = new Dialog(getContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                // 完全禁用返回键
            }
        };
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // Clears the window background so the dialog's default frame does not show around
                // the layout.
                ColorDrawable dw = new ColorDrawable(0x00000000);
                window.setBackgroundDrawable(dw);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside( false);
            //弹出弹窗按屏幕返回就不消失
            dialog.setCancelable(false);
        }
        TextView tvQuit = (TextView) view.findViewById(R.id.tv_night_dialog_quit_app);
        // A separate listener class rather than a method reference; it ends in the same static
        // quitApp.
        tvQuit.setOnClickListener(new QuitClickListener());

        View btnKeepOn = view.findViewById(R.id.btn_keep_on);
        btnKeepOn.setOnClickListener(this::openPasswordKeepOn);
    }

    public final void openPasswordKeepOn(View v) {
        //点击保持开启按钮，跳转到输入密码页面
        Intent intent = new Intent(getActivity(), PasswordKeepOnActivity.class);
        // Starts through the fragment rather than through getActivity(), and the dialog remains
        // shown beneath the new activity.
        startActivity(intent);
    }
}
