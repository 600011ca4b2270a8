package com.yixia.videoeditor.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yixia.videoeditor.R;

/**
 * 从底部弹出的选项列表。三种内容：
 * 封面来源（视频截取 / 本地上传），两个自定义文字的选项（占用同样两个 id），
 * 界面语言（当前选中的一项打勾）。每个选项和“取消”的点击都交给 setOnItemClickListener 的监听，
 * 按 view id 区分；未设置监听时点击即关闭。
 */
public class ListDialog extends Dialog implements View.OnClickListener {

    private static final int[] LANGUAGE_IDS = {
            R.id.setting_selectlanguage_simplified, R.id.setting_selectlanguage_traditional,
            R.id.setting_selectlanguage_english, R.id.setting_selectlanguage_han,
            R.id.setting_selectlanguage_japan};

    private View.OnClickListener itemClickListener;

    /** 封面来源：视频截取、本地上传 */
    public ListDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_list);
        bindItems(new int[]{R.id.tv_video_interception, R.id.tv_local_upload, R.id.list_dialog_cancel});
    }

    /** 两个选项，文字为 first、second */
    public ListDialog(Context context, int theme, String first, String second) {
        this(context, theme);
        ((TextView) findViewById(R.id.tv_video_interception)).setText(first);
        ((TextView) findViewById(R.id.tv_local_upload)).setText(second);
    }

    /** 界面语言，selectedId 为当前语言那一项的 id（0 为未选过） */
    public ListDialog(Context context, int theme, int selectedId) {
        super(context, theme);
        setContentView(R.layout.dialog_list_language);
        bindItems(LANGUAGE_IDS);
        bindItems(new int[]{R.id.list_dialog_cancel});
        for (int id : LANGUAGE_IDS) {
            findViewById(id).setSelected(id == selectedId);
        }
    }

    /** 子类的选项列表：layoutId 的布局，itemIds 为可点的选项 */
    protected ListDialog(Context context, int theme, int layoutId, int[] itemIds) {
        super(context, theme);
        setContentView(layoutId);
        bindItems(itemIds);
    }

    /** 显示或隐藏一个选项 */
    protected void setItemVisible(int id, boolean visible) {
        findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void bindItems(int[] ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onClick(v);
        } else {
            dismiss();
        }
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    /** 按 gravity 放置（铺满宽度）后显示 */
    public void showAtGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        show();
    }

}
