/*
 * Sets a TextView background to the drawable named "level_<n>", looked up at runtime. Levels of 0
 * or below hide the view, and levels above 60 are clamped, so 75 uses level_60.
 */
package tv.garvoza.play.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.TextView;

/**
 * 直播等级的工具类
 */
public class LivelUtil {

    public static void getLevelBac(int spend_level, TextView level_bac, Context context){
        if (spend_level<=0){
            level_bac.setVisibility(View.GONE);
        }else {
            if (spend_level > 60){
                spend_level = 60;
            }
            level_bac.setVisibility(View.VISIBLE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            // getIdentifier returns 0 when no drawable has that name.
            level_bac.setBackgroundResource(context.getResources().getIdentifier("level_" + spend_level, "drawable", appInfo.packageName));
        }
    }
}
