/*
 * A recording screen's bottom control bar. It turns touches on the record button into start and
 * stop callbacks, and sends clicks on the delete, ok, face-change and upload buttons to one
 * BottomClickListener. Callers hand in the current MediaObject with setMediaObj and move the bar
 * through PRE, STARTING, PAUSE and FINISH with setState, which sets each button's visibility,
 * enabled state, image and animation. While in STARTING, a repeating message 3 polls the media
 * duration to show or hide the ok button around 3000. At construction a remind request runs in the
 * background when the network is up, and PRE is applied once it finishes.
 */
package com.yixia.videoeditor.ui.record.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.util.os.handler.DelayedMessageSender;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.task.BaseAsyncTask2;
import com.yixia.videoeditor.po.Remind;
import com.yixia.videoeditor.ui.record.FullScreenRecorderActivity1;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.ResponseUtils;

import java.util.HashMap;
import java.util.Map;

public class RecorderBottomView extends RelativeLayout implements View.OnClickListener {
	private Context context;

	private ImageView deleteButton;
	private ImageView recorderButton;
	private ImageView recorderPressedButton;
	public ImageView okButton;

	public ImageView faceChangeButton;
	private ImageView uploadButton;

	private TextView uploadText;
	private TextView faceText;
	private ImageView changeFacePointButton;
	private BottomClickListener clickListener;

	private Animation showHideAnimation;
	ScaleAnimation pulseAnimation;

	private Remind remind;

	private MediaObject mediaObject;

	/**
	 * Built around handlerCallback; message 3 drives the duration poll started in STARTING and
	 * removed in FINISH.
	 */
	private DelayedMessageSender delayedSender;

	private View rootView;

	/**
	 * Set by the long-click listener and cleared on the next ACTION_UP, so the touch listener can
	 * tell a hold from a tap; STARTING also reads it to pick the button animation.
	 */
	private boolean longPressing;
	/**
	 * Remembered so setUploadVis can bring back the face count point after the buttons are hidden
	 * and shown again.
	 */
	private boolean faceCountShown;

	public interface BottomClickListener {
		public void recorderBottomOnClick(View v);

		public void onRecordStateChanged(boolean isRecord);
	}

