package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.view.View;

import com.yixia.videoeditor.R;

/**
 * 邀请好友的菜单：通讯录短信及各分享平台
 */
public class InviteDialog extends ListDialog {

    private static final int[] ITEMS = {R.id.phone, R.id.weixin, R.id.weixin_friends, R.id.sina_weibo, R.id.qq,
            R.id.qq_zone};

    public InviteDialog(Context context, int theme) {
        super(context, theme, R.layout.dialog_share_menu, ITEMS);
        for (int id : ITEMS) setItemVisible(id, true);
    }

    /** tag 为调用方的标记（不显示） */
    public void show(String tag, int gravity) {
        showAtGravity(gravity);
    }
}
