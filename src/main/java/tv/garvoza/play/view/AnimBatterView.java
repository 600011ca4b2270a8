/*
 * One gift banner showing the sender's avatar, name and level, the gift's cover, and an animated
 * combo count. setGiftBean sets the target count num, and startEnterAnimation then starts counting
 * after 390ms. Each startAddNumAnimation step raises the shown count exNum toward num, swaps the
 * background and animated image for the count's tier, and pulses the number. The next step is
 * scheduled 390ms after each pulse starts, and the exit is pushed back to 4700ms after each pulse
 * ends. The exit animation finally reports to the OnAnimFinishListener, which removes the banner.
 * addBatter raises num while the banner is showing.
 */
package tv.garvoza.play.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

import anim.AnimatorEndListener;
import tv.garvoza.play.R;
import tv.garvoza.play.bean.IMGiftBean;
import tv.garvoza.play.bean.UserBean;
import tv.garvoza.play.listener.OnAnimFinishListener;
import tv.garvoza.play.listener.UserInfoListener;
import tv.garvoza.play.util.CelebrityUtil;

public class AnimBatterView extends LinearLayout {

	private OnAnimFinishListener listener;
	private LevelView levelView;
	private AnimBatterTextView numberTV;
	private TextView nameTV;
	private TextView msgTV;
	private SimpleDraweeView coverIV;
	private SimpleDraweeView headerIV;
	private ImageView celebrity_vip;
	private IMGiftBean bean;
	private UserInfoListener userInfoListener;
	private View bgView;
	private boolean isBlackBackground;
	/**
	 * Message codes for the banner's handler: ADD_ANIM runs the next count step and EXIT_ANIM
	 * starts the exit.
	 */
	private final int ADD_ANIM = 17;
	private final int EXIT_ANIM = 18;
	private SimpleDraweeView numAnim;
	/**
	 * Target combo count; it starts at the gift amount and grows through addBatter.
	 */
	private int num = 1;
	/**
	 * Count currently shown; it starts at 0 and only ever moves up toward num.
	 */
	private int exNum = 0;

	public AnimBatterView(Context context) {
		super(context);
		init(context);
	}

