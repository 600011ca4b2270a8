/*
 * Static helpers for ad views: a non-empty check on ids, a process-wide one-second click throttle,
 * and loading an image bundled on the class path as a Drawable.
 */
package com.yixia.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.yixia.util.Log2;
import com.yixia.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class AdViewUtils {
    
    private static String TAG = AdViewUtils.class.getSimpleName();    
    
    public static boolean checkIdIsEmpty(String id) {
        Log2.d(TAG,"id =" + id);
        // Returns true only when id has text; null and "" both give false.
        if (!TextUtils.isEmpty(id)) {
            return true;
        }
        return false;
    }
    
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Shared by every caller in the process and starting at 0, so the first call always passes.
     */
    private static long lastClickTime;

    protected static boolean isMoreThanSecond() {
        boolean flag = false;
        long curClickTime = Calendar.getInstance().getTimeInMillis();
        // The gap must exceed 1000 ms strictly: with clicks at 5000 and 5800, the second gives
        // false and 5000 stays the reference, so a click at 6001 then passes.
        if ((curClickTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            Log2.d(TAG,"delay_time =" + (curClickTime - lastClickTime));
            lastClickTime = curClickTime;
            flag = true;
        }
        return flag;
    }

    public static Drawable getDrawable(Context context, String fileName) {
        Bitmap image = null;
        InputStream is = null;
        
        try {
            ClassLoader classLoader = context.getClass().getClassLoader();
            is = classLoader.getResourceAsStream("assets/"+fileName);
            image = BitmapFactory.decodeStream(is);
            
            BitmapDrawable dra = new BitmapDrawable(image);
            return dra;            
        } catch (Throwable e) {
            LogUtils.error(TAG, "getDrawable",e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                   LogUtils.error(TAG, "getDrawable.close Stream", e);
                }
               
            }           
        }   
        return null;
    }
}
