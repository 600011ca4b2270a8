/*
 * Lets the current user edit their nickname. The field is prefilled from the application's current
 * user, and the confirm button runs modfiyName. That method checks the network, emptiness,
 * weighted length and allowed characters, then posts the new nick with the user token on a
 * background task. On a successful JSON reply the in-memory user and the stored preference are
 * updated and the screen closes. Otherwise the server message shows under the field for three
 * seconds.
 */
package com.yixia.vine.ui.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.BaseAPI;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.base.FragmentBaseActivity;
import com.yixia.vine.utils.DialogUtil;
import com.yixia.vine.utils.JsonUtils;
import com.yixia.vine.utils.NetworkUtils;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.ToastUtils;
import com.yixia.vine.utils.Utils;

import java.util.HashMap;

/**
 * 修改昵称activity
 */
public class ChangeNameActivity extends FragmentBaseActivity implements
		View.OnClickListener {

	private String name = null;
	private EditText nameEdt = null;
	/**
	 * These bounds are in the weighted units returned by length(), where each character in the
	 * Chinese range counts as 2.
	 */
	private int NAME_LENGTH_MAX = 30;
	private int NAME_LENGTH_MIN = 4;
	private ProgressDialog operatingDlg = null;
	private TextView clear, nickErrorTextView;
	protected POUser user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		setContentView(R.layout.change_name);

		operatingDlg = new ProgressDialog(this);
		operatingDlg.setMessage(getResources().getText(R.string.changename));

		nameEdt = (EditText) findViewById(R.id.rename_name_edt);
		nameEdt.setText(VineApplication.getCurrentUser().nickname);
		nameEdt.setSelection(VineApplication.getCurrentUser().nickname.length());
		nickErrorTextView = (TextView) findViewById(R.id.nick_error_textview);
		clear = (TextView) findViewById(R.id.clear);
		clear.setOnClickListener(this);

		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setImageResource(R.drawable.back);
		titleLeft.setOnClickListener(this);

		titleText.setText(R.string.editnickname);
		titleRightTextView.setVisibility(View.VISIBLE);
		titleRightTextView.setText(R.string.action_ok);
		titleRightTextView.setOnClickListener(this);
		user = VineApplication.getCurrentUser();
	}

	public void startActivity(Context context, Class<?> cls) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, cls);
		startActivity(mIntent);
	}

	/**
	 * 修改昵称s
	 */
	public void modfiyName() {
		if (!NetworkUtils.isNetworkAvailable(ChangeNameActivity.this)) {
			ToastUtils.showToast(getString(R.string.networkerror));
			return;
		}
		name = nameEdt.getText().toString();
		if (StringUtils.isEmpty(name)) {
			nameEdt.requestFocus();
			DialogUtil.buildDialog(ChangeNameActivity.this,
					getString(R.string.tips),
					getString(R.string.change_name_error_null));
			return;
		}
		// Length is measured on the trimmed text with Chinese characters counted double, so "ab中文"
		// gives 1+1+2+2=6 and passes, while "abc" gives 3 and is rejected. The character check
		// below runs on the untrimmed text.
		int nameLengthThan = length(name.trim());
		if (nameLengthThan<NAME_LENGTH_MIN || nameLengthThan>NAME_LENGTH_MAX) {
			DialogUtil.buildDialog(ChangeNameActivity.this,
					getString(R.string.tips),
					getString(R.string.change_name_length));
			return;
		}
		// Allows CJK ideographs, ASCII letters, digits, hyphen, underscore and whitespace.
		String validTest = "^[\\u4e00-\\u9fa5A-Za-z0-9\\-\\_\\s]*$";
		if (name.length() != 0
				&& !Utils.matchSequence(false, validTest, name)) {
			DialogUtil.buildDialog(ChangeNameActivity.this,
					getString(R.string.tips),
					getString(R.string.change_name_error_invaild_char));
		} else {
			// The dialog shown here is dismissed in onPostExecute of changeNickAndGender, on
			// success and failure alike.
			operatingDlg.show();
			changeNickAndGender(name);
		}
	}

	/**
	 * 计算字符长度，中文字符计为2
	 */
	public int length(String target){
		// Each single character is matched against a one-character class, so for "a中" the loop
		// adds 1 and then 2, returning 3.
		int valueLength = 0;
		
		//汉字  
		String chinese = "[\u0391-\uFFE5]";
		
		//获取字段值长度，如果含中文字符，则每个中文字符长度为2，否则为1  
		for(int i = 0;i < target.length();i++){
			
			//获取一个字符  
			String temp = target.substring(i,i + 1);
			 
			 //判断是否为中文字符  
			if(temp.matches(chinese)){  
				 
				 //中文字符长度为2  
				valueLength += 2;  
				}else{
				 
					 //其他字符长度为1  
					 valueLength += 1;  
				}
			}
		
			return valueLength;  
	}
	
	/**
	 * 验证输入，返回0表示合法，-1表示长度不符，-2表示含非法字符
	 */
	public int checkNewName(String target) {
		int code = 0;
		// Unlike modfiyName, this uses the plain character count, so "中文中文" has length 4 here and
		// passes the bounds. The pattern then describes 4 to 16 word or CJK characters not ending
		// in an underscore, and a mismatch yields -2.
		if (target.length() > NAME_LENGTH_MAX || target.length() < NAME_LENGTH_MIN) {
			code = -1;
		} else {
			int min = 4;
			int max = 16;
			String v = "[\\w\u4e00-\u9fa5]{" + min + "," + max + "}(?<!_)";
			if (!Utils.matchSequence(false, v, target)) {
				code = -2;
			}
		}
		return code;
	}

	/**
	 * 修改昵称
	 * 
	 * @param nick
	 */
	protected void changeNickAndGender(final String nick) {
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("nick", nick);
		params.put("token", VineApplication.getUserToken());
		// The request runs in doInBackground, while the callbacks that touch the dialog and views
		// run on the UI thread.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				if (null != operatingDlg){
					operatingDlg.dismiss();
				}
				if (JsonUtils.parserJson(result)) {
					ToastUtils.showToast(R.string.operation_success);
					// Writes the field name rather than nick; they hold the same text because
					// modfiyName stores name just before calling this method.
					VineApplication.getCurrentUser().nickname = name;
					Utils.putSharePreference(ChangeNameActivity.this,  POUser.TOKEN.USERINFO.toString(),
							POUser.TOKEN.NICK_YIXIA.toString(),VineApplication.getCurrentUser().nickname);
					finish();
				} else {
					nickErrorTextView.setText(JsonUtils.getJsonMsg(result));
					nickErrorTextView.setVisibility(View.VISIBLE);
					// Clears and hides the error after 3000 ms, so a second failure inside that
					// window is hidden early by the first timer.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							nickErrorTextView.setText("");
							nickErrorTextView.setVisibility(View.GONE);
						}
					}, 3000);
				}
			}

			@Override
			protected String doInBackground(Void... arg0) {
				String result = BaseAPI.postRequestString(
						"http://api.app.example/m/modify-info.json", params);
				Logger.systemErr("paramT " + result);
				return result;
			}
		}.execute();
	}

	@Override
	public void finish() {
		super.finish();
	}

	private void showNick(){
	}
	@Override
	public void onClick(View v) {
		// Back closes the screen, clear empties the field, and the right title text submits the
		// name.
		switch (v.getId()) {
		case R.id.titleLeft:
			finish();
			break;
		case R.id.clear:
			nameEdt.setText("");
			break;
		case R.id.titleRightTextView:
			modfiyName();
			break;
		default:
			break;
		}
	}
}
