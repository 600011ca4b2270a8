/*
 * A chat input bar that combines a text field, a camera button and a photo picker panel that
 * slides open inside the bar. Text changes switch it between an empty status and a typing status.
 * Both switches run an animated fraction through updateView, which scales the camera icon and
 * moves the input row's margins and padding, while the image button and the send button
 * cross-fade. The image button asks for storage permission, then grows fl_select_photo from 0 to
 * the screen width and shows the media list. Picking a photo swaps the list for a preview with
 * back and send controls, and sending or closing shrinks the panel back. Every user action and
 * panel transition is reported through InputListener, and the permission request and media loading
 * use the activity passed to setBaseActivity.
 */
package io.rong.imkit;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.yixia.base.ui.BaseActivity;
import com.yixia.base.utils.ConvertToUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.widget.toast.ToastUtils;

import rx.functions.Action1;

public class MpChatEditViewGroup extends FrameLayout {
	/**
	 * Values of currentStatus: NARMAL means the field is empty, so the camera icon and image
	 * button show; TEXT means it holds text, so the send button shows.
	 */
	public static final int STATUS_INPUT_NARMAL = 0;
	public static final int STATUS_INPUT_TEXT = 1;
	/**
	 * In updateView the scale is MIN + current * MAX, so MAX acts as the range on top of MIN: 0.8
	 * when current is 0 (typing) and 1.0 when current is 1 (empty).
	 */
	public static final float STATUS_IMAGE_MIN_SCALE = 0.8f;
	public static final float STATUS_IMAGE_MAX_SCALE = 0.2f;

	private ImageView iv_record, iv_publishimage;
	private EditText mEditMessage;
	private TextView tv_send, tv_select_photo_send, tv_media_title;
	private View ll_input, iv_close_pop, ll_pop_title, fl_select_photo;
	private ValueAnimator popHeightAnim;
	private ValueAnimator hideHeightAnim;
	private MpImageView iv_select_photo;
	private Animation selectPopAnim, selecthideAnim, selectPhotoListViewPopAnim, selectPhotoListViewhideAnim;
	private ChatPopPublishMediaLayout chatPopPublishMediaLayout;
	private InputListener inputListener;

	/**
	 * Pixel sizes filled in init from dp values. Each DIFF is scaled by the animated fraction in
	 * updateView and added to its MIN.
	 */
	public int INPUT_MARGIN_LEFT_MIN, INPUT_MARGIN_LEFT_DIFF, IMAGE_MARGIN_LEFT_MIN, IMAGE_MARGIN_LEFT_DIFF;
	public int EDIT_PADDING_TOP, EDIT_PADDING_RIGHT, EDIT_PADDING_BOTTOM, EDIT_PADDING_LEFT_MIN, EDIT_PADDING_LEFT_DIFF, INPUT_PADDING_RIGHT;

	/**
	 * Set when an input animation starts, not when it ends, so the next onTextChanged already sees
	 * the new status and does not start a second animation for the same change.
	 */
	private int currentStatus = STATUS_INPUT_NARMAL;
	private int screenWidth;
	/**
	 * popHeight is the screen width and hideHeight is 0. Each height animator copies these values
	 * once, when it is first built.
	 */
	private int popHeight;
	private int hideHeight;
	private Context mContext;
	private BaseActivity baseActivity;
	/**
	 * Path of the last photo chosen in the picker. It is overwritten on each selection and is what
	 * tv_select_photo_send hands to sendImage.
	 */
	private String selectPath = "";

	public InputListener getInputListener() {
		return inputListener;
	}

	public void setInputListener(InputListener inputListener) {
		this.inputListener = inputListener;
	}

	public MpChatEditViewGroup(@NonNull Context context) {
		super(context);
		init(context);
	}

