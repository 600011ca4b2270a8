package com.yixia.videoeditor.ui.emoticon;

import android.content.Context;

import com.yixia.vine.ui.helper.EmoticonParser;

/**
 * 标题里的表情文字码换成表情图，放进输入框时用
 */
public class DraftTitleFormatter {

    public static CharSequence format(Context context, String text) {
        return EmoticonParser.replace(context, text);
    }
}
