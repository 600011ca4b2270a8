/*
 * Shows a non-wifi data-usage toast at most once while the class stays loaded; the flag is set
 * only after showing, so a null context or wifi leaves later calls free to warn.
 */
package app.gallery;

import android.content.Context;

import androidx.annotation.Nullable;
import device.DeviceInfoHolder;
import com.yixia.widget.toast.ToastUtils;

public class DataTrafficTip {

    public static boolean nonWifiWarningShown = false;

    public static void showNonWifiWarning(@Nullable Context context) {
        if (context == null) {
            return;
        }
        // 网络类型为1时表示wifi
        if (!nonWifiWarningShown && DeviceInfoHolder.networkType != 1) {
            ToastUtils.show(context, "非wifi环境，请注意流量消耗");
            nonWifiWarningShown = true;
        }
    }
}
