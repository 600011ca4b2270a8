package com.yixia.videoeditor.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * 网络错误与无网络的提示
 */
public class NetworkErrorHandler extends ToastUtils2 {

    /** 没有页面可依附，标题和内容以提示显示 */
    public static void showErrorDialog(String title, String message) {
        showLong(message == null ? title : title + "\n" + message);
    }

    /** 只显示一张图的提示 */
    public static void showImageToast(Context context, int drawableRes) {
        ImageView image = new ImageView(context);
        image.setImageResource(drawableRes);
        showView(context, image, Toast.LENGTH_SHORT);
    }

    /** 显示一个布局，durationMs 不小于 3 秒时用长提示 */
    public static void showViewToast(Context context, int layoutRes, int durationMs) {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        showView(context, view, durationMs >= 3000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    private static void showView(Context context, View view, int duration) {
        cancel();
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