	public RecorderBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// handlerCallback is a field initializer, and those run after super() but before this
		// body, so it is already non-null here.
		delayedSender = new DelayedMessageSender(handlerCallback);
		// With attachToRoot true, inflate returns this view itself, so rootView lookups search
		// this bar's own children.
		rootView = LayoutInflater.from(this.context).inflate(R.layout.view_recorder_bottom, this, true);
		initViews();
	}

	private void initViews() {
		deleteButton = (ImageView) rootView.findViewById(R.id.iv_delete);
		recorderButton = (ImageView) rootView.findViewById(R.id.iv_recorder);
		recorderPressedButton = (ImageView) rootView.findViewById(R.id.iv_recorder_pressed);
		okButton = (ImageView) rootView.findViewById(R.id.iv_ok);
		// 变脸数提示
		changeFacePointButton = (ImageView) rootView.findViewById(R.id.iv_change_face_point);
		// 变脸触发
		faceChangeButton = (ImageView) rootView.findViewById(R.id.iv_change_face);
		// 上传
		uploadButton = (ImageView) rootView.findViewById(R.id.iv_upload);
		uploadText = (TextView) rootView.findViewById(R.id.tv_upload);
		faceText = (TextView) rootView.findViewById(R.id.tv_face);

		deleteButton.setOnClickListener(this);
		// Both listeners sit on the record button; the touch listener returns false, so long-press
		// detection still gets the events.
		recorderButton.setOnLongClickListener(longClickListener);
		recorderButton.setOnTouchListener(touchListener);
		okButton.setOnClickListener(this);
		faceChangeButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);

		// Scales between 90% and 100% about the centre, one second each way, reversing forever; it
		// is the pulse shown while recording.
		pulseAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		pulseAnimation.setDuration(1000);
		pulseAnimation.setRepeatCount(Animation.INFINITE);
		pulseAnimation.setRepeatMode(Animation.REVERSE);

		showHideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.show_hide_anim_record);
		showHideAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Drops the finished press animation so the pressed image does not keep its last
				// animated frame.
				recorderPressedButton.clearAnimation();
			}
		});

		// Offline, PRE is applied at once; online, it waits until the remind task finishes, so
		// until then the buttons keep their layout defaults.
		if (NetworkUtils.isNetworkAvailable(context)) {
			new RemindLoadTask().execute(new Void[0]);
		} else {
			setState(FullScreenRecorderActivity1.RecordState.PRE);
		}

	}

	// 录制中轮询时长，达到最短时长后显示完成按钮
	private Handler.Callback handlerCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Duration 1500 hides ok and checks again in 200 ms; 3200 shows it and checks again in
			// 500 ms. Only visibility changes here, not enabled state. If mediaObject is null, no
			// new message is sent and the poll stops.
			case 0x3:
				if (mediaObject != null) {
					if (mediaObject.getDuration() < 3000) {
						okButton.setVisibility(View.INVISIBLE);
						delayedSender.sendEmptyMessageDelayed(3, 200L);
					} else {
						okButton.setVisibility(View.VISIBLE);
						delayedSender.sendEmptyMessageDelayed(3, 500L);
					}
				}
				break;
			}
			return true;
		}

	};

	private OnLongClickListener longClickListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			Log.i("Click", "Long Down");
			longPressing = true;
			if (clickListener != null) {
				clickListener.onRecordStateChanged(true);
			}
			// Returning false leaves the long click unconsumed.
			return false;
		}
	};

	private OnTouchListener touchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Action 1 is ACTION_UP; down and move events pass through untouched.
			if (event.getAction() == 1) {
				if (longPressing) {
					longPressing = false;
					Log.i("Click", "Long Up");
					if (clickListener != null) {
						clickListener.onRecordStateChanged(false);
					}
				} else {
					Log.i("Click", "Short Click");
					// A tap toggles recording: the button is selected only after
					// setRecordControllerButton(true), so selected means stop and unselected means
					// start.
					if (recorderButton.isSelected()) {
						if (clickListener != null) {
							clickListener.onRecordStateChanged(false);
						}
					} else {
						if (clickListener != null) {
							clickListener.onRecordStateChanged(true);
						}
					}
				}
			}
			return false;
		}
	};

	@Override
	public void onClick(View v) {
		// All four clickable buttons arrive here; the listener tells them apart by the view passed
		// in.
		if (clickListener != null) {
			clickListener.recorderBottomOnClick(v);
		}
	}

	public void setBottomClickListener(BottomClickListener l) {
		this.clickListener = l;
	}

	/**
	 * 设置当前的视频录制片段对象
	 * 
	 * @param mediaObject
	 */
	public void setMediaObj(MediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	/**
	 * Each case sets every control it touches, so the bar's look depends on the last state applied
	 * and on mediaObject at that moment.
	 */
	public void setState(final FullScreenRecorderActivity1.RecordState state) {
		switch (state) {
		case PRE:
			deleteButton.setVisibility(View.INVISIBLE);
			okButton.setVisibility(View.INVISIBLE);
			setFaceVis(true);
			setUploadVis(true);
			break;
		case STARTING:
			deleteButton.setVisibility(View.VISIBLE);
			deleteButton.setImageResource(R.drawable.recorder_delete_none);
			deleteButton.setEnabled(false);
			setDeleteSelected(false);
			okButton.setVisibility(View.INVISIBLE);
			okButton.setImageResource(R.drawable.recorder_ok_none);
			okButton.setEnabled(false);
			setFaceVis(false);
			setUploadVis(false);
			// A tap shows the selected, pulsing button; a hold shows the pressed image with its
			// show-hide animation instead.
			setRecordControllerButton(longPressing ? false : true);

			// Removing before sending keeps one poll chain even when STARTING is applied twice in
			// a row.
			if (delayedSender != null) {
				delayedSender.removeMessages(3);
				delayedSender.sendEmptyMessage(3);
			}
			break;
		case PAUSE:
			deleteButton.setVisibility(View.VISIBLE);
			deleteButton.setImageResource(R.drawable.full_record_delete_selector);

			// Delete is enabled only once something has been recorded (duration above 0).
			if (mediaObject != null && mediaObject.getDuration() > 0 && !deleteButton.isEnabled()) {
				deleteButton.setEnabled(true);
			}

			// Uses the same 3000 limit as the poll: at 2999 ok stays hidden and disabled, at 3000
			// it is shown and enabled.
			if (mediaObject != null && mediaObject.getDuration() >= 3000) {
				okButton.setEnabled(true);
				okButton.setVisibility(View.VISIBLE);
				okButton.setImageResource(R.drawable.full_record_next_seletor);
			} else {
				okButton.setEnabled(false);
				okButton.setVisibility(View.INVISIBLE);
				okButton.setImageResource(R.drawable.recorder_ok_none);
			}

			setFaceVis(false);
			setUploadVis(false);

			resetRecordButton();

			break;
		case FINISH:
			// Delete and ok are hidden, but their images and delete's enabled state are still set
			// for the next time they are shown.
			deleteButton.setVisibility(View.INVISIBLE);
			deleteButton.setImageResource(R.drawable.full_record_delete_selector);

			if (mediaObject != null && mediaObject.getDuration() > 0) {
				deleteButton.setEnabled(true);
			}

			okButton.setVisibility(View.INVISIBLE);
			okButton.setImageResource(R.drawable.full_record_next_seletor);

			setFaceVis(true);
			setUploadVis(true);

			resetRecordButton();

			// Stops the duration poll so ok is no longer shown or hidden after finishing.
			if (delayedSender != null) {
				delayedSender.removeMessages(3);
			}
			break;
		}
	}

	private void startPressAnimation() {
		recorderPressedButton.setVisibility(View.VISIBLE);
		recorderButton.setVisibility(View.VISIBLE);
		recorderPressedButton.startAnimation(showHideAnimation);
	}

	/**
	 * Puts the record button back to its idle image, unselected and unpressed, with both
	 * animations stopped.
	 */
	private void resetRecordButton() {
		recorderButton.setSelected(false);
		recorderButton.setPressed(false);
		recorderPressedButton.setVisibility(View.VISIBLE);
		recorderButton.setVisibility(View.VISIBLE);
		recorderButton.setImageResource(R.drawable.recorder_bottom_press);
		recorderPressedButton.clearAnimation();
		recorderButton.clearAnimation();
	}

	private void startRecordAnimation() {
		recorderPressedButton.setVisibility(View.INVISIBLE);
		recorderButton.setVisibility(View.VISIBLE);
		recorderButton.setImageResource(R.drawable.recorder_bottom_click_img);
		recorderButton.startAnimation(pulseAnimation);
	}

	/**
	 * The selected flag set here is what the touch listener reads to decide between start and stop
	 * on a tap.
	 */
	private void setRecordControllerButton(boolean recording) {
		if (recording) {
			recorderButton.setSelected(true);
			recorderButton.setPressed(false);

			startRecordAnimation();
		} else {
			startPressAnimation();
			recorderButton.setSelected(false);
			recorderButton.setPressed(true);
		}
	}

	/**
	 * 设置视频录制片段删除按钮是否为按压状态
	 * 
	 * @param selected
	 */
	public void setDeleteSelected(boolean selected) {
		if (deleteButton != null) {
			deleteButton.setSelected(selected);
		}
	}

	public boolean isDeleteSelected() {
		return deleteButton.isSelected();
	}

	/**
	 * 设置变脸按钮和文字的可见性
	 * 
	 * @param vis
	 */
	private void setFaceVis(boolean vis) {
		if (vis) {
			faceChangeButton.setVisibility(View.VISIBLE);
			faceText.setVisibility(View.VISIBLE);
		} else {
			faceChangeButton.setVisibility(View.INVISIBLE);
			faceText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置上传按钮和文字的可见性
	 * 
	 * @param vis
	 */
	private void setUploadVis(boolean vis) {
		if (vis) {
			uploadButton.setVisibility(View.VISIBLE);
			uploadText.setVisibility(View.VISIBLE);

		} else {
			uploadButton.setVisibility(View.INVISIBLE);
			uploadText.setVisibility(View.INVISIBLE);
		}

		// The point shows only when face and upload are both visible and faceCountShown is set.
		// setState calls setFaceVis first, so this reads the face button's new visibility.
		boolean faceVis = faceChangeButton.getVisibility() == View.VISIBLE;
		if (faceVis && vis && faceCountShown) {
			changeFacePointButton.setVisibility(View.VISIBLE);
		} else {
			changeFacePointButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否显示变脸数
	 * 
	 * */
	public void setFaceCountShow(boolean show) {
		faceCountShown = show;
		// Shows the point only while the face button is visible; the flag is kept so setUploadVis
		// can apply it later.
		boolean faceVis = faceChangeButton.getVisibility() == View.VISIBLE;
		if (show && faceVis) {
			changeFacePointButton.setVisibility(View.VISIBLE);
		} else {
			changeFacePointButton.setVisibility(View.GONE);
		}
	}

	private class RemindLoadTask extends BaseAsyncTask2<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			Map<String, String> parames = new HashMap<String, String>();
			// A user who is not logged in sends an empty token.
			parames.put("token", VideoApplication.isLogin() ? VideoApplication.getCurrentUser().token : "");
			String json = ApiClient.request(ApiClient.getBaseUrl() + "v4_remind.json", parames);
			remind = ResponseUtils.parseRemind(json);
			// If the response cannot be parsed into a Remind, a default one with face660 set
			// stands in; the Boolean result is always null and is not read.
			if (remind == null) {
				remind = new Remind();
				remind.face660 = true;
			}
			return null;
		}

		@Override
		protected synchronized void onPostExecute(Boolean result) {
			// Moves the bar to PRE once the request is done, on either path.
			setState(FullScreenRecorderActivity1.RecordState.PRE);
		}
	}

}
