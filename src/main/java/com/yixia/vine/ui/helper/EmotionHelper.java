/*
 * Fills an emoticon GridView from EmoticonParser's full list and writes emoticon text into an
 * EditText, showing it as images. Callers build it with the context, edit box and grid, then call
 * setupEmoticon before getEmotion can return anything. getEmotion maps a grid position to its
 * emoticon text, which appendText can add to the box. Both text methods rebuild the whole content
 * through EmoticonParser.replace and then put the caret at the end.
 */
package com.yixia.vine.ui.helper;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.yixia.videoeditor.R;
import com.yixia.vine.utils.DeviceUtils;
import com.yixia.vine.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class EmotionHelper {
	private Context mContext;
	private GridView mEmoticonGridView;
	private EditText mContentEditView;
	private EmoticonsAdapter mEmotionsAdapter;

	public EmotionHelper(Context ctx, EditText contentEditView, GridView gridView) {
		mContentEditView = contentEditView;
		mContext = ctx;
		mEmoticonGridView = gridView;
	}

	/**
	 * 载入表情,在界面中设置表情图
	 */
	public void setupEmoticon() {
		// Splits the screen width, less 20 pixels, into six columns with integer division; a
		// 720-pixel screen gives (720 - 20) / 6 = 116.
		int columnWidth = (DeviceUtils.getScreenWidth(mContext) - 20) / 6;
		mEmoticonGridView.setColumnWidth(columnWidth);
		mEmotionsAdapter = new EmoticonsAdapter(mContext, new ArrayList<EmoticonParser.Emoticon>());
		mEmoticonGridView.setAdapter(mEmotionsAdapter);
		// ArrayAdapter.addAll(Collection) only exists from Honeycomb on, so older devices add each
		// emoticon one at a time.
		if (DeviceUtils.hasHoneycomb()) {
            mEmotionsAdapter.addAll(EmoticonParser.getAllEmoticon());
		} else {
			for (EmoticonParser.Emoticon emoticon : EmoticonParser.getAllEmoticon()) {
				mEmotionsAdapter.add(emoticon);
			}
		}
	}

	public String getEmotion(int position) {
		// Before setupEmoticon the adapter is null, and a position at or past the count also
		// yields the empty string.
		if (mEmotionsAdapter != null && position < mEmotionsAdapter.getCount()) {
			return mEmotionsAdapter.getItem(position).textString;
		}
		return "";
	}

	/**
	 * 将文本转换成图片显示
	 */
	public void replaceText() {
		if (mContext == null) {
			return;
		}
		if (mContentEditView != null) {
			// Reads the content as a plain string, so existing image spans are dropped and rebuilt
			// from the text by EmoticonParser.replace.
			String content = mContentEditView.getText().toString();
			mContentEditView.setText(EmoticonParser.replace(mContext, content));
			Editable ea = mContentEditView.getText();
			// After setText the caret is placed at the end so typing continues after the last
			// character.
			Selection.setSelection(ea, ea.length());
		}
	}

	public void appendText(String text) {
		if (mContext == null) {
			return;
		}
		if (mContentEditView != null) {
			String content = mContentEditView.getText().toString();
			// When StringUtils.isEmpty reports the text empty, the box is left untouched.
			if (!StringUtils.isEmpty(text)) {
				mContentEditView.setText(EmoticonParser.replace(mContext, content + text));
				Editable ea = mContentEditView.getText();
				Selection.setSelection(ea, ea.length());
			}
		}
	}

	class EmoticonsAdapter extends ArrayAdapter<EmoticonParser.Emoticon> {

		protected Context context;

		public EmoticonsAdapter(Context context, List<EmoticonParser.Emoticon> objects) {
			super(context, 0, objects);

			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EmoticonParser.Emoticon emoticon = getItem(position);
			ViewHolder viewHolder = null;
			// Reuses a recycled row's ViewHolder from its tag; only new rows are inflated and
			// tagged.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.emoticon_grid_item, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.emoticonImage.setImageResource(emoticon.drawResId);
			return convertView;
		}

		private class ViewHolder {
			public ImageView emoticonImage;

			public ViewHolder(View view) {
				emoticonImage = (ImageView) view.findViewById(R.id.emticon_image);
			}
		}
	}
}
