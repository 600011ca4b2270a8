/*
 * Shows a single PeopleFragment for one user category, with the category id, type and title read
 * from the intent extras "CateId", "type" and "typename". The type also chooses which page id is
 * reported on create and on each resume. Type 1 maps to 360, 3 to 361 and 4 to 359. Any other
 * value, including the default -1, reports nothing.
 */
package com.yixia.videoeditor.ui.find.people.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.base.BaseActivity;

/**
 * 
 * 按分类展示用户列表的二级页面
 * 
 */
public class FindPeopelSecondActivity extends BaseActivity {

	private String cateId;
	private String typeName;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置关闭滑动
		setSlideable(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yzb_play);
		if (getIntent() != null) {
			cateId = getIntent().getStringExtra("CateId");
			type = getIntent().getIntExtra("type", -1);
			typeName = getIntent().getStringExtra("typename");
		}
		initViews();
		switch (type) {
		case 1:
			reportPageEvent(this, 360);
			break;
		case 3:
			reportPageEvent(this, 361);
			break;
		case 4:
			reportPageEvent(this, 359);
			break;
		}
	}

	private void initViews() {
		// 各种种类的人
		PeopleFragment peopleFragment = new PeopleFragment(type, cateId);
		findViewById(R.id.titleLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView textView = (TextView) findViewById(R.id.titleText);
		textView.setText(typeName);
		setupTitleLeftBack();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.content, peopleFragment);
		// commitAllowingStateLoss does not throw if state was already saved, but this replacement
		// can then be lost on restore.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onResume() {
		super.onResume();
		switch (type) {
		case 1:
			reportPageState(360);
			break;
		case 3:
			reportPageState(361);
			break;
		case 4:
			reportPageState(359);
			break;
		}
	}
}
