package com.yixia.videoeditor.ui.view;

import android.content.Context;

import com.yixia.videoeditor.R;

/**
 * 选图片来源：拍照（reset_capture）或相册（reset_abum），从底部弹出
 */
public class ActionSheetDialog extends ListDialog {

    public ActionSheetDialog(Context context, int theme) {
        super(context, theme, R.layout.dialog_action_sheet,
                new int[]{R.id.reset_capture, R.id.reset_abum, R.id.list_dialog_cancel});
    }
}
