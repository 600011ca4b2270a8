package com.yixia.vine.ui.helper;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** 表情：文字代码与图片的对应 */
public class EmoticonParser {

	public static class Emoticon {
		public String textString;
		public int drawResId;
	}

	private static final List<Emoticon> sEmoticons = new ArrayList<Emoticon>();

	public static void initialize(Context context) {
	}

	public static List<Emoticon> getAllEmoticon() {
		return sEmoticons;
	}

	public static CharSequence replace(Context context, String text) {
		return text;
	}
}
