package com.yixia.videoeditor.commom.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.Toast;

import com.yixia.videoeditor.R;

/**
 * 提示：文字、网络不可用、只有一张图片的、自定义布局的 Toast
 */
public class AlertUtils {

    public static void show(Context context, int resId) {
        ToastUtils.show(context, resId);
    }

    /** 没有网络 */
    public static void showNoNetwork() {
        ToastUtils.show(R.string.checknetwork);
    }

    /** 屏幕中间只显示一张图片 */
    public static void showImageToast(Context context, int drawableRes) {
        ImageView image = new ImageView(context);
        image.setImageResource(drawableRes);
        Toast toast = new Toast(context);
        toast.setView(image);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /** 屏幕中间显示 layoutRes 的布局；duration 毫秒，超过 2 秒的按长提示 */
    public static void showLayoutToast(Context context, int layoutRes, int duration) {
        Toast toast = new Toast(context);
        toast.setView(LayoutInflater.from(context).inflate(layoutRes, null));
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
