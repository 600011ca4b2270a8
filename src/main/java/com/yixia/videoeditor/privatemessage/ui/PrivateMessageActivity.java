/*
 * Shows the private-message list in a fragment under a title bar, where the left button closes the
 * screen and the right button opens SelectMessageActivity to start a new chat. Each time the
 * screen is created it reads a stored open counter and writes it back incremented. When the value
 * read was exactly 5, it offers a dialog that leads to SettingActivity.
 */
package com.yixia.videoeditor.privatemessage.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.setting.ui.SettingActivity;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.view.CommonDialog;

/**
 * 消息列表
 */
public class PrivateMessageActivity extends BaseActivity implements View.OnClickListener{

	FragmentPrivateMessage fragment;
	/**
	 * Holds the counter value read before this open's increment, so the first open ever reads 0.
	 */
	public int unfollowCount = 0;//打开前已记录的次数

	private TextView rightButton;
	private TextView titleView;
	private TextView leftButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_message);
		initViews();

		// Read then write back count + 1: reads go 0, 1, 2, … on successive opens, so the value 5
		// is seen on the sixth creation; past that the stored value keeps rising and the equality
		// test in showSettingDialog no longer matches.
		unfollowCount = PreferenceUtils.getInt("private_message_un_follow", 0);
		PreferenceUtils.putInt("private_message_un_follow", unfollowCount + 1);

		// Must run after unfollowCount is loaded above, since the dialog decision compares against
		// it.
		showSettingDialog();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.titleText);
		rightButton = (TextView) findViewById(R.id.titleRightTextView);
		leftButton = (TextView) findViewById(R.id.titleLeft);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		rightButton.setText(getResources().getString(R.string.private_message_write_chat));
		titleView.setText(getResources().getString(R.string.private_message_chat));
		fragment = new FragmentPrivateMessage();
		// The fragment is replaced rather than added, so the container holds only this one list
		// fragment.
		getSupportFragmentManager().beginTransaction().replace(R.id.activity_private_message_fragment, fragment).commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeft:
			PrivateMessageActivity.this.finish();
			break;
		case R.id.titleRightTextView:
			startActivity(new Intent(PrivateMessageActivity.this, SelectMessageActivity.class));
			break;
		}
	}

	/**
	 * 记录的次数为5时,弹框提示去设置
	 * */
	private void showSettingDialog(){
		// Equality, not >=, so this code shows the prompt for one value of the counter only.
		if(unfollowCount == 5 ){
				new CommonDialog.AlertDialogBuilder(this).setTitle(R.string.hint).setMessage(R.string.private_message_set_message).setLeftButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setRightButton(R.string.setting, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(PrivateMessageActivity.this, SettingActivity.class);
						startActivity(intent);
					}
				}).create().show();
		}
	}
}