	public AnimBatterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AnimBatterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case ADD_ANIM:
					startAddNumAnimation();
					break;
				case EXIT_ANIM:
					startExitAnimation();
					break;
			}
			return true;
		}
	});

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_anim_batter, this);
		setClipChildren(false);
		bgView = findViewById(R.id.tag2);
		headerIV = (SimpleDraweeView) findViewById(R.id.header_iv);
		nameTV = (TextView) findViewById(R.id.name_tv);
		msgTV = (TextView) findViewById(R.id.msg_tv);
		coverIV = (SimpleDraweeView) findViewById(R.id.cover_iv);
		levelView = (LevelView) findViewById(R.id.level_view);
		numberTV = (AnimBatterTextView) findViewById(R.id.number_tv);
		celebrity_vip = (ImageView) findViewById(R.id.celebrity_vip);
		numAnim = (SimpleDraweeView) findViewById(R.id.iv_num_anim);
		findViewById(R.id.tag2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a user record from the sender fields of the current gift and passes it
				// on, so this needs setGiftBean to have run first.
				UserBean bean1 = new UserBean();
				bean1.setMemberid(bean.getMemberid());
				bean1.setNickname(bean.getNickname());
				bean1.setAvatar(bean.getAvatar());
				bean1.setYtypevt(bean.getYtypevt());
				bean1.setYtypename(bean.getYtypename());
				if (userInfoListener != null) {
					userInfoListener.onGetUserInfo(bean1);
				}
			}
		});
	}

	public IMGiftBean getGiftBean() {
		return bean;
	}

	public void setBlackBackground(boolean blackBackground) {
		isBlackBackground = blackBackground;
	}

	public void setGiftBean(IMGiftBean giftBean) {
		this.bean = giftBean;
		// With num at the amount and exNum at 0, the shown count climbs from the start rather than
		// jumping straight to the amount.
		num = bean.getAmount();
		CelebrityUtil.setCelebrityHeadVip(celebrity_vip, bean.getYtypevt());
		if (!TextUtils.isEmpty(bean.getAvatar())) {
			headerIV.setImageURI(Uri.parse(bean.getAvatar()));
		}
		if (!TextUtils.isEmpty(bean.getGiftBean().getCover())) {
			coverIV.setImageURI(Uri.parse(bean.getGiftBean().getCover()));
		}
		// Nicknames longer than five characters are cut to their first five followed by "...".
		nameTV.setText(String.format("%s", bean.getNickname().length() > 5 ? (bean.getNickname().substring(0, 5) + "...") : bean
				.getNickname()));
		msgTV.setText(String.format("送出 %s", bean.getGiftBean().getName()));
		if (bean.getGiftBean().getAnimationtype() == 3) {
			// For animationtype 3 the count text is fixed at 1000 for gift id 25 and at 100
			// otherwise, set directly rather than through setNum.
			numberTV.setText(String.format(Locale.CHINA, "x %d", (bean.getGiftid() == 25) ? 1000 : 100));
		}
		levelView.setLevel(bean.getLevel());
	}

	/**
	 * If a count pulse is running, its already scheduled ADD_ANIM picks up the higher num;
	 * otherwise a step starts now. Both paths return true.
	 */
	public boolean addBatter() {
		num++;
		if (numberTV.getAnimation() == null) {
			startAddNumAnimation();
			return true;
		}
		return true;
	}

	public void setOnAnimationFinishListener(OnAnimFinishListener listener) {
		this.listener = listener;
	}

	public void setUserInfoListener(UserInfoListener userInfoListener) {
		this.userInfoListener = userInfoListener;
	}

	public void startEnterAnimation() {
		Animator animator = AnimatorInflater.loadAnimator(getContext().getApplicationContext(), R.animator.gift_batter_enter);
		animator.addListener(new AnimatorEndListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Schedules the exit 4700ms after the enter animation ends, unless a later count
				// pulse reschedules it.
				handler.sendEmptyMessageDelayed(EXIT_ANIM, 4700L);
			}
		});
		animator.setInterpolator(new OvershootInterpolator());
		animator.setTarget(this);
		animator.start();
		// The first count step fires 390ms into the enter animation.
		handler.sendEmptyMessageDelayed(ADD_ANIM, 390L);
		// The gift cover gets its own copy of the same enter animator, so it bounces on its own in
		// step with the banner.
		Animator coverAnimator = AnimatorInflater.loadAnimator(getContext().getApplicationContext(), R.animator.gift_batter_enter);
		coverAnimator.setInterpolator(new OvershootInterpolator());
		coverAnimator.setTarget(coverIV);
		coverAnimator.start();
	}

	public void startExitAnimation() {
		Animator animator = AnimatorInflater.loadAnimator(getContext().getApplicationContext(), R.animator.gift_batter_exit);
		animator.addListener(new AnimatorEndListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (listener != null) {
					listener.onAnimationEnd(AnimBatterView.this);
				}
			}
		});
		animator.setTarget(this);
		animator.start();
	}

	private void startAddNumAnimation() {
		// When the shown count has caught up, nothing new is scheduled, and any pending exit
		// message stays in place.
		if (exNum < num) {
			int temp = num - exNum;
			// Large batches count up in steps of ten to catch up faster
			if (bean.getAmount() > 1 && temp > 10) {
				exNum += 10;
			} else {
				exNum += 1;
			}
		} else {
			return;
		}
		PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
		controller.setAutoPlayAnimations(true);
		// Passing the old controller lets the drawee view reuse it when it swaps in the new
		// animated image.
		controller.setOldController(numAnim.getController());
		// The tier follows the shown count, not the target; e.g. exNum 75 picks the second
		// background and image.
		if (exNum < 50) {
			bgView.setBackgroundResource(isBlackBackground ? R.drawable.shape_bg_batter_anim_1_for_white
					: R.drawable.shape_bg_batter_anim_1);
			controller.setUri(Uri.parse("asset:///anim_b_b_1.webp"));
		} else if (exNum >= 50 && exNum < 100) {
			bgView.setBackgroundResource(R.drawable.shape_bg_batter_anim_2);
			controller.setUri(Uri.parse("asset:///anim_b_b_2.webp"));
		} else if (exNum >= 100 && exNum < 500) {
			bgView.setBackgroundResource(R.drawable.shape_bg_batter_anim_3);
			controller.setUri(Uri.parse("asset:///anim_b_b_3.webp"));
		} else if (exNum >= 500 && exNum < 1000) {
			bgView.setBackgroundResource(R.drawable.shape_bg_batter_anim_4);
			controller.setUri(Uri.parse("asset:///anim_b_b_4.webp"));
		} else {
			bgView.setBackgroundResource(R.drawable.shape_bg_batter_anim_5);
			controller.setUri(Uri.parse("asset:///anim_b_b_5.webp"));
		}
		numAnim.setController(controller.build());
		numberTV.clearAnimation();
		// Clears every pending ADD_ANIM and EXIT_ANIM, so only the timers set by this pulse's
		// listener apply and the banner cannot leave mid-count.
		handler.removeCallbacksAndMessages(null);
		numberTV.setNum(exNum);
		Animation animation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.gift_batter_add_num);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Scheduling from the pulse's start makes the steps arrive about every 390ms,
				// however long the pulse runs.
				handler.sendEmptyMessageDelayed(ADD_ANIM, 390L);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Each finished pulse restarts the 4700ms exit timer, so the banner stays until
				// the count has been idle that long.
				handler.removeMessages(EXIT_ANIM);
				handler.sendEmptyMessageDelayed(EXIT_ANIM, 4700L);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		numberTV.startAnimation(animation);
	}
}
