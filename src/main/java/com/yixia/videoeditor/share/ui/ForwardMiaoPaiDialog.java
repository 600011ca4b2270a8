/*
 * This activity forwards a video, identified by the intent's "scid", together with an optional
 * comment. It shows the "pic" thumbnail and lets the user type text, insert @mentions returned by
 * AtActivity, or pick emoticons from EmoticonPanel. A TextWatcher enforces a 50-unit length budget
 * and truncates the text when it goes over. Submit checks login, shows a loading dialog and posts
 * to forward.json in an AsyncTask; on status 200 it broadcasts, finishes, toasts and notifies
 * ShareManager. The emotionButton tag (0 or 1) records whether the emoticon grid or the keyboard
 * is active, and the click handler and both touch listeners share it.
 */
package com.yixia.videoeditor.share.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.base.common.helper.LoginGuard;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.net.response.ApiResponse;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.recorder.ui.AtActivity;
import com.yixia.videoeditor.share.utils.ShareManager;
import com.yixia.videoeditor.ui.emoticon.DraftTitleFormatter;
import com.yixia.videoeditor.ui.emoticon.EmoticonPanel;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.widget.toast.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForwardMiaoPaiDialog extends BaseActivity implements View.OnClickListener {

	private SimpleDraweeView iconView;
	
	private EditText   		 contentEdit;
	private ImageView		 closeButton;
	private TextView		 atFriendView;
	private ImageView		 emotionButton;
	private TextView         submitView;
	
	private GridView  	emoticonGrid;
	
	private EmoticonPanel emoticonHelper;
	/**
	 * Created on first submit and reused after that. It is dismissed when the request finishes and
	 * in onDestroy.
	 */
	private Dialog loadingDialog3;
	/**
	 * Sent as the id of the video to forward. It stays null if the intent has no such extra.
	 */
	private String scid;
	private String picUrl;
	
	//标识，文本是否超出长度限制
	private boolean overLimit;
	// 剩余限制长度 
	private double remainingLength;
	
	
	/**
	 * Touching the edit box hides the emoticon grid and resets the tag. Returning false lets the
	 * EditText still handle the touch itself.
	 */
	private View.OnTouchListener emoticonHideTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent arg1) {
			toggleEmoticonGrid(false);
			emotionButton.setTag(0);
			return false;
		}
	};
	/**
	 * Attached to the thumbnail and the root layout, so a touch outside the edit box closes both
	 * the keyboard and the grid.
	 */
	private View.OnTouchListener hideKeyboardTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			toggleSoftInput(false);
			toggleEmoticonGrid(false);
			emotionButton.setTag(0);
			return false;
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keyboard is shown when the screen opens, and the window pans instead of resizing.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		if(getIntent()!=null){
			scid = getIntent().getStringExtra("scid");
			picUrl= getIntent().getStringExtra("pic");
		}
		setContentView(R.layout.forward_miaopai_dialog);
		closeButton   = (ImageView)findViewById(R.id.forward_dialog_close);
		contentEdit   = (EditText)findViewById(R.id.forward_dialog_text_edit);
		iconView      = (SimpleDraweeView)findViewById(R.id.forward_dialog_icon);
		atFriendView  = (TextView)findViewById(R.id.forward_dialog_at_friend);
		emotionButton = (ImageView)findViewById(R.id.forward_dialog_emotion);
		submitView    = (TextView)findViewById(R.id.forward_dialog_submit);
		emoticonGrid  = (GridView) findViewById(R.id.forward_dialog_emoticon_grid_view);
		
		closeButton.setOnClickListener(this);
		atFriendView.setOnClickListener(this);
		emotionButton.setOnClickListener(this);
		submitView.setOnClickListener(this);

		emoticonHelper = new EmoticonPanel(this, contentEdit, emoticonGrid);
		emoticonHelper.setupEmoticon();
		ImageLoader.display(iconView, ImageLoader.getUri(picUrl));
		// Tag 0 means the grid is hidden. onClick casts the tag to Integer, so it must be set
		// before any click arrives.
		emotionButton.setTag(0);
		contentEdit.addTextChangedListener(textWatcher);
		iconView.setOnTouchListener(hideKeyboardTouchListener);
		contentEdit.setOnTouchListener(emoticonHideTouchListener);
		View view = findViewById(R.id.forward_dialoa_main_layout);
		view.setOnTouchListener(hideKeyboardTouchListener);
		
	}
	
	private void toggleSoftInput(boolean isOpen)
    {
		try{
			if (isOpen)
			{
				// The soft input targets contentEdit, so the field takes focus first.
				if (!contentEdit.isFocused())
				{
					contentEdit.setFocusable(true);
					contentEdit.requestFocus();
				}
				DeviceUtils.showSoftInput(ForwardMiaoPaiDialog.this, contentEdit);
			}
			else
			{
				DeviceUtils.hideSoftInput(ForwardMiaoPaiDialog.this, contentEdit);
			}
      }catch(Exception e){
    	  e.printStackTrace();
      }
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the AtActivity launch in onClick.
		switch (requestCode) {
		case 1:
			if (data != null) {
				// Only an "at" extra that contains '@' is appended, and it is trimmed first.
				String left_string = data.getExtras().getString("at");
				if (StringUtils.isNotEmpty(left_string)&&left_string.contains("@")) {
					if (StringUtils.isNotEmpty(left_string)) {
						if(emoticonHelper!=null){
							// 添加at人
							emoticonHelper.appendText(left_string.trim());
						}
					}
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
			case R.id.forward_dialog_at_friend:
				toggleSoftInput(false);
				Intent intent = new Intent(ForwardMiaoPaiDialog.this, AtActivity.class);
				intent.putExtra("style", R.style.DetailAtActivityDialog);
				startActivityForResult(intent, 1);
				break;
			case R.id.forward_dialog_emotion:
				// With tag 0, the keyboard hides, the grid shows and the tag becomes 1. Otherwise
				// the reverse happens and the tag returns to 0.
				if(((Integer)emotionButton.getTag())==0){
					toggleSoftInput(false);
					toggleEmoticonGrid(true);
					emotionButton.setTag(1);
				}else{
					toggleSoftInput(true);
					toggleEmoticonGrid(false);
					emotionButton.setTag(0);
				}
				break;
			case R.id.forward_dialog_submit:
				if (LoginGuard.checkLogin(ForwardMiaoPaiDialog.this)) {
					// The user's forward counter goes up before the request is sent, whatever the
					// outcome.
					VideoApplication.getUser().media_cnt_forward++;
					findHostActivity();
					submitForward();
					toggleSoftInput(false);
					toggleEmoticonGrid(false);
				}
				break;
			case R.id.forward_dialog_close:
				toggleSoftInput(false);
				toggleEmoticonGrid(false);
				finish();
				break;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog3 != null) {
			loadingDialog3.dismiss();
		}
	}
	
	/**
	 * 显示加载视图
	 */
	private void findHostActivity() {
		// The first call builds the dialog. Later calls show the same instance again.
		if(loadingDialog3==null){
			loadingDialog3 = new Dialog(this, R.style.DialogLoading);
			loadingDialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog3.setContentView(R.layout.dialog_loading);
			loadingDialog3.show();
		}
		loadingDialog3.show();
	}
	
	private void toggleEmoticonGrid(boolean isOpen)
    {
		if (isOpen)
		{
			emoticonGrid.setVisibility(View.VISIBLE);
			emotionButton.setImageResource(R.drawable.forward_dialog_input_selector);
		}
	    else
	    {
	    	emoticonGrid.setVisibility(View.GONE);
	    	emotionButton.setImageResource(R.drawable.forward_dialog_emotion_selector);
	    }
    }
	
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			Logger2.debug("------------------");
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Recomputes overLimit and remainingLength on every edit.
			releaseHostActivity();
			if (overLimit) {
				String text = contentEdit.getText().toString();
				text = StringUtils.trim(text);
				// Cuts the text to the longest prefix that fits. setText re-enters this watcher,
				// which checks the new text again.
				text = text.substring(0, getMaxFitLength(text));
				contentEdit.setText(DraftTitleFormatter.format(ForwardMiaoPaiDialog.this, text));
				Editable ea = contentEdit.getText();
				// Moves the cursor to the end of the replaced text.
				Selection.setSelection(ea, ea.length());
			}
		}
	};
	
	//一个汉字1 两英文1
	protected int finishWithSlide() {
		// The budget is 50 units: each Chinese character costs 1 and each English character costs
		// 0.5.
		return 50;
	}
	
	/**
	 * Tries prefixes substring(0, i) for i from length-1 down to 0 and returns the first i whose
	 * cost fits the budget. For 51 text characters that each count as Chinese, i=50 costs 50, so
	 * 50 is returned. Empty text returns 0.
	 */
	private int getMaxFitLength(String ts) {
		int result = 0;
		if(!StringUtils.isEmpty(ts)){
			for(int i=ts.length()-1;i>=0;i--){
				String text = ts.substring(0,i);
				int chineseCharCount = StringUtils.getChineseCharCount(text);
				double englishDoubleCount = StringUtils.getEnglishCount(text) / 2.0;
				if (finishWithSlide() - chineseCharCount - englishDoubleCount >= 0) {
					result = i;
					break;
				}
			}
		}
		return result;
	}
	
	
	/**
	 * Works on trimmed text, so leading and trailing spaces are not counted. Returns false only
	 * when the text is over the limit.
	 */
	private boolean releaseHostActivity() {
		String text = contentEdit.getText().toString();
		text = StringUtils.trim(text);

		if (StringUtils.isEmpty(text)) {
			overLimit = false;
		} else {
			int chineseCharCount = StringUtils.getChineseCharCount(text);
			double englishDoubleCount = StringUtils.getEnglishCount(text) / 2.0;

			// Example: 40 Chinese and 21 English characters give 50 - 40 - 10.5 = -0.5, which sets
			// overLimit.
			remainingLength = finishWithSlide() - chineseCharCount - englishDoubleCount;
			if (remainingLength >= 0) {
				overLimit = false;
				int num = (int) Math.floor(remainingLength);
			} else {
				overLimit = true;
				return false;
			}
		}
		return true;
	}
	
	private void submitForward() {
		// Newlines are removed before sending. The value is final so the background task can
		// capture it.
		final String content = StringUtils.removeEnter(contentEdit.getText().toString(), '\n');

		new AsyncTask() {

			@Override
			protected Object doInBackground(Object... params) {
				// Runs off the main thread and performs the network request.
				return requestForward((Void[])params);
			}

			@Override
			protected void onPostExecute(Object result) {
				// Runs on the main thread with the parsed response, or null.
				onForwardResult((ApiResponse)result);
			}

			protected ApiResponse requestForward(Void... arg0) {
				HashMap map = new HashMap();
				map.put("token", VideoApplication.getToken());
				map.put("scid", scid);
				map.put("content", content);
				map.put("f_type", "v2");
				// Posts the token, scid, content and f_type "v2" to the base URL plus
				// forward.json.
				String respString = ApiClient.request(ApiClient.getBaseUrl() + "forward.json", map);
				ApiResponse response = null;
				try {
					// If the JSON cannot be parsed, the response stays null and the forward_fails
					// toast is shown.
					response = new ApiResponse(new JSONObject(respString));

				} catch (JSONException e) {
					e.printStackTrace();
				}
				return response;
			}

			protected void onForwardResult(ApiResponse result) {
				super.onPostExecute(result);
				// The loading dialog here is the one findHostActivity showed during submit.
				loadingDialog3.dismiss();
				if (result != null) {
					// Only 200 finishes the screen. 401 and 406 show their own toasts, and any
					// other status shows nothing and leaves the dialog open.
					if (result.status == 200) {
						Intent intent = new Intent("com.yixia.videoeditor.broadcast.activity.forward.suc");
						sendBroadcast(intent);
						finish();
						ToastUtils.show(R.string.forward_suc);
						ShareManager.getInstance().notifyForwardSuccess();
					} else if (result != null && result.status == 401) {
						ToastUtils.show(R.string.dont_allow_action_401);
					} else if (result != null && result.status == 406) {
						ToastUtils.show(R.string.dont_allow_action_406);
					}
				} else {
					ToastUtils.show(R.string.forward_fails);
				}
			}

		}.execute(new Void[0]);
	}
	
}
