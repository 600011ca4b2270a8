package tv.garvoza.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts for the live screens.
 */
public class ToastUtil {

    /**
     * Shows nothing for a null context or an empty message.
     */
    public static void show(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
