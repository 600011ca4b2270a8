/*
 * Abstract base for the edit panels. Its callback constructor stores the context and callback,
 * inflates the subclass layout into the panel itself, then calls initViews and bindListeners in
 * that order.
 */
package com.yixia.mprecord.editvideo.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.yixia.mprecord.po.MpRecordMedia;

/**
 * @fun base class of the edit panels shown in the edit activity
 * 
 */
public abstract class MpRecordEditVideoBaseView extends RelativeLayout {
	public View rootView;
	public Context context;
	public EditCallBack callback;

	public MpRecordEditVideoBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MpRecordEditVideoBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * These overrides run inside the super constructor, before subclass field initializers, so
	 * they must not depend on subclass fields. Only this constructor inflates; with the other two,
	 * rootView, context and callback stay null.
	 */
	public MpRecordEditVideoBaseView(Context context, EditCallBack callback) {
		super(context);
		this.context = context;
		this.callback = callback;
		rootView = LayoutInflater.from(this.context).inflate(getLayoutId(), this, true);
		initViews();
		bindListeners();
	}

	public <T extends View> T findChild(int id) {
		// The unchecked cast takes its type from the call site, so a mismatched view type fails
		// with ClassCastException there.
		return (T) rootView.findViewById(id);
	}

	public abstract int getLayoutId();

	public abstract void initViews();

	public abstract void setData(String videoPath, MpRecordMedia media);

	public abstract void handleActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void bindListeners();
}
