/*
 * Loads ten floating-icon drawables into a static array the first time an instance is built, then
 * hands them out by index. Later instances reuse the same array whatever context they are given.
 * getFloats returns null for indexes outside 0–9.
 */
package tv.garvoza.play.view.floating;

import android.content.Context;
import android.graphics.drawable.Drawable;

import tv.garvoza.play.R;

/**
 * 飘心工具类
 */
public class FloatsUtil {

    /**
     * Shared by all instances; filled from the resources of the first context passed in.
     */
    public static Drawable[] drawables = null;
    public FloatsUtil(Context context){
        if(drawables==null){
            drawables = new Drawable[10];
            drawables[0] = context.getResources().getDrawable(R.drawable.icon_floats_1);
            drawables[1] = context.getResources().getDrawable(R.drawable.icon_floats_2);
            drawables[2] = context.getResources().getDrawable(R.drawable.icon_floats_3);
            drawables[3] = context.getResources().getDrawable(R.drawable.icon_floats_4);
            drawables[4] = context.getResources().getDrawable(R.drawable.icon_floats_5);
            drawables[5] = context.getResources().getDrawable(R.drawable.icon_floats_6);
            drawables[6] = context.getResources().getDrawable(R.drawable.icon_floats_7);
            drawables[7] = context.getResources().getDrawable(R.drawable.icon_floats_8);
            drawables[8] = context.getResources().getDrawable(R.drawable.icon_floats_9);
            drawables[9] = context.getResources().getDrawable(R.drawable.icon_floats_10);
        }
    }

    /**
     * As an instance method, it only runs after a constructor has filled the array. An index such
     * as 10 or -1 returns null.
     */
    public Drawable getFloats(int resId){
        if(resId<drawables.length&&resId>=0)
            return drawables[resId];
        else
            return null;
    }
}
