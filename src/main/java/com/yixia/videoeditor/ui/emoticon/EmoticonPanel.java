package com.yixia.videoeditor.ui.emoticon;

import android.content.Context;
import android.widget.EditText;
import android.widget.GridView;

import com.yixia.vine.ui.helper.EmotionHelper;

/**
 * 输入框下的表情面板：点一个表情把它的文字码插进输入框，输入框里的文字码显示成图
 */
public class EmoticonPanel extends EmotionHelper {

    public EmoticonPanel(Context context, EditText editText, GridView gridView) {
        super(context, editText, gridView);
    }
}
