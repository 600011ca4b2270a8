/*
 * Spawns 35dp heart or gift images that fade and grow in, then rise along a random cubic Bezier
 * curve to the top while fading out, removing themselves at the end. The static cacheNumber counts
 * requested hearts that have not finished, across all instances. When a heart ends, another
 * default heart is spawned if requests still outnumber hearts on screen, so requests beyond the
 * 100-view limit play later. Gift bursts come from a background thread that posts onto mHandler.
 * Detaching clears the views and sets the counter to -1.
 */
package tv.garvoza.play.view.floating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.Random;

import tv.garvoza.base.util.DensityUtil;
import tv.garvoza.play.bean.GiftBean;
import tv.garvoza.play.util.FloatGiftUtil;

public class FloatingHeartView extends RelativeLayout {

    private String TAG = getClass().getName();
    /**
     * Taken from the last onMeasure; both are zero until the view is first measured.
     */
    private int mHeight, mWidth;
    private Random random;
    private FloatsUtil floatsUtils;
    private int mHeartSize;
    private RelativeLayout.LayoutParams mLayoutParams;
    private Interpolator[] interpolators;//差值器
    /**
     * Static, so every instance shares it; -1 after any instance detaches, which makes
     * addFavorForGift return early.
     */
    private static int cacheNumber;//缓存区
    /**
     * Counting stops once the counter passes this; at 50000 one more request makes 50001, and
     * further requests do nothing.
     */
    private static final int MaxCacheNumber = 50000;//最大缓存区
    /**
     * Cap on child views at once, and also the number of images one gift burst posts.
     */
    private static final int NormalNumber = 100;//同时显示的最大数量

