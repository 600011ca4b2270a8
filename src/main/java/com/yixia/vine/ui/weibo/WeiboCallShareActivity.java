package com.yixia.vine.ui.weibo;

import android.os.Bundle;

import com.yixia.videoeditor.R;
import com.yixia.vine.ui.base.FragmentBaseActivity;

/**
 * Written (missing from the tree): the screen the Weibo landing (AppStartFromSina2) opens for a
 * video list to share back to Weibo ("category" 0 my videos, 1 my likes, 2 girls, 3 stars). A
 * share stand-in: it shows the "title" it is given and shares nothing.
 */
public class WeiboCallShareActivity extends FragmentBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_call_share);
		titleText.setText(getIntent().getStringExtra("title"));
		titleLeft.setOnClickListener(this);
	}
}
