package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;

/**
 * 用户资料页的“更多”菜单：拉黑 / 取消拉黑（shield 非 0 时为取消）和“取消”。
 * 点击交给 setOnActionClickListener 的监听，按 view id 区分。
 */
public class MenuDialog extends ListDialog {

    public MenuDialog(Context context, int theme, int shield) {
        super(context, theme, R.layout.dialog_menu_blackuser,
                new int[]{R.id.tv_add_blackuser, R.id.list_dialog_cancel});
        ((TextView) findViewById(R.id.tv_add_blackuser)).setText(
                shield == 0 ? R.string.menu_add_blackuser : R.string.menu_remove_blackuser);
    }
}
