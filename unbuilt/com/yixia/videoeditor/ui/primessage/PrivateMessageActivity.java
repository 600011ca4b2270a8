/*
 * Hosts FragmentPrivateMessage under a title bar: onCreate sets the layout, then initViews labels
 * the title, wires both title buttons and places a new fragment in the container. The left button
 * finishes the activity, and the right one opens SelectMessageActivity.
 */
package com.yixia.videoeditor.ui.primessage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.login.LoginBaseActivity;

public class PrivateMessageActivity extends LoginBaseActivity implements OnClickListener{

	FragmentPrivateMessage fragment;
	private TextView titleText, rightButton, leftButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_message);
		initViews();
	}


	private void initViews() {
		titleText = (TextView) findViewById(R.id.titleText);
		rightButton = (TextView) findViewById(R.id.titleRightTextView);
		leftButton = (TextView) findViewById(R.id.titleLeft);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		rightButton.setText(getResources().getString(R.string.private_message_write_chat));
		titleText.setText(getResources().getString(R.string.private_message_chat));
		fragment = new FragmentPrivateMessage();
		// Runs on every onCreate, so a recreated activity replaces whatever fragment the container
		// held with a new instance.
		getSupportFragmentManager().beginTransaction().replace(R.id.activity_private_message_fragment, fragment).commit();
	}


	@Override
	protected void onUserLoggedIn(POUser user) {

	}

    @Override
    public void onClick(View v) {
        // Ids other than these two do nothing.
        switch (v.getId()) {
            case R.id.titleLeft:
                finish();
                break;
            case R.id.titleRightTextView:
                Intent intent = new Intent(this, SelectMessageActivity.class);
                startActivity(intent);
                break;
        }

    }
}