	public MpChatEditViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MpChatEditViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Hides the keyboard for the edit field's window. Several click handlers post it with a 50 ms
	 * delay instead of running it at once.
	 */
	private Runnable hideSoftInputRunnable = new Runnable() {
		@Override
		public void run() {
			if (mContext != null) {
				((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEditMessage.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	};

	/**
	 * Called by every constructor: it inflates the layout into this view, looks up the children,
	 * converts dp sizes to pixels and wires all listeners.
	 */
	private void init(Context context) {
		mContext = context;
		View rootView = LayoutInflater.from(context).inflate(R.layout.mpchat_edit_layout, this, true);
		iv_record = rootView.findViewById(R.id.iv_record);
		mEditMessage = rootView.findViewById(R.id.mEditMessage);
		iv_publishimage = rootView.findViewById(R.id.iv_publishimage);
		tv_send = rootView.findViewById(R.id.tv_send);
		ll_input = rootView.findViewById(R.id.ll_input);
		iv_select_photo = rootView.findViewById(R.id.iv_select_photo);
		iv_close_pop = rootView.findViewById(R.id.iv_close_pop);
		chatPopPublishMediaLayout = rootView.findViewById(R.id.ll_pop_media);
		ll_pop_title = rootView.findViewById(R.id.ll_pop_title);
		fl_select_photo = rootView.findViewById(R.id.fl_select_photo);
		tv_select_photo_send = rootView.findViewById(R.id.tv_select_photo_send);
		tv_media_title = rootView.findViewById(R.id.tv_media_title);
		iv_select_back = rootView.findViewById(R.id.iv_select_back);

		INPUT_MARGIN_LEFT_DIFF = ConvertToUtils.dipToPX(context, 50);
		INPUT_MARGIN_LEFT_MIN = ConvertToUtils.dipToPX(context, 10);

		IMAGE_MARGIN_LEFT_MIN = ConvertToUtils.dipToPX(context, 10);
		IMAGE_MARGIN_LEFT_DIFF = ConvertToUtils.dipToPX(context, 10);

		EDIT_PADDING_LEFT_MIN = ConvertToUtils.dipToPX(context, 15);
		INPUT_PADDING_RIGHT = ConvertToUtils.dipToPX(context, 15);
		// Padding diff equals the margin diff, so margin plus padding stays constant. At any
		// fraction c that is 10 + 50c + 15 + 50(1 − c) = 75 dp, which keeps the text start in
		// place while the box's edge moves.
		EDIT_PADDING_LEFT_DIFF = INPUT_MARGIN_LEFT_DIFF;
		EDIT_PADDING_TOP = ConvertToUtils.dipToPX(context, 5);
		EDIT_PADDING_RIGHT = ConvertToUtils.dipToPX(context, 10);
		EDIT_PADDING_BOTTOM = ConvertToUtils.dipToPX(context, 5);

		screenWidth = getScreenWidth(context);
		hideHeight = 0;
		// Posted so the layout params exist once the view is attached. It collapses the panel to
		// hideHeight (0) at startup. The cast requires fl_select_photo's parent in the layout to
		// be a LinearLayout.
		fl_select_photo.post(new Runnable() {
			@Override
			public void run() {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fl_select_photo.getLayoutParams();
				layoutParams.height = hideHeight;
				fl_select_photo.setLayoutParams(layoutParams);
				requestLayout();
			}
		});
		// An open panel is as tall as the screen is wide.
		popHeight = screenWidth;
		iv_close_pop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				hideHeightAnim();
			}
		});
		// The empty listener makes the title bar clickable, so taps on it are consumed instead of
		// reaching views beneath it.
		ll_pop_title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// Sends the previewed photo's path, collapses the panel and then hides the keyboard.
		tv_select_photo_send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (inputListener != null) {
					inputListener.sendImage(selectPath);
				}
				hideHeightAnim();
				chatPopPublishMediaLayout.postDelayed(hideSoftInputRunnable, 50);
			}
		});
		// The text is read before the field is cleared. Clearing fires onTextChanged with length
		// 0, which runs the animation back to the empty status.
		tv_send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_send.postDelayed(hideSoftInputRunnable, 50);
				String msg = mEditMessage.getText().toString();
				mEditMessage.setText("");
				if (inputListener!=null){
					inputListener.sendText(msg);
				}
			}
		});
		// The same action runs in both statuses, even though updateView swaps this button's icon
		// when text is entered.
		iv_record.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_send.postDelayed(hideSoftInputRunnable, 50);
				if (inputListener != null) {
					inputListener.gotoCamera();
				}
			}
		});
		mEditMessage.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Animates only when the field crosses between empty and non-empty. Typing "ab"
				// starts the text animation on "a" (length 1, status NARMAL); "b" (length 2,
				// status TEXT) does nothing.
				if (s.length() > 0 && currentStatus != STATUS_INPUT_TEXT) {
					startInputTextAnim();
				} else if (s.length() == 0 && currentStatus != STATUS_INPUT_NARMAL) {
					startInputNormalAnim();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		iv_publishimage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both storage permissions are requested together from baseActivity, and the
				// callback receives one Boolean for the request.
				new RxPermissions(baseActivity).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean isOk) {
						if (isOk) {
							popHeightAnim();
							chatPopPublishMediaLayout.postDelayed(hideSoftInputRunnable, 50);
						} else {
							// Without permission the panel stays closed and only a toast is shown.
							ToastUtils.show("请开启存储权限");
						}
					}
				});
			}
		});
		// Goes back from the photo preview to the media list. It cancels unfinished switch
		// animations, fades the preview out (GONE at the end) and restores the title and close
		// controls.
		iv_select_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selecthideAnim != null) {
					selecthideAnim.cancel();
				}
				if (selectPhotoListViewPopAnim != null) {
					selectPhotoListViewPopAnim.cancel();
				}
				chatPopPublishMediaLayout.clearAnimation();
				// Set explicitly because the list's hide animation, started on selection, makes it
				// GONE when it ends.
				chatPopPublishMediaLayout.setVisibility(VISIBLE);
				selectPhotoListViewPopAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_select_photo_listview_pop);
				chatPopPublishMediaLayout.startAnimation(selectPhotoListViewPopAnim);

				selecthideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_select_photo_hide);
				selecthideAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						iv_select_photo.setVisibility(GONE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
				iv_select_photo.clearAnimation();
				iv_select_photo.startAnimation(selecthideAnim);
				tv_media_title.setVisibility(VISIBLE);
				iv_close_pop.setVisibility(VISIBLE);
				iv_select_back.setVisibility(GONE);
				tv_select_photo_send.setVisibility(GONE);
			}
		});
		// On a pick it stores the path, loads the file into the preview and fades the list out,
		// setting it GONE at the end. It then pops the preview in and swaps the title and close
		// controls for back and send.
		chatPopPublishMediaLayout.setSelectPhotoListener(new ChatPopPublishMediaLayout.SelectPhotoListener() {
			@Override
			public void select(String path) {
				selectPath = path;
				PhotoUtils.setImage(iv_select_photo, PhotoUtils.getFileUri(path));
				if (selectPopAnim != null) {
					selectPopAnim.cancel();
				}
				if (selectPhotoListViewhideAnim != null) {
					selectPhotoListViewhideAnim.cancel();
				}
				selectPhotoListViewhideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_select_photo_listview_hide);
				selectPhotoListViewhideAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						chatPopPublishMediaLayout.setVisibility(GONE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
				chatPopPublishMediaLayout.clearAnimation();
				chatPopPublishMediaLayout.startAnimation(selectPhotoListViewhideAnim);

				selectPopAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_select_photo_pop);
				iv_select_photo.setVisibility(VISIBLE);
				iv_select_photo.clearAnimation();
				iv_select_photo.startAnimation(selectPopAnim);

				tv_media_title.setVisibility(GONE);
				iv_close_pop.setVisibility(GONE);
				iv_select_back.setVisibility(VISIBLE);
				tv_select_photo_send.setVisibility(VISIBLE);
			}
		});
	}

	/**
	 * Back arrow shown only while a photo preview is displayed. It is looked up in init.
	 */
	private ImageView iv_select_back;

	public void setBaseActivity(BaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}

	/**
	 * Collapses the panel from popHeight to hideHeight in 200 ms. The animator is built on first
	 * use and reused; a later call cancels a running run before restarting. On start, the panel
	 * and title fade 1→0 over 50 ms after a 100 ms offset, and the end of that fade calls
	 * hideOnEnd and hides them. The input row fades 0→1 over 100 ms after 50 ms.
	 */
	private void hideHeightAnim() {
		if (hideHeightAnim == null) {
			hideHeightAnim = ValueAnimator.ofInt(popHeight, hideHeight);
			hideHeightAnim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
					alphaAnimation.setDuration(50);
					alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
							if (null != inputListener) {
								inputListener.hideOnStart();
							}
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							if (null != inputListener) {
								inputListener.hideOnEnd();
							}
							chatPopPublishMediaLayout.setVisibility(GONE);
							iv_select_photo.setVisibility(GONE);
							ll_pop_title.setVisibility(GONE);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
					// One AlphaAnimation instance is shared by the list and the title, so its
					// single end listener hides both views together.
					chatPopPublishMediaLayout.setAnimation(alphaAnimation);
					ll_pop_title.setAnimation(alphaAnimation);
					alphaAnimation.setStartOffset(100);

					AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.0f, 1.0f);
					alphaAnimation1.setDuration(100);
					alphaAnimation1.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
					ll_input.setAnimation(alphaAnimation1);
					alphaAnimation1.setStartOffset(50);
				}
			});
			// Each frame writes the animated height into the panel's layout params and requests a
			// new layout, which is what resizes the bar.
			hideHeightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animator) {
					int temp = (int) animator.getAnimatedValue();
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fl_select_photo.getLayoutParams();
					layoutParams.height = temp;
					fl_select_photo.setLayoutParams(layoutParams);
					requestLayout();
				}
			});
			hideHeightAnim.setDuration(200);
		} else {
			hideHeightAnim.cancel();
		}
		hideHeightAnim.start();
	}

	/**
	 * Expands the panel from hideHeight to popHeight in 200 ms, reusing one lazily built animator
	 * like hideHeightAnim. On start it notifies popOnStart, loads the media list if baseActivity
	 * is set, and resets the panel to list mode. That reset clears any preview state left over
	 * from an earlier opening. It then fades the panel in over 200 ms and the input row out.
	 */
	private void popHeightAnim() {

		if (popHeightAnim == null) {
			popHeightAnim = ValueAnimator.ofInt(hideHeight, popHeight);
			popHeightAnim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					if (null != inputListener) {
						inputListener.popOnEnd();
					}
				}

				@Override
				public void onAnimationStart(Animator animation) {
					if (null != inputListener) {
						inputListener.popOnStart();
					}
					if (baseActivity != null) {
						chatPopPublishMediaLayout.loadMediaFiled(baseActivity);
					}
					chatPopPublishMediaLayout.setVisibility(VISIBLE);
					iv_select_photo.setVisibility(GONE);
					ll_pop_title.setVisibility(VISIBLE);
					tv_media_title.setVisibility(VISIBLE);
					iv_close_pop.setVisibility(VISIBLE);
					iv_select_back.setVisibility(GONE);
					tv_select_photo_send.setVisibility(GONE);
					AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
					alphaAnimation.setDuration(200);
					chatPopPublishMediaLayout.setAnimation(alphaAnimation);
					ll_pop_title.setAnimation(alphaAnimation);
					alphaAnimation.start();

					AlphaAnimation alphaAnimation1 = new AlphaAnimation(1.0f, 0.0f);
					alphaAnimation1.setDuration(100);
					alphaAnimation1.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
					ll_input.setAnimation(alphaAnimation1);
					alphaAnimation1.setStartOffset(50);

				}
			});
			popHeightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animator) {
					int temp = (int) animator.getAnimatedValue();
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fl_select_photo.getLayoutParams();
					layoutParams.height = temp;
					fl_select_photo.setLayoutParams(layoutParams);
					requestLayout();
				}
			});
			popHeightAnim.setDuration(200);
		} else {
			popHeightAnim.cancel();
		}
		popHeightAnim.start();
	}

	/**
	 * Moves to the typing status: it runs the fraction from 1 to 0 over 200 ms through updateView.
	 * The send button becomes visible and the image button GONE immediately, with 200 ms alpha
	 * animations giving the cross-fade.
	 */
	private void startInputTextAnim() {
		ValueAnimator linearAnimation = ValueAnimator.ofFloat(1.0f, 0.0f);
		linearAnimation.setDuration(200);
		linearAnimation.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animator) {
				currentStatus = STATUS_INPUT_TEXT;
			}
		});
		linearAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				float current = (float) animator.getAnimatedValue();
				updateView(current);
			}
		});
		linearAnimation.start();
		tv_send.setVisibility(VISIBLE);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		tv_send.setAnimation(alphaAnimation);
		alphaAnimation.setDuration(200);
		alphaAnimation.start();
		iv_publishimage.setVisibility(GONE);
		AlphaAnimation alphaAnimation1 = new AlphaAnimation(1.0f, 0.0f);
		iv_publishimage.setAnimation(alphaAnimation1);
		alphaAnimation1.setDuration(200);
		alphaAnimation1.start();
	}

	/**
	 * Lays out the bar for fraction current, where 1 is the empty layout and 0 is the typing
	 * layout. At 0.5 the icon scale is 0.9, the icon margin 10 + 5 = 15 dp, the input margin 10 +
	 * 25 = 35 dp and the left padding 15 + 25 = 40 dp.
	 */
	private void updateView(float current) {
		iv_record.setScaleX(STATUS_IMAGE_MIN_SCALE + current * STATUS_IMAGE_MAX_SCALE);
		iv_record.setScaleY(STATUS_IMAGE_MIN_SCALE + current * STATUS_IMAGE_MAX_SCALE);
		// The icon image changes only on exact 0 or 1, which the animator delivers as its start or
		// end value.
		if (current == 0.0f) {
			iv_record.setImageResource(R.drawable.mpchat_icon_arrow_camera);
		} else if (current == 1.0f) {
			iv_record.setImageResource(R.drawable.mpchat_icon_camera);
		}
		RelativeLayout.LayoutParams inputLayoutParams = (RelativeLayout.LayoutParams) ll_input.getLayoutParams();
		RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) iv_record.getLayoutParams();
		imageLayoutParams.setMargins(IMAGE_MARGIN_LEFT_MIN + (int) (IMAGE_MARGIN_LEFT_DIFF * (1 - current)), 0, 0, 0);
		inputLayoutParams.setMargins(INPUT_MARGIN_LEFT_MIN + (int) (INPUT_MARGIN_LEFT_DIFF * current), 0, 0, 0);
		// Only the left padding is animated; the top, right and bottom padding of ll_input are set
		// to 0 here.
		ll_input.setPadding(EDIT_PADDING_LEFT_MIN + (int) (EDIT_PADDING_LEFT_DIFF * (1 - current)), 0, 0, 0);
		ll_input.setLayoutParams(inputLayoutParams);
	}

	/**
	 * Moves back to the empty status, the reverse of startInputTextAnim: the fraction runs from 0
	 * to 1, the send button goes GONE and the image button returns, each with a 200 ms fade.
	 */
	private void startInputNormalAnim() {
		ValueAnimator linearAnimation = ValueAnimator.ofFloat(0.0f, 1.0f);
		linearAnimation.setDuration(200);
		linearAnimation.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animator) {
				currentStatus = STATUS_INPUT_NARMAL;
			}
		});
		linearAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				float current = (float) animator.getAnimatedValue();
				updateView(current);
			}
		});

		linearAnimation.start();
		tv_send.setVisibility(GONE);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		tv_send.setAnimation(alphaAnimation);
		alphaAnimation.setDuration(200);
		alphaAnimation.start();
		iv_publishimage.setVisibility(VISIBLE);
		AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.0f, 1.0f);
		iv_publishimage.setAnimation(alphaAnimation1);
		alphaAnimation1.setDuration(200);
		alphaAnimation1.start();
	}

	/**
	 * Host callbacks. hideOnStart/hideOnEnd and popOnStart/popOnEnd bracket the panel's collapse
	 * and expansion. The remaining methods report a text send, an image send with its file path,
	 * or a tap on the camera button.
	 */
	public interface InputListener {
		void hideOnStart();

		void hideOnEnd();

		void popOnStart();

		void popOnEnd();

		void sendImage(String path);

		void sendText(String msg);

		void gotoCamera();
	}

	/**
	 * Returns 0 for a null context, otherwise the default display's width in pixels. init uses
	 * this value as the open panel height.
	 */
	public int getScreenWidth(Context context) {
		if (context == null) {
			return 0;
		} else {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			return wm.getDefaultDisplay().getWidth();
		}
	}
}
