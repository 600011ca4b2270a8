/*
 * Badge image for a user level. It starts with a default drawable, and setLevel swaps in the
 * drawable named "level_N", looked up by name in the application's package.
 */
package tv.garvoza.play.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.AttributeSet;
import android.widget.ImageView;

import tv.garvoza.play.R;

public class LevelView extends ImageView {
    public LevelView(Context context) {
        super(context);
        initView(context);
    }

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setImageResource(R.drawable.one_eight_level);
    }

    public void setLevel(final int level) {
        // The level is clamped to 1..60 first, so 0 loads level_1 and 75 loads level_60.
        int realLevel = level;
        if (realLevel < 1) {
            realLevel = 1;
        } else if (realLevel > 60) {
            realLevel = 60;
        }
        ApplicationInfo appInfo = getContext().getApplicationInfo();
        setImageResource(getResources().getIdentifier("level_" + realLevel, "drawable", appInfo.packageName));
    }
}
