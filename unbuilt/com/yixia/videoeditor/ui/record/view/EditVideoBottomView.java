/*
 * The bottom panel of the video edit screen, holding the description label, topic and location
 * labels, share toggles and publish controls. Tapping the description opens a bottom-anchored
 * dialog with an EditText whose watcher keeps a 110 limit, where full-width characters count 1 and
 * half-width ones 0.5, cutting the text back when it overflows. The panel slides in only for the
 * STOP play state and slides out for the others. Clicks other than the description and WeChat
 * moments toggle are forwarded to a PublishClickListener, and setEditListener watches the window
 * height to close the dialog and copy its text to the label when the keyboard goes away.
 */
package com.yixia.videoeditor.ui.record.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.ui.record.VideoEditActivity;
import com.yixia.videoeditor.ui.text.DescTextFormatter;
import com.yixia.videoeditor.ui.view.PublishTopicView;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频编辑底部视图
 * 
 */
public class EditVideoBottomView extends RelativeLayout implements
		View.OnClickListener {

	public TextView videoDescView;
	public TextView topicLabel;
	public TextView locationLabel;
	public ImageView weiboButton;
	public ImageView wxCircleButton;
	public CheckBox attentionCheck;
	public PublishTopicView publishTopicView;
	public LinearLayout publishLayout;
	public EditText descEdit;
	private TextView leftTextTip;
	private TextView coverLabel;
	private TextView saveDraftButton;
	private TextView atPeopleButton;
	/**
	 * Set by updateCharCount on each run and read by descWatcher right after, to decide whether to
	 * cut the text.
	 */
	private boolean overLimit;
	/**
	 * Guards descWatcher against itself: setText inside afterTextChanged fires the watcher again,
	 * and this flag makes that nested call return at once.
	 */
	private boolean updatingText;
	private boolean keyboardShown;
	private double remainingChars;
	private View rootView;
	private IWXAPI wxApi;

	private Context context;
	private Dialog descDialog;

	/**
	 * On each edit the remaining count is refreshed; if over the limit, the cleaned text is cut to
	 * its longest fitting prefix, reformatted, written back, and the cursor moved to the end.
	 * Example: 120 full-width characters give 110 - 120 = -10, so overLimit is set and the text is
	 * cut to 110 characters.
	 */
	private TextWatcher descWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (updatingText)
				return;

			updateCharCount();

			if (overLimit) {
				try {
					updatingText = true;
					String content = StringUtils.clean(descEdit.getText()
							.toString());
					int lastFittingRange = findMaxLengthIndex(content);
					String contentToFit = content.substring(0,
							lastFittingRange);
					descEdit.setText(DescTextFormatter.format(
							context, contentToFit));
					updateCharCount();
					Editable text = descEdit.getText();
					Selection.setSelection(text, text.length());
				} finally {
					updatingText = false;
				}
			}
		}
	};

	/**
	 * On cancel the dialog text is copied to the label, or the label is cleared and the
	 * add-description hint restored when the text is empty.
	 */
	private DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			hideKeyboard();
			if (StringUtils.isNotEmpty(descEdit.getText().toString())) {
				videoDescView.setText(descEdit.getText());
			} else {
				videoDescView.setText("");
				videoDescView.setHint(EditVideoBottomView.this.context
						.getString(R.string.add_video_desc));
			}

		}
	};
	private Animation slideInAnim;
	private Animation slideOutAnim;

	public EditVideoBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		rootView = LayoutInflater.from(this.context).inflate(
				R.layout.view_edit_video_bottom, this, true);
		initViews();
	}

	private void initViews() {

		videoDescView = (TextView) rootView.findViewById(R.id.tv_video_desc);
		coverLabel = (TextView) rootView.findViewById(R.id.tv_select_cover);
		topicLabel = (TextView) rootView.findViewById(R.id.tv_topic);
		locationLabel = (TextView) rootView.findViewById(R.id.tv_location);
		saveDraftButton = (TextView) rootView.findViewById(R.id.tv_save_draft);
		weiboButton = (ImageView) rootView.findViewById(R.id.iv_weibo);
		wxCircleButton = (ImageView) rootView.findViewById(R.id.iv_wx_circle);
		attentionCheck = (CheckBox) rootView.findViewById(R.id.attention);
		publishLayout = (LinearLayout) rootView.findViewById(R.id.ll_publish);
		publishTopicView = (PublishTopicView) rootView
				.findViewById(R.id.topicView);
		publishTopicView.setVisibility(View.GONE);
		initDescDialog();
		videoDescView.setMovementMethod(ScrollingMovementMethod.getInstance());
		videoDescView.setOnClickListener(this);
		coverLabel.setOnClickListener(this);
		topicLabel.setOnClickListener(this);
		locationLabel.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		wxCircleButton.setOnClickListener(this);
		saveDraftButton.setOnClickListener(this);
		publishLayout.setOnClickListener(this);

		slideInAnim = AnimationUtils.loadAnimation(getContext(),
				R.anim.dialog_push_up_in);
		slideInAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				clearAnimation();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		slideOutAnim = AnimationUtils.loadAnimation(getContext(),
				R.anim.dialog_push_up_out);
		slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				setVisibility(GONE);
				clearAnimation();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

		});
	}

	/**
	 * isShown also needs every ancestor visible, so a panel whose parent is hidden is still made
	 * visible and animated.
	 */
	public void show() {
		if (!isShown()) {
			setVisibility(View.VISIBLE);
			startAnimation(slideInAnim);
		}
	}

	public void hide() {
		if (isShown()) {
			// Visibility goes to GONE before the slide-out starts, and the animation's end handler
			// sets GONE again and clears the animation.
			setVisibility(View.GONE);
			startAnimation(slideOutAnim);
		}
	}

	/**
	 * Only STOP shows the panel; PLAY, PAUSE, COVER and EDIT all hide it.
	 */
	public void onEditStateChanged(VideoEditActivity.PlayState playState) {
		switch (playState) {
		case PLAY:
			hide();
			break;
		case PAUSE:
			hide();
			break;
		case STOP:
			show();
			break;
		case COVER:
			hide();
			break;
		case EDIT:
			hide();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_video_desc:
			// The topic view is made INVISIBLE, keeping its space, only when it holds topics;
			// setEditListener makes it VISIBLE again when the keyboard closes.
			if (publishTopicView.topicList != null
					&& publishTopicView.topicList.size() > 0)
				publishTopicView.setVisibility(INVISIBLE);
			showKeyboard();
			descDialog.show();
			break;
		// Uses the application's WeChat API or creates and registers one here. If WeChat is not
		// installed a toast is shown and the selection is left unchanged; otherwise the selection
		// toggles, with a toast only when it becomes selected.
		case R.id.iv_wx_circle:
			wxApi = VideoApplication.getInstance().getWxApi();
			if (wxApi == null) {
				wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID");
				wxApi.registerApp("YOUR_WEIXIN_APP_ID");
			}
			if (!wxApi.isWXAppInstalled()) {
				ToastUtils.show(
						R.string.weixin_uninstall);
				break;
			}
			if(wxCircleButton.isSelected()){
				wxCircleButton.setSelected(false);
			}else{
				wxCircleButton.setSelected(true);
				ToastUtils.show(
						R.string.weixin_friend_shared);
			}
			break;
		// Cover, topic, location, weibo, save draft, publish and the dialog's at-people button all
		// reach this branch, so the listener tells them apart by view id; with no listener these
		// clicks do nothing.
		default:
			if (publishListener != null) {
				publishListener.onPublishClick(v);
			}
			break;
		}
	}

	private PublishClickListener publishListener;

	public void setPublishClick(PublishClickListener listener) {
		this.publishListener = listener;
	}

	private void initDescDialog() {

		// Built once, from initViews; descEdit, leftTextTip and the watcher exist only after this
		// runs, and the rest of the class relies on them. The window is set to full width, bottom
		// gravity and 0.6 alpha.
		if (descDialog == null) {
			descDialog = new Dialog(context, 4);
			Window window = descDialog.getWindow();
			descDialog.setContentView(R.layout.dialog_publish_desc_layout);
			descDialog.setCanceledOnTouchOutside(true);
			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParams.gravity = Gravity.BOTTOM;
			layoutParams.alpha = 0.6f;

			window.setAttributes(layoutParams);

			descEdit = (EditText) descDialog
					.findViewById(R.id.edit_video_desc);
			leftTextTip = (TextView) descDialog.findViewById(R.id.left_text_tip);
			atPeopleButton = (TextView) descDialog
					.findViewById(R.id.at_people_button);
			atPeopleButton.setOnClickListener(this);
			descEdit.addTextChangedListener(descWatcher);
			descDialog.setOnCancelListener(dialogCancelListener);

		}

	}

	/**
	 * Each call creates a new Timer that runs the hide 200 ms later on the timer's thread rather
	 * than the UI thread.
	 */
	private void hideKeyboard() {
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(descEdit.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 200);
	}

	public void showKeyboard() {
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) descEdit
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(descEdit, 0);
			}
		}, 200);
	}

	/**
	 * Counts against 110 on the cleaned text: remaining = 110 - fullWidthCount - halfWidthCount /
	 * 2.0, shown rounded down. Example: 100 full-width and 21 half-width give 110 - 100 - 10.5 =
	 * -0.5, so overLimit is set and "0" is shown; 100 and 19 give -0.5 + 1 = 0.5, shown as "0" but
	 * within the limit. Empty text shows "110".
	 */
	private boolean updateCharCount() {
		String desc = descEdit.getText().toString();
		desc = StringUtils.clean(desc);

		if (StringUtils.isEmpty(desc)) {
			leftTextTip.setText("110");
			overLimit = false;
			return true;
		}

		int url = StringUtils.countFullWidth(desc);
		int sina = StringUtils.countHalfWidth(desc);
		remainingChars = 110 - url - sina / 2.0;
		if (remainingChars >= 0) {
			overLimit = false;
			int leftNumber = (int) Math.floor(remainingChars);
			leftTextTip.setText(Integer.toString(leftNumber));
			return true;
		} else {
			overLimit = true;
			leftTextTip.setText("0");
			return false;
		}
	}

	private int findMaxLengthIndex(String content) {
		if (StringUtils.isEmpty(content)) {
			return 0;
		}

		// Tries prefixes from length - 1 downward and returns the first length that fits, so the
		// full string is never returned, and 0 is returned when no prefix fits.
		for (int i = content.length() - 1; i >= 0; i--) {
			String substring = content.substring(0, i);
			int url = StringUtils.countFullWidth(substring);
			int sina = StringUtils.countHalfWidth(substring);
			double remainingChars = 110 - url - sina / 2.0;
			if (remainingChars >= 0) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Runs on every global layout pass of the given view. A gap of more than 200 px between the
	 * root height and the visible frame is taken as the keyboard showing; for example 1920 - 1100
	 * = 820 counts as shown. Any smaller gap dismisses the dialog, restores the topic view when it
	 * has topics, and copies the description text or hint to the label.
	 */
	public void setEditListener(final View keybroadLayout) {
		keybroadLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						keybroadLayout.getWindowVisibleDisplayFrame(r);
						int screenHeight = keybroadLayout.getRootView()
								.getHeight();
						int heightDifference = screenHeight - (r.bottom - r.top);
						if (heightDifference > 200) {
							keyboardShown = true;
						} else {
							descDialog.dismiss();
							if (publishTopicView.topicList != null
									&& publishTopicView.topicList.size() > 0)
								publishTopicView
										.setVisibility(View.VISIBLE);
							if (StringUtils.isNotEmpty(descEdit
									.getText().toString())) {
								videoDescView.setText(descEdit.getText());
							} else {
								videoDescView.setText("");
								videoDescView.setHint(EditVideoBottomView.this.context
										.getString(R.string.add_video_desc));
							}
							keyboardShown = false;
						}
					}
				});
	}

	/**
	 * Opens the dialog and inserts the text at the cursor, then reformats the whole text and moves
	 * the cursor to the end when the inserted content is not empty. Both the insert and the
	 * setText pass through descWatcher, so the 110 limit still applies.
	 */
	public void insertText(String content) {
		if (publishTopicView.topicList != null
				&& publishTopicView.topicList.size() > 0)
			publishTopicView.setVisibility(INVISIBLE);
		showKeyboard();
		descDialog.show();
		if (context != null && descEdit != null) {
			int selcursor = descEdit.getSelectionStart();
			descEdit.getText().insert(selcursor, content);

			String desc = descEdit.getText().toString();
			if (!StringUtils.isEmpty(content)) {
				descEdit.setText(DescTextFormatter.format(context, desc));
				Editable text = descEdit.getText();
				Selection.setSelection(text, text.length());
			}
		}
	}

	public interface PublishClickListener {
		void onPublishClick(View view);
	}
}