	/**
	 * Bound to the looper of the thread that builds the view. It only runs posted Runnables, which
	 * is why handleMessage declines every message.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			return false;
		}
	});

    public FloatingHeartView(Context context) {
        super(context);
        initView(context);
    }

    public FloatingHeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FloatingHeartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    private void initView(Context context) {
        random = new Random();
        interpolators = new Interpolator[4];
        interpolators[0] = new LinearInterpolator();            //线性
        interpolators[1] = new AccelerateInterpolator();        //加速
        interpolators[2] = new DecelerateInterpolator();        //减速
        interpolators[3] = new AccelerateDecelerateInterpolator();//先加速后减速
        floatsUtils = new FloatsUtil(context);
        // Width and height of every heart's layout params.
        mHeartSize = DensityUtil.dip2px(context, 35f);
        mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.addRule(CENTER_HORIZONTAL, -1);
        mLayoutParams.addRule(ALIGN_PARENT_BOTTOM, -1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = this.getMeasuredWidth();
        mHeight = this.getMeasuredHeight();
    }


    private Drawable getHeartDrawable() {
        // Index 0–9 is always within FloatsUtil's range, so the drawable is never null.
        int resource = random.nextInt(10);
        return floatsUtils.getFloats(resource);
    }

    public void addFavorForLive() {
        // Counts the request even when 100 hearts are showing; that heart is then spawned later by
        // AnimEndListener.
        saveCahce(true);
    }

    /**
     * 礼物飘心
     */
	public void addFavorForGift(final GiftBean gift) {
		// Skips the whole burst while the shared counter is negative or the view is full.
		if(cacheNumber < 0 || getChildCount() >= NormalNumber){
			return;
		}
		final FloatGiftUtil floatGiftUtil = new FloatGiftUtil(getContext(), gift);
		// Posts 100 spawns about 30ms apart, roughly 3s in all. Each runs on mHandler's thread,
		// where touching views is allowed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < NormalNumber; i++) {
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if(this != null){
								// A null picture skips that spawn without counting it.
								final Bitmap bitmap = floatGiftUtil.getPicture();
								if(bitmap != null){
									final WeakReference<Bitmap> reference = new WeakReference<Bitmap>(bitmap);
									saveCahce(true, reference.get());
								}
							}
						}
					});
				}
			}
		}).start();

    }

    public void addFavorForXY(float x, float y) {
        // Not counted in cacheNumber, so a tap that hits the limit is simply dropped.
        if (getChildCount() < NormalNumber) {
            RelativeLayout.LayoutParams params = getLayoutParams((int) x, (int) y);
            startAnim(getDefaultImage(params), x, y);
        }
    }

    /****保存数据****/
    private void saveCahce(boolean isSave, Bitmap bitmap) {
        if (cacheNumber <= MaxCacheNumber) {
            if (isSave) {
                //保存===正常
                cacheNumber++;
            }
            if (cacheNumber >= 0) {
                if (getChildCount() < NormalNumber) {
                    // Start point is 45dp left of the right edge and one heart height above the
                    // bottom. For example, width 1080 at density 3 gives x = 945, and height 1920
                    // with 105px hearts gives y = 1815.
                    int x = mWidth - DensityUtil.dip2px(getContext(), 45f);
                    int y = mHeight - mHeartSize;
                    RelativeLayout.LayoutParams params = getLayoutParams(x, y);
                    ImageView mImageView = new ImageView(getContext());
                    mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    mImageView.setImageDrawable(getHeartDrawable());
                    // Replaces the drawable set just above, so the gift picture is what shows.
                    mImageView.setImageBitmap(bitmap);
                    mImageView.setLayoutParams(params);
                    startAnim(mImageView, x, y);
                }
            }
        }
    }

    /****保存数据****/
    private void saveCahce(boolean isSave) {
        if (cacheNumber <= MaxCacheNumber) {
            if (isSave) {
                //保存===正常
                cacheNumber++;
            }
            if (cacheNumber >= 0) {
                if (getChildCount() < NormalNumber) {
                    int x = mWidth - DensityUtil.dip2px(getContext(), 45f);
                    int y = mHeight - mHeartSize;
                    RelativeLayout.LayoutParams params = getLayoutParams(x, y);
                    startAnim(getDefaultImage(params), x, y);
                }
            }
        }
    }

    /**
     * Same as the default spawn, but it starts at the given point.
     */
    private void saveCahce(boolean isSave, float x, float y) {
        if (cacheNumber <= MaxCacheNumber) {
            if (isSave) {
                //保存===正常
                cacheNumber++;
            }
            if (cacheNumber >= 0) {
                if (getChildCount() < NormalNumber) {
                    RelativeLayout.LayoutParams params = getLayoutParams((int) x, (int) y);
                    startAnim(getDefaultImage(params), x, y);
                }
            }
        }
    }

    private void startAnim(ImageView imageView, float x, float y) {
        // The view must be a child before it animates; AnimEndListener removes it afterwards.
        addView(imageView);
        Animator animator = getAnimator(imageView, x, y);
        animator.addListener(new AnimEndListener(imageView));
        animator.start();

    }


    private RelativeLayout.LayoutParams getLayoutParams(final int x, final int y) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mHeartSize, mHeartSize);
        // The margins set the first position; BezierListener then moves the view with setX and
        // setY each frame.
        params.setMargins(x, y, 0, 0);
        return params;
    }

    private ImageView getDefaultImage(RelativeLayout.LayoutParams params) {
        ImageView mImageView = new ImageView(getContext());
        mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mImageView.setImageDrawable(getHeartDrawable());
        mImageView.setLayoutParams(params);
        return mImageView;
    }

    private Animator getAnimator(View target, float x, float y) {
        AnimatorSet set = getEnterAnimator(target);
        ValueAnimator bezierValueAnimator = getBezierValueAnimator(target, x, y);
        AnimatorSet finalSet = new AnimatorSet();
        // The 800ms enter set and the 3000ms path run together, so the set ends, and
        // AnimEndListener fires, after 3000ms.
        finalSet.playTogether(set, bezierValueAnimator);
        finalSet.setTarget(target);
        return finalSet;
    }

    private AnimatorSet getEnterAnimator(final View target) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0.1f, 1f);
        // Growth stops at 0.8 of the 35dp size.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.1f, 0.8f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.1f, 0.8f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(800);
        animSet.playTogether(alpha, scaleX, scaleY);
        animSet.setTarget(target);
        return animSet;
    }

    /**
     * 三阶贝塞尔曲线
     */
    private ValueAnimator getBezierValueAnimator(View target, float x, float y) {

        // The first control point's y is random below the start y and the second's is below half
        // of it. With y = 1815, they fall in [0, 1815) and [0, 907).
        BezierEvaluator evaluator = new BezierEvaluator(getPointF((int) x, (int) y, 1, 1),
                getPointF((int) x, (int) y, 1, 2));
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, new PointF(x, y),
                new PointF(random.nextInt(getWidth()), 0));
        animator.addUpdateListener(new BezierListener(target));
        animator.setTarget(target);
        animator.setDuration(3000);
        return animator;
    }

    private PointF getPointF(int mIsTop, int mThanY, int division, int divisionTop) {
        int x = mWidth;
        if (mWidth > mIsTop) {
            x = mIsTop;
        }
        int nextInt = mIsTop < 105 ? 1 : mIsTop - 100;
        if (nextInt >= x) {
            nextInt = nextInt + 5;
        }
        if (mThanY <= 0)
            mThanY = 1;
        // Requires mWidth above 100, because nextInt throws for a bound of zero or less.
        int randomX = random.nextInt(mWidth - 100);
        PointF pointF = new PointF();
        pointF.x = randomX;
        try {
            // A bound of zero throws and is caught, leaving y at 0. For example, mThanY 1 and
            // divisionTop 2 give 1/2 = 0.
            pointF.y = random.nextInt(mThanY / divisionTop);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pointF;
    }

    /**
     * 动画结束
     */
    private class AnimEndListener extends AnimatorListenerAdapter {

        private View target;

        public AnimEndListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            removeView(target);
            // A counter already at zero, or -1 after detach, is left as it is.
            if (cacheNumber > 0) {
                cacheNumber--;
                // Spawns one default heart, without counting it again, while the backlog exceeds
                // hearts on screen. For example, 120 requests and 100 children become 119 requests
                // against 99, so one more heart starts.
                if (cacheNumber > getChildCount()) {
                    saveCahce(false);
                }
            }
        }
    }

    /**
     * 贝塞尔曲线监听器
     */
    private class BezierListener implements ValueAnimator.AnimatorUpdateListener {

        private View target;

        public BezierListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            //获取当前点坐标
            PointF pointF = (PointF) animation.getAnimatedValue();
            target.setX(pointF.x);
            target.setY(pointF.y);
            //透明度
            target.setAlpha(1 - animation.getAnimatedFraction());

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeAllViews();
        // Because the field is static, this also affects every other instance.
        cacheNumber = -1;

		// Drops spawns the gift thread has already posted but that have not run yet.
		mHandler.removeCallbacksAndMessages(null);
    }

}
