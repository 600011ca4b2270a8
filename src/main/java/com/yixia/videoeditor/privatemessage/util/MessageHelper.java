package com.yixia.videoeditor.privatemessage.util;

import android.content.Context;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POPrivateMessage;
import com.yixia.widget.toast.ToastUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 私信用到的小工具：时间换算、排序、角标文字和发请求前的检查
 */
public class MessageHelper {

    /**
     * 服务端的时间是秒，本地存的是毫秒；小于 10^12 的按秒换成毫秒
     */
    public static long toMillis(long time) {
        return time < 1000000000000L ? time * 1000 : time;
    }

    /**
     * 本地会话按最后一条消息的时间，新的在前
     */
    public static void sortMessages(List<POPrivateMessage> list) {
        if (list == null) {
            return;
        }
        Collections.sort(list, new Comparator<POPrivateMessage>() {
            @Override
            public int compare(POPrivateMessage lhs, POPrivateMessage rhs) {
                long l = toMillis(lhs.sendTime), r = toMillis(rhs.sendTime);
                return l == r ? 0 : (l > r ? -1 : 1);
            }
        });
    }

    /**
     * 角标数字，超过 99 显示 99+
     */
    public static String formatCount(int count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }

    /**
     * 登录且联网时才去服务端取新的会话
     */
    public static boolean checkNewMessage(Context context) {
        return context != null && StringUtils.isNotEmpty(UserManager.getInstance().getToken())
                && NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * 发请求前检查网络，没有网络时提示
     */
    public static boolean checkAvailable(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(R.string.checknetwork);
            return false;
        }
        return true;
    }
}
