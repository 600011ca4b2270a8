package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;

/**
 * The app's plain dialog: its content is the view given with setContentView. The first int is
 * the theme (0: the context's dialog theme); the second is kept by no caller.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId, int unused) {
        super(context, themeResId);
    }

    /**
     * A confirm dialog over layout_ui_alert: its title, its message (hidden when there is none), a negative button that closes it and a
     * positive button that runs its listener (or closes it when there is none).
     */
    public static class Builder {
        public final Context context;
        public DialogText title;
        public DialogText message;
        public DialogText negativeText;
        public DialogText positiveText;
        public DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String text) {
            title = new DialogText(text);
            return this;
        }

        public Builder setNegativeText(String text) {
            negativeText = new DialogText(text);
            return this;
        }

        public Builder setPositiveButton(DialogText text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context, 0, 0);
            View content = LayoutInflater.from(context).inflate(R.layout.layout_ui_alert, null);
            content.findViewById(R.id.msg_tv).setVisibility(View.GONE);
            show(content.findViewById(R.id.msg_tv), message);
            show(content.findViewById(R.id.title_tv), title);
            View negative = show(content.findViewById(R.id.btn_cancel), negativeText);
            negative.setOnClickListener(v -> dialog.dismiss());
            View positive = show(content.findViewById(R.id.btn_ok), positiveText);
            positive.setOnClickListener(v -> {
                if (positiveListener != null) {
                    // The button's index (1), not a negative constant: its listeners take a
                    // negative value for a cancel (the works page's delete does).
                    positiveListener.onClick(dialog, 1);
                } else {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(content);
            return dialog;
        }

        private static TextView show(TextView view, DialogText text) {
            if (text != null) {
                view.setText(text.text);
                view.setVisibility(View.VISIBLE);
            }
            return view;
        }
    }
}
