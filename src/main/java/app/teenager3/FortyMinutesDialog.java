/*
 * Teen-mode usage reminder shown as a dialog the user cannot close by back press or outside touch,
 * leaving only its two buttons. Continuing opens the password activity and leaves the dialog up,
 * while quitting dismisses it and then posts BusEvent(2) on the default EventBus for subscribers
 * elsewhere. Both buttons first log a teen_dialog_click event with from=2.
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

import java.util.HashMap;

import app.report.EventReporter;
import event.BusEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * 青少年模式四十分钟使用提示弹窗
 */
public class FortyMinutesDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateDialog, which reads getTheme(); theme 0 keeps DialogFragment's
        // default theme while removing the title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // DialogFragment places this inflated view into the dialog built by onCreateDialog.
        return inflater.inflate(R.layout.teenager_sdk_dialog_forty_minutes, container, false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Anonymous subclass whose empty onBackPressed swallows the back key, so the dialog stays
        // up without needing setCancelable(false).
        Dialog dialog = new Dialog(getContext(), getTheme()) {
            @Override
            public void onBackPressed() {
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
                // Fully transparent window background, so the default dialog frame does not show
                // behind the layout.
                ColorDrawable dw = new ColorDrawable(0x00000000);
                window.setBackgroundDrawable(dw);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Outside touches are ignored; together with the back override, the buttons are the
            // only way out.
            dialog.setCanceledOnTouchOutside( false);
        }
        TextView tvSetMode = (TextView) view.findViewById(R.id.tv_set_teenager_mode);
        TextView tvQuitApp = (TextView) view.findViewById(R.id.tv_quit_app);

        tvQuitApp.setOnClickListener(this::onQuitClick);

        tvSetMode.setOnClickListener(this::onSetModeClick);
    }

    /**
     * 设置青少年模式按钮，点击跳转输入密码页面
     */
    private void onSetModeClick(View v) {
        HashMap<String, String> map = new HashMap<>();
        // from=2 tags this dialog and btnFrom=3 this button in the report; the quit button sends
        // btnFrom=2 instead.
        map.put("from", "2");
        map.put("btnFrom", "3");
        EventReporter.report(1, "teen_dialog_click", map);
        Intent intent = new Intent(getActivity(), PasswordKeepOnActivity.class);
        // The dialog is not dismissed here, so it is still showing beneath the password activity.
        getActivity().startActivity(intent);
    }

    /**
     * 退出应用按钮，点击后关闭弹窗并发送退出事件
     */
    private void onQuitClick(View v) {
        HashMap<String, String> map = new HashMap<>();
        map.put("from", "2");
        map.put("btnFrom", "2");
        EventReporter.report(1, "teen_dialog_click", map);
        // Dismisses before posting, so the dialog is already gone when subscribers receive the
        // event; 2 is the same code NightModeDialog posts from its quit button.
        dismiss();
        final BusEvent message = new BusEvent(2);
        EventBus.getDefault().post(message);
    }
}
