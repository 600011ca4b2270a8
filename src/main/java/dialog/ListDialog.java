package dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * A list of texts to pick one from, with a cancel row below. A pick closes the list and hands the
 * listener the row's index; cancel hands it -1.
 */
public class ListDialog {

    public static class Builder {
        public final Context context;
        public DialogText[] selectItems = new DialogText[0];
        public DialogText cancel;
        public DialogInterface.OnClickListener onClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public AlertDialog build() {
            CharSequence[] texts = new CharSequence[selectItems.length];
            for (int i = 0; i < selectItems.length; i++) {
                texts[i] = selectItems[i].text;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setItems(texts, onClickListener);
            if (cancel != null) {
                builder.setNegativeButton(cancel.text, (dialog, which) -> {
                    if (onClickListener != null) onClickListener.onClick(dialog, -1);
                });
            }
            return builder.create();
        }
    }
}
