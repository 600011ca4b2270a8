/*
 * Tracks and changes one activity window's screen brightness as a 0 to 1 fraction. The constructor
 * seeds the cached value from the window or the system setting; adjustBrightness and setBrightness
 * write through the same layout params object, and getBrightness only reads the cache.
 */
package app.gallery;

import android.app.Activity;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.FloatRange;

public class BrightnessController {

    public final Window window;
    public WindowManager.LayoutParams layoutParams;
    public float brightness;
    public long lastChangeTime = 0; // 上一次亮度修改时间

    public BrightnessController(Activity activity) {
        window = activity.getWindow();
        if (window == null) {
            return;
        }
        layoutParams = window.getAttributes();
        // 窗口默认亮度为-1，需处理一下
        brightness = layoutParams.screenBrightness;
        if (brightness == -1) {
            // Example: a system value of 128 over a maximum of 255 gives about 0.502; a missing
            // setting leaves 0.
            try {
                // 获取当前屏幕的亮度，并按系统最大亮度换算到0~1之间
                brightness = Settings.System.getInt(activity.getApplicationContext().getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS) / getMaxBrightness();
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                brightness = 0;
            }
        }
    }

    /**
     * 进行亮度调整
     *
     * @param percent 大于0为增，否则为减
     * @return 亮度百分比
     */
    public float adjustBrightness(int percent) {
        // 小于25毫秒之内的调节无效
        if ((System.currentTimeMillis() - lastChangeTime) < 25L) {
            return brightness;
        }
        lastChangeTime = System.currentTimeMillis();
        // Only the sign of percent matters, and zero counts as a decrease; each accepted call
        // moves by 0.02.
        brightness += percent > 0 ? 0.02f : -0.02f;
        // 亮度值范围确保在0.0～1.0之间
        layoutParams.screenBrightness = Math.min(Math.max(brightness, 0f), 1f);
        // Reading the clamped value back stops the cache drifting out of range: 0.99 plus 0.02
        // becomes 1.0, so one decrease then gives 0.98.
        brightness = layoutParams.screenBrightness;
        window.setAttributes(layoutParams);
        return brightness;
    }

    /**
     * 获取当前亮度
     *
     * @return 亮的百分比
     */
    public float getBrightness() {
        return brightness;
    }

    public final float getMaxBrightness() {
        try {
            Resources resources = Resources.getSystem();
            // Looks up the platform's configured maximum by resource name, falling back to 255
            // when the resource is absent or the lookup throws.
            int resId = resources.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
            if (resId != 0) {
                return resources.getInteger(resId);
            } else {
                return 255f;
            }
        } catch (Exception e) {
            return 255f;
        }
    }

    /**
     * 设置亮度
     *
     * @param brightness 亮度
     */
    public void setBrightness(@FloatRange(from = 0, to = 1) float brightness) {
        // No clamping here, so callers must keep within the annotated 0 to 1 range.
        layoutParams.screenBrightness = brightness;
        this.brightness = brightness;
        window.setAttributes(layoutParams);
    }

}
