package dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's plain dialog: its content is the view given with setContentView. The first int is
 * the theme (0: the context's dialog theme); the second is kept by no caller.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId, int unused) {
        super(context, themeResId);
    }
}
