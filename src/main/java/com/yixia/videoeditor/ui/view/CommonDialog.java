package com.yixia.videoeditor.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;

/**
 * 通用提示框：标题、内容和左右两个按钮，由 {@link AlertDialogBuilder} 创建
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_common);
    }

    /**
     * 提示框的构造器。左按钮即 negative，右按钮即 positive；未设置的标题、内容、按钮不显示。
     * 点按钮时先回调监听（未设置监听时关闭提示框）。
     */
    public static class AlertDialogBuilder {

        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence leftText;
        private CharSequence rightText;
        private DialogInterface.OnClickListener leftListener;
        private DialogInterface.OnClickListener rightListener;

        public AlertDialogBuilder(Context context) {
            this.context = context;
        }

        public AlertDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public AlertDialogBuilder setTitle(int titleId) {
            return setTitle(context.getText(titleId));
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public AlertDialogBuilder setMessage(int messageId) {
            return setMessage(context.getText(messageId));
        }

        public AlertDialogBuilder setLeftButton(CharSequence text, DialogInterface.OnClickListener listener) {
            leftText = text;
            leftListener = listener;
            return this;
        }

        public AlertDialogBuilder setLeftButton(int textId, DialogInterface.OnClickListener listener) {
            return setLeftButton(context.getText(textId), listener);
        }

        public AlertDialogBuilder setRightButton(CharSequence text, DialogInterface.OnClickListener listener) {
            rightText = text;
            rightListener = listener;
            return this;
        }

        public AlertDialogBuilder setRightButton(int textId, DialogInterface.OnClickListener listener) {
            return setRightButton(context.getText(textId), listener);
        }

        public CommonDialog create() {
            final CommonDialog dialog = new CommonDialog(context);
            bindText((TextView) dialog.findViewById(R.id.common_dialog_title), title);
            bindText((TextView) dialog.findViewById(R.id.common_dialog_message), message);
            bindButton(dialog, (TextView) dialog.findViewById(R.id.common_dialog_left), leftText, leftListener,
                    DialogInterface.BUTTON_NEGATIVE);
            bindButton(dialog, (TextView) dialog.findViewById(R.id.common_dialog_right), rightText, rightListener,
                    DialogInterface.BUTTON_POSITIVE);
            return dialog;
        }

        public CommonDialog show() {
            CommonDialog dialog = create();
            dialog.show();
            return dialog;
        }

        private static void bindText(TextView view, CharSequence text) {
            view.setText(text);
            view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        }

        private static void bindButton(final CommonDialog dialog, TextView button, CharSequence text,
                                       final DialogInterface.OnClickListener listener, final int which) {
            bindText(button, text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
