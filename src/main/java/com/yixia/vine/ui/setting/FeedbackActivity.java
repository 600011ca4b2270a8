/*
 * Collects a feedback text, an optional contact value and up to six numbered category checkboxes,
 * then posts them to the feedback endpoint on a background task. The title bar's right text view
 * acts as the send button: its click handler validates the input, builds the category string
 * through checkBoxs() and starts AsyncTaskPostIdea. The mIsRequesting flag and the shared progress
 * dialog tie the click handler to the task's lifecycle, so only one post runs at a time. A
 * successful post closes the screen.
 */
package com.yixia.vine.ui.setting;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.yixia.camera.VCamera;
import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.BaseAPI;
import com.yixia.vine.log.Logger;
import com.yixia.vine.ui.base.FragmentBaseActivity;
import com.yixia.vine.utils.DeviceUtils;
import com.yixia.vine.utils.JsonUtils;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.ToastUtils;
import com.yixia.vine.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class FeedbackActivity extends FragmentBaseActivity {
	private EditText mEditIdea;
	private EditText email;
	private ProgressDialog progressDialog;
	/**
	 * Set in onPreExecute and cleared in onPostExecute; the send handler ignores clicks while it
	 * is true.
	 */
	private boolean mIsRequesting = false;
	/**
	 * Array position defines the category number sent to the server: position 0 is reported as 1,
	 * position 5 as 6.
	 */
	private Integer[] ids = { R.id.checkBox, R.id.checkBox2, R.id.checkBox3,
			R.id.checkBox4, R.id.checkBox5, R.id.checkBox6 };
	private CheckBox[] checkBoxs = new CheckBox[ids.length];
	/**
	 * Rebuilt by every call to checkBoxs(), so it reflects the boxes at the moment send is
	 * pressed.
	 */
	private StringBuffer checkText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);

		mEditIdea = (EditText) findViewById(R.id.edit_idea);
		email = (EditText) findViewById(R.id.qq_e_mail);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.progessbar_toast_opeateing));
		initTitlebar();
		initCheckBoxs();

	}

	public void initCheckBoxs() {
		for (int i = 0; i < this.ids.length; i++) {
			this.checkBoxs[i] = ((CheckBox) findViewById(ids[i]));
		}
	}

	/**
	 * Joins the 1-based numbers of the checked boxes with commas. For example, if the second and
	 * fifth boxes are checked, the result is "2,5". With no box checked, the result is empty,
	 * which counts as "no categories" in the send check.
	 */
	public void checkBoxs() {
		checkText = new StringBuffer();
		for (int i = 0; i < this.ids.length; i++) {
			if (this.checkBoxs[i].isChecked()) {
				if (checkText.length() > 0) {
					checkText.append("," + (i+1));
				} else {
					checkText.append(i+1);
				}
			}

		}
	}

	private void initTitlebar() {
		titleRightTextView.setText(R.string.send);
		titleRight.setVisibility(View.GONE);
		titleRightTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mIsRequesting) {
					String ideaString = mEditIdea.getText().toString();
					String emailValue = email.getText().toString().trim();
					checkBoxs();
					// Sending needs either some text or at least one category. The contact field
					// may be empty, all digits, or a valid e-mail address; anything else shows a
					// format error.
					if (!StringUtils.isEmpty(ideaString) || checkText.length() > 0) {
						if (StringUtils.isEmpty(emailValue)
								|| Utils.isNumeric(emailValue)
								|| Utils.checkEmail(emailValue)) {
						// Parameters are passed by position and read back in this same order as
						// params[0..2] in doInBackground.
						new AsyncTaskPostIdea().execute(ideaString,
								checkText.toString(), emailValue);
						} else {
							ToastUtils.showToast(FeedbackActivity.this,
									R.string.email_format_error);
						}

					} else {
						ToastUtils.showToast(FeedbackActivity.this,
								getString(R.string.feedback_content_not_null));
					}

				}

			}
		});
		titleText.setText(getString(R.string.app_preferences_post_idea));
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setImageResource(R.drawable.back);
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed and nulled only if it is still showing, which is why
		// onPostExecute checks it for null.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}

	private class AsyncTaskPostIdea extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs during execute() on the UI thread, so the flag is already set
			// before a second click can be handled.
			progressDialog.show();
			mIsRequesting = true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The dialog can be null here if the activity was destroyed while the request was
			// running.
			if (progressDialog != null)
				progressDialog.dismiss();
			mIsRequesting = false;
			if (result) {
				ToastUtils.showToast(
						R.string.post_idea_content_send_success);
				FeedbackActivity.this.finish();
			} else {
				ToastUtils.showToast(R.string.operation_error);
			}

		}

		@Override
		protected Boolean doInBackground(String... params) {
			HashMap<String, Object> hash = new HashMap<String, Object>();
			String content = params[0];
			String checkText = params[1];
			String email  = params[2];
			hash.put("token", VineApplication.getUserToken());
			if(!StringUtils.isEmpty(email)){
				if(StringUtils.isEmpty(content)){
					content = "|"+email;
				}else{
					content+="|"+email;
				}
			}
			Logger.d("feedback content = " + content);
			hash.put("content", content);
			// The value is the os string resource followed directly by the SDK level integer, with
			// no separator.
			hash.put("os", getString(R.string.os)
					+ DeviceUtils.getSDKVersionInt());
			hash.put("model", DeviceUtils.getManufacturer() + "_"
					+ DeviceUtils.getDeviceModel());
			hash.put("ver", getString(R.string.version));

			// The option field is omitted entirely when no category was checked.
			if (checkText != null && StringUtils.isNotEmpty(checkText.toString())) {
				hash.put("option", checkText);
				Logger.d("feedback option = " + checkText);
			}
			// Runs on the background thread before the post, whatever the post's outcome.
			VCamera.uploadErrorLog();
			try {
				String body = BaseAPI.postRequestString("http://api.videoapp.example/m/feedback.json", hash);
				JSONObject object = new JSONObject(body);
				// Only a status field equal to 200 counts as success. optInt gives 0 when the
				// field is missing, so a missing field is reported as an error.
				int status = object.optInt("status");
				if (status == 200) {
					return true;
				} else {
					return false;
				}
			} catch (Exception e) {
				Logger.e(e);
				return false;
			}
		}
	}

	/**
	 * Sends the user token in a GET request. Its result is whatever JsonUtils.parserJson makes of
	 * the response body, and it shows a success or error toast.
	 */
	private class AsyncFollowPaikeWeibo extends
			AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				Toast.makeText(FeedbackActivity.this,
						getString(R.string.operation_success),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(FeedbackActivity.this,
						getString(R.string.operation_error), Toast.LENGTH_SHORT)
						.show();
			}

		}

		@Override
		protected Boolean doInBackground(String... params) {
			HashMap<String, Object> hash = new HashMap<String, Object>();
			hash.put("token", VineApplication.getUserToken());
			String content = BaseAPI.getRequestString("http://api.videoapp.example/m/followpaike.json",
					hash);
			return JsonUtils.parserJson(content);
		}

	}
}
