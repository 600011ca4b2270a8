/*
 * Runs the record screen's bottom bar. It inflates the button layout, forwards delete, effects and
 * ok clicks to a BottomClickListener, and turns touches on the record button into
 * onRecorderTouch(true) to start and onRecorderTouch(false) to stop. applyStatus sets each
 * button's visibility, enablement and image for a recorder status, and during recording a handler
 * loop keeps toggling the ok button against the media duration. recordSize, 0, 1 or 2, picks the
 * default or light image set and animates the height of a touch-absorbing square. The media and
 * listener must be set from outside for these paths to act.
 */
package com.yixia.mprecord.record.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yixia.extra.ISenseArMaterialService;
import com.yixia.mprecord.R;
import com.yixia.mprecord.po.MpRecordMedia;
import com.yixia.plugin.RService;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.DensityUtils;

public class MpRecordBottomView extends RelativeLayout implements
		View.OnClickListener {
	private Context context;
	private View rootView;
	private ImageView deleteButton;
	public  ImageView okButton;
	public ImageView recordButton;
	public ImageView effectsButton;
	private BottomClickListener bottomClickListener;
	/**
	 * Set by the long-click listener and cleared on the next ACTION_UP, so releasing after a hold
	 * stops recording instead of toggling.
	 */
	private boolean longPressed;
	private Handler handler;
	private MpRecordMedia media;
	private LinearLayout bottomLayout;
	private View bottomSquare;
	private int squareHeightFull;
	private int squareHeightShort;
	/**
	 * 0 selects default images and no square; 1 and 2 select light images with the short or full
	 * square height.
	 */
	private int recordSize = 0;
	ScaleAnimation pulseAnimation;
	/**
	 * True only when RService returns an ISenseArMaterialService; without it the effects button
	 * stays invisible in every status.
	 */
	private boolean arSupported = false;


	public MpRecordBottomView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		// Bound to the creating thread's looper; the callback handles only message 3.
		handler = new Handler(handlerCallback);
		rootView = LayoutInflater.from(this.context).inflate(
				R.layout.mprecord_record_view_bottom_record, this, true);
		initViews();
	}

	private void initViews() {
		ISenseArMaterialService senseArService = RService.get().getService(ISenseArMaterialService.class, null);
		if(senseArService != null) {
			arSupported = true;
		}

		deleteButton = (ImageView) rootView.findViewById(R.id.iv_delete);
		recordButton = (ImageView) rootView.findViewById(R.id.iv_recorder);
		okButton = (ImageView) rootView.findViewById(R.id.iv_ok);
		effectsButton = (ImageView) rootView.findViewById(R.id.iv_effects);
		bottomLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_bottom);
		bottomSquare = rootView.findViewById(R.id.view_bottom_square);

		deleteButton.setOnClickListener(this);
		effectsButton.setOnClickListener(this);
		recordButton.setOnLongClickListener(longClickListener);
		recordButton.setOnTouchListener(touchListener);
		okButton.setOnClickListener(this);
		
		// context must be an Activity, since it is cast here. Example: with a 1920 by 1080 screen
		// and dipToPx(64) returning 192, the full height is 1920 - 1080 - 192 = 648.
		squareHeightFull = DeviceUtils.getScreenHeight((Activity) context) - DeviceUtils.getScreenWidth(context) - DensityUtils.dipToPx(64);
		// Same screen with dipToPx(145) returning 435: 1080 * 0.5625 = 607.5 truncates to 607, so
		// the short height is 1920 - 607 - 435 = 878.
		squareHeightShort = DeviceUtils.getScreenHeight((Activity) context) - (int)(DeviceUtils.getScreenWidth(context) * 0.5625) - DensityUtils.dipToPx(145);
		
		
		// 刻意放大播放再恢复的animation
		pulseAnimation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		pulseAnimation.setDuration(1000);
		pulseAnimation.setRepeatCount(Animation.INFINITE);
		pulseAnimation.setRepeatMode(Animation.REVERSE);
		
		// Starts in PRE while recordSize is still 0, so default images are used.
		applyStatus(MpRecordActivity.RecorderStatus.PRE);
		
		// Consuming every touch keeps taps on the square from reaching views beneath it.
		bottomSquare.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		
	}

	@Override
	public void onClick(View v) {
		if (bottomClickListener != null)
			bottomClickListener.recorderBottomOnClick(v);
	}

	public void setBottomClickListener(BottomClickListener l) {
		bottomClickListener = l;
	}


	public void setMediaObj(MpRecordMedia media) {
		this.media = media;
	}

	private Handler.Callback handlerCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Polls while media is set: below 3000 the ok button is hidden and checked again after
			// 200, otherwise it is shown and checked after 500. With media null nothing is
			// re-posted and the loop ends. STARTING starts the loop and FINISH stops it; PAUSE
			// leaves it running.
			case 3:// 刷新完成按钮的显示
				if (media != null) {
					if (media.getDuration() < 3000) {
						okButton.setVisibility(View.INVISIBLE);
						handler.sendEmptyMessageDelayed(3, 200);
					} else {
						okButton.setVisibility(View.VISIBLE);
						handler.sendEmptyMessageDelayed(3, 500);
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
			longPressed = true;
			
			if (bottomClickListener != null)
				bottomClickListener.onRecorderTouch(true);
			return false;
		}
	};

	private OnTouchListener touchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_UP acts. Returning false lets the button's own touch handling run, which
			// is what detects the long click.
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				if (longPressed) {
					longPressed = false;
					Log.i("Click", "Long Up");
					if (bottomClickListener != null)
						bottomClickListener.onRecorderTouch(false);

				} else {
					Log.i("Click", "Short Click");
					// A tap toggles: the button is selected from STARTING until PAUSE or FINISH
					// reset it, so a tap while selected stops and otherwise starts.
					if (recordButton.isSelected()) {
						if (bottomClickListener != null)
							bottomClickListener.onRecorderTouch(false);

					} else {
						if (bottomClickListener != null)
							bottomClickListener.onRecorderTouch(true);
					}
				}

				break;
			default:
				break;
			}
			return false;
		}
	};

	public void applyStatus(MpRecordActivity.RecorderStatus status) {
		switch (status) {
		case PRE:
			deleteButton.setVisibility(View.INVISIBLE);
			okButton.setVisibility(View.INVISIBLE);
			setFaceVis(true);
			break;
		case STARTING:
			deleteButton.setVisibility(View.VISIBLE);
			deleteButton
					.setImageResource(isDefaultTheme() ? R.drawable.mprecord_record_delete_none : R.drawable.mprecord_record_delete_none_light);
			deleteButton.setEnabled(false);
			setDeleteSelected(false);
			okButton.setVisibility(View.INVISIBLE);
			okButton.setImageResource(isDefaultTheme() ? R.drawable.mprecord_record_ok_none : R.drawable.mprecord_record_ok_none_light);
			okButton.setEnabled(false);
			setFaceVis(false);
			// Marks the record button selected and starts its pulse; the tap toggle reads that
			// selection.
			setRecordControllerButton(longPressed == false);

			if (handler != null) {
				// Removing pending 3 messages first keeps a repeated STARTING from running two
				// poll loops at once.
				handler.removeMessages(3);
				handler.sendEmptyMessage(3);
			}
			break;
		case PAUSE:
			deleteButton.setVisibility(View.VISIBLE);
			deleteButton
					.setImageResource(isDefaultTheme() ? R.drawable.mprecord_record_delete_selector : R.drawable.mprecord_record_delete_selector_light);
			// Delete is enabled once any duration exists, while ok needs at least 3000, the same
			// threshold as the poll.
			if (media != null && media.getDuration() > 0) {
				if (!deleteButton.isEnabled()) {
					deleteButton.setEnabled(true);
				}
			}

			if(media!= null && media.getDuration() >= 3000){
				okButton.setEnabled(true);
				okButton.setVisibility(View.VISIBLE);
				okButton.setImageResource(isDefaultTheme() ? R.drawable.mprecord_record_next_seletor : R.drawable.mprecord_record_next_seletor_light);
			}else{
				okButton.setEnabled(false);
				okButton.setVisibility(View.INVISIBLE);
				okButton.setImageResource(isDefaultTheme() ? R.drawable.mprecord_record_ok_none : R.drawable.mprecord_record_ok_none_light);
			}
			setFaceVis(false);
			resetRecordButton();
			break;
		case FINISH:
			// FINISH hides delete and ok but still enables delete when media has duration, and
			// stops the poll so ok is no longer toggled.
			deleteButton.setVisibility(View.INVISIBLE);
			deleteButton
					.setImageResource(isDefaultTheme() ? R.drawable.mprecord_record_delete_selector : R.drawable.mprecord_record_delete_selector_light);
			if (media != null && media.getDuration() > 0) {
				deleteButton.setEnabled(true);
			}
			
			okButton.setVisibility(View.INVISIBLE);
			okButton
					.setImageResource(isDefaultTheme() ? R.drawable.mprecord_record_next_seletor : R.drawable.mprecord_record_next_seletor_light);
			setFaceVis(true);
			
			resetRecordButton();

			if (handler != null) {
				handler.removeMessages(3);
			}


			break;
		default:
			break;
		}
	}

	private void resetRecordButton() {
		// Clearing selection makes the next tap start recording again, and clearAnimation stops
		// the infinite pulse.
		recordButton.setSelected(false);
		recordButton.setPressed(false);
		recordButton.setVisibility(View.VISIBLE);
		recordButton.setImageResource(isDefaultTheme() ? R.drawable.mprecord_record_bottom_record : R.drawable.mprecord_record_bottom_record_light);
		recordButton.clearAnimation();
	}

	private void startRecordAnimation() {
		recordButton.setVisibility(View.VISIBLE);
		// The recording image is the same for every recordSize.
		recordButton.setImageResource(R.drawable.mprecord_record_bottom_click_img);
		recordButton.startAnimation(pulseAnimation);
	}

	private void setRecordControllerButton(boolean run) {
		recordButton.setSelected(true);
		recordButton.setPressed(false);
		startRecordAnimation();
	}

	public void setDeleteSelected(boolean select) {
		if (deleteButton != null)
			deleteButton.setSelected(select);
	}

	public boolean isDeleteSelected() {
		return deleteButton.isSelected();
	}

	private void setFaceVis(boolean vis) {
		if (arSupported) {
			if (vis) {
				effectsButton.setVisibility(View.VISIBLE);
			} else {
				effectsButton.setVisibility(View.INVISIBLE);
			}
		} else {
			effectsButton.setVisibility(View.INVISIBLE);
		}
	}

	public interface BottomClickListener {
		void recorderBottomOnClick(View v);

		/**
		 * true means start and false means stop, for holds and taps alike.
		 */
		void onRecorderTouch(boolean isLongPress);
	}
	
	public void setRecordSize(int size) {
		// Animates from the old size's height to the new one: going from 1 to 2 animates
		// squareHeightShort to squareHeightFull. Setting the current size again skips the
		// animation but reapplies images; a size other than 0, 1 or 2 changes nothing but is still
		// stored.
		if (size == 0) {
			if (recordSize == 1) {
				animateBottomSquare(squareHeightShort, 0);
			} else if (recordSize == 2) {
				animateBottomSquare(squareHeightFull, 0);
			}
			setButtonImages(false);
		} else if (size == 1) {
			if (recordSize == 0) {
				animateBottomSquare(0, squareHeightShort);
			} else if (recordSize == 2) {
				animateBottomSquare(squareHeightFull, squareHeightShort);
			}
			setButtonImages(true);
		} else if (size == 2) {
			if (recordSize == 0) {
				animateBottomSquare(0, squareHeightFull);
			} else if (recordSize == 1) {
				animateBottomSquare(squareHeightShort, squareHeightFull);
			}
			setButtonImages(true);
		}
		// Stored last because the branches above compare against the previous size; isDefaultTheme
		// reads the new one afterwards.
		recordSize = size;
	}

	public void animateBottomSquare(int start, int end) {
		// Each frame writes the animated height into the layout params and requests layout; the
		// whole run lasts 200 ms.
		ValueAnimator va = ValueAnimator.ofInt(start, end);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
		    @Override
		    public void onAnimationUpdate(ValueAnimator animation) {
		        int val = (Integer) animation.getAnimatedValue();
		        bottomSquare.getLayoutParams().height = val;
		        bottomSquare.requestLayout();
		    }
		});
		va.setDuration(200);
		va.start();
	}
	
	private void setButtonImages(boolean longRecorder) {
		// These images ignore the current status; a later applyStatus picks images by recordSize
		// again.
		if (longRecorder) {
			deleteButton
					.setImageResource(R.drawable.mprecord_record_delete_selector_light);
			okButton
					.setImageResource(R.drawable.mprecord_record_next_seletor_light);
			effectsButton
					.setImageResource(R.drawable.mprecord_record_face_selector_light);
			recordButton
					.setImageResource(R.drawable.mprecord_record_bottom_record_light);
		} else {
			deleteButton
					.setImageResource(R.drawable.mprecord_record_delete_selector);
			okButton
					.setImageResource(R.drawable.mprecord_record_next_seletor);
			effectsButton
					.setImageResource(R.drawable.mprecord_record_face_selector);
			recordButton
					.setImageResource(R.drawable.mprecord_record_bottom_record);
		}
	}
	
	private boolean isDefaultTheme() {
		// Size 0 uses the default images; any other size uses the light ones.
		return recordSize == 0;
	}
	
	public void setBottomLayoutVisible(boolean visible) {
		bottomLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	public void setBottomSquareHeight(int addition) {
		if (recordSize == 0) {
			// Only the layout params change, so the new height shows at the next layout pass.
			// Example: size 2 with addition 100 gives squareHeightFull - 100.
			bottomSquare.getLayoutParams().height = 0;
		} else if (recordSize == 2) {
			bottomSquare.getLayoutParams().height = squareHeightFull - addition; 
		} else if (recordSize == 1) {
			bottomSquare.getLayoutParams().height = squareHeightShort - addition; 
		}
	}
	
	public float getBottomPos() {
		// Square height as a fraction of screen height: with the earlier example, size 2 gives 648
		// / 1920 = 0.3375, and size 0 gives 0.
		float bottomPos = 0;
		if (recordSize == 0) {
			bottomPos = 0;
		} else if (recordSize == 2) {
			bottomPos = (float)squareHeightFull / (float)DeviceUtils.getScreenHeight((Activity)context); 
		} else if (recordSize == 1) {
			bottomPos = (float)squareHeightShort / (float)DeviceUtils.getScreenHeight((Activity)context); 
		}
		return bottomPos;
	}
}
