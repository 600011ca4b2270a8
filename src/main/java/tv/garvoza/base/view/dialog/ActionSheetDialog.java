package tv.garvoza.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet of choices from the bottom of the screen: one line per item, then the cancel line, which
 * closes the sheet. A press on an item goes to the listener with its place.
 */
public class ActionSheetDialog {

    private final Context context;
    private String[] items = new String[0];
    private String cancelText;
    private int itemHeight = 50;
    private OnItemClickListener listener;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public void setItems(String... items) {
        this.items = items;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    /** The height of a line, in dp. */
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public Dialog create() {
        final Dialog dialog = new Dialog(context);
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        int height = (int) (itemHeight * context.getResources().getDisplayMetrics().density + 0.5f);
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            TextView line = line(items[i], height);
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(dialog, v, index);
                    }
                }
            });
            sheet.addView(line);
        }
        TextView cancel = line(cancelText, height);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sheet.addView(cancel);
        dialog.setContentView(sheet);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private TextView line(String text, int height) {
        TextView line = new TextView(context);
        line.setText(text);
        line.setTextColor(Color.BLACK);
        line.setGravity(Gravity.CENTER);
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return line;
    }
}
