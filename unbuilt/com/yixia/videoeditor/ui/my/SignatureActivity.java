/*
 * Lets the signed-in user edit their signature text and send it to the server. A text watcher
 * recomputes a remaining count after every edit and trims text from the end while that count is
 * negative; tapping the count offers to clear the field. Confirming runs submit, which checks
 * network, emptiness, a weighted length of 8 to 36 and an allowed-character pattern before
 * saveSignature posts the text with the user's token on a background task. On success the text is
 * copied into the current user object and preferences and the screen closes; on failure the server
 * message shows for three seconds.
 */
package com.yixia.videoeditor.ui.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.utils.DialogUtils;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.ResponseUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;

import java.util.HashMap;

public class SignatureActivity extends BaseActivity
		implements View.OnClickListener {

	/**
	 * Holds the text read from the field by the last submit call.
	 */
	private String signature = null;

	private EditText signatureEdit = null;

	/**
	 * Starting budget for the remaining count, read through getMaxCount so a subclass can change
	 * the limit by overriding that method.
	 */
	protected int maxcount = 18;

	protected POUser user;

	private TextView errorView;

	private TextView countView;

	private int maxLength = 18;

	private int inputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;

	/**
	 * Last remaining count from updateCountView; the watcher reads it right after that call to
	 * decide whether to trim. It can be fractional, e.g. 18 - 10 letters - 5/2 Chinese = 5.5.
	 */
	private double leftCount;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		setContentView(R.layout.signature);

		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setOnClickListener(this);

		titleText.setText(getString(R.string.my_change_signature));
		titleRightTextView.setTypeface(null, Typeface.NORMAL);
		titleRightLayout.setVisibility(View.VISIBLE);
		titleRightTextView.setText(getString(R.string.action_ok));
		titleRightTextView.setOnClickListener(this);
		signatureEdit = (EditText) findViewById(R.id.edt_sign);
		signatureEdit.setFocusable(true);
		// The watcher is attached before onStart fills in the saved signature, so that fill also
		// updates the count and trims over-long text.
		signatureEdit.addTextChangedListener(signatureWatcher);
		errorView = (TextView) findViewById(R.id.nick_error_textview);
		countView = (TextView) findViewById(R.id.text_view);
		countView.setOnClickListener(this);
		user = VideoApplication.getCurrentUser();
	}

	@Override
	protected void onStart() {
		// Runs on every start, so returning to the screen resets the field to the stored signature
		// with the cursor at its end.
		if (StringUtils.isNotEmpty(VideoApplication.getCurrentUser().desc)) {
			signatureEdit.setText(VideoApplication.getCurrentUser().desc);
			signatureEdit.setSelection(VideoApplication.getCurrentUser().desc.length());
		}

		super.onStart();
	}

	private void showClearConfirm() {
		// Back and outside taps cannot dismiss this dialog; only Yes empties the field, which
		// fires the watcher and resets the count to the maximum.
		new AlertDialog.Builder(this)
				.setTitle(R.string.hint)
				.setMessage(getString(R.string.dialog_msg_clear_content))
				.setPositiveButton(R.string.dialog_yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.dismiss();
								signatureEdit.setText("");
							}
						})
				.setNegativeButton(R.string.dialog_no,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).setCancelable(false).show();
	}
	
	/**
	 * Checks run in order and stop at the first failure, each showing its own tip; only input
	 * passing all of them reaches saveSignature.
	 */
	public void submit() {
		if (!NetworkUtils.isConnected(this)) {
			NetworkErrorHandler.showNoNetwork();
		} else {
			signature = signatureEdit.getText().toString();
			if (StringUtils.isEmpty(signature)) {
				signatureEdit.requestFocus();
				DialogUtils.showTips(this, getString(R.string.tips),
						getString(R.string.signature_empty_error));
			} else {
			    // Length is weighted by countChars on trimmed text, so '你好abcd' scores 2*2 + 4 = 8
			    // and passes, while four letters alone score 4 and fail.
			    int textLength = countChars(signature.trim());
			    Logger.debug("[SignatureActivity]", "TextLength:"+textLength);
			    if(textLength < 8 || textLength > 36){
			        DialogUtils.showTips(this, getString(R.string.tips),
                                getString(R.string.change_signature_length));
			    }else if (signature.length() != 0 && !PreferenceUtils.matchesPattern(
						false, "^[\\u4e00-\\u9fa5A-Za-z0-9\\-\\_]*$", signature)) {
					DialogUtils.showTips(this, getString(R.string.tips),
							getString(R.string.change_name_error_invaild_char));
				} else {
					this.saveSignature(signature);
				}
			}
		}
	}

	// Full-width characters count as two, all others as one
	public int countChars(String input){  
	    int reval = 0;  
	    char[] tmp = input.toCharArray();  
	    for (int i = 0; i < tmp.length; i++) {  
	        String tmpstr = input.substring(i, i + 1);  
	        // The range runs from Greek capital Alpha to the full-width yen sign and so covers CJK
	        // ideographs; each UTF-16 unit is tested alone, so a surrogate pair scores 4. Example:
	        // 'ab中' gives 1 + 1 + 2 = 4.
	        if (tmpstr.matches("[Α-￥]")) {  
	            reval += 2;  
	        }else{  
	            reval++;  
	        }  
	    }  
	    return reval;  
	}  
	
	protected void saveSignature(final String newSignature) {
		// The task below captures this map and posts it as the request fields.
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("desc", newSignature);
		params.put("token", VideoApplication.getToken());

		new AsyncTask<Void, Integer, String>() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected String doInBackground(Void... params) {
				// These Void varargs are named params and hide the outer map, so requestSignature
				// names its argument args and its own use of params reaches the captured map.
				return requestSignature(params);
			}

			@Override
			protected void onPostExecute(String result) {
				handleResult(result);
			}

			protected void handleResult(String result) {
				// Runs on the main thread from onPostExecute, so it may touch views and the shared
				// current user.
				if (ResponseUtils.isSuccess(result)) {
					// signature saved
					ToastUtils.show(R.string.operation_success);
					// Updating both the in-memory user and the stored preference keeps onStart and
					// later launches showing the new text.
					VideoApplication.getCurrentUser().desc = newSignature;
					PreferenceUtils.putString(SignatureActivity.this,
							POUser.TOKEN.USERINFO.toString(),
							POUser.TOKEN.USER_DESC.toString(),
							VideoApplication.getCurrentUser().desc);
					finish();
				} else {
					errorView.setText(ResponseUtils.getMessage(result));
					errorView.setVisibility(View.VISIBLE);
					// The Handler is created on the main thread, so the reset runs there after
					// 3000 ms; an error shown in the meantime is still cleared by the earlier
					// timer.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							errorView.setText("");
							errorView.setVisibility(View.GONE);
						}
					}, 3000);
				}
			}

			protected String requestSignature(Void... args) {
				return ApiClient.post(ApiClient.getBaseUrl()
						+ "modify-info.json", params);
			}
		}.execute();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View v) {
		// The back arrow closes without saving, the right title text submits, and the count view
		// asks to clear the field.
		switch (v.getId()) {
		case R.id.titleLeft:
			finish();
			break;
		case R.id.titleRightTextView:
			submit();
			break;
		case R.id.text_view:
			showClearConfirm();
			break;
		}

	}
	
	private void updateCountView() {
        String text = signatureEdit.getText().toString();
        text = StringUtils.clean(text);
        if (StringUtils.isEmpty(text)) {
            countView.setText(Integer.toString(getMaxCount()));
            countView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            int letter = StringUtils.countLetters(text);
            int chinese = StringUtils.countChinese(text);
            // Letters cost one unit and Chinese characters half a unit; e.g. 12 letters and 9
            // Chinese give 18 - 12 - 4.5 = 1.5, shown as 1.
            double count = getMaxCount() - letter - (double)chinese/2;
            leftCount = count;
            Logger.debug("[SignatureActivity]", "leftCount:"+leftCount);
            if (count >= 0) {
                int shown = (int) count;
                countView.setText(Integer.toString(shown));
            } else {
                // Negative values use floor so that -0.5 shows as -1 rather than the 0 a cast
                // would give.
                int shown = (int) Math.floor(count);
                countView.setText(Integer.toString(shown));
                countView.setText(Integer.toString(shown));
            }
        }
    }

    /**
     * Both the empty-field display and the remaining count read the limit from here.
     */
    protected int getMaxCount() {
        return maxcount;
    }

   

    
    private TextWatcher signatureWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateCountView();
            // While the count is negative the last character of the whole text is cut, whatever
            // the cursor position; delete and setText both re-enter this method, so cutting
            // repeats until the count is no longer negative, then the cursor moves to the end.
            if(leftCount < 0){
                String text = editable.toString();  
                int len = text.length();
                editable = editable.delete(len-1, len);
                String newText = editable.toString();
                signatureEdit.setText(newText);
                signatureEdit.setSelection(newText.length());
            }
        }
    };
}
