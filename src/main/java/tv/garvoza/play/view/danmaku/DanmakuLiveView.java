/*
 * A DanmakuView that sets itself up and plays caller-supplied views as right-to-left scrolling
 * items. addDanmaku stamps each view with a start time spaced after the previous one and counts it
 * in currentNumber. The draw callback lowers that count as items appear and slows the scroll speed
 * when the backlog grows. When drawing finishes, the count and all items are cleared. The parser
 * yields no items, so addDanmaku is the only source of content, and ViewCacheStuffer draws the
 * attached views.
 */
package tv.garvoza.play.view.danmaku;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import tv.garvoza.play.R;

public class DanmakuLiveView extends DanmakuView{

	/**
	 * Always this view itself, assigned at the start of init.
	 */
	DanmakuView  mDanmakuView;
	DanmakuContext mDanmakuContext;
	/**
	 * Items added but not yet shown; addDanmaku raises it and danmakuShown lowers it.
	 */
	private int currentNumber;
	/**
	 * 解析器对象
	 */
	private BaseDanmakuParser mParser;
	Float end_add_time = 0f;//记录最后一条弹幕结束播放时间
	/**
	 * addDanmaku returns early once currentNumber exceeds this, so at most 51 items are pending.
	 */
	private int MAX_NUMBER = 50;
	
	public DanmakuLiveView(Context context) {
		super(context);
		init();
	}

	public DanmakuLiveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DanmakuLiveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
		mDanmakuView = this;
		HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
		// TYPE_SCROLL_RL is the type addDanmaku makes its danmakus with. TYPE_SCROLL_RL and
		// TYPE_FIX_TOP are both allowed to overlap.
		maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 2);// 限制的同屏最大数量为2

		HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
		overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
		overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

		// Stroke width 3 and a scroll speed factor of 2.0, which matches the lowest-backlog tier
		// in danmakuShown.
		mDanmakuContext = DanmakuContext.create();
		mDanmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, new float[]{3.0f}).setDuplicateMergingEnabled(false).setScrollSpeedFactor(2.0f)
				.setScaleTextSize(1.0f)
				.setCacheStuffer(new ViewCacheStuffer(), mCacheStufferAdapter)
				.setMaximumLines(maxLinesPair)
				.preventOverlapping(overlappingEnablePair);// 设置防弹幕重叠

		// Must exist before prepare() at the end of init, which takes it together with the
		// context.
		mParser = createParser();

		mDanmakuView.setCallback(new DrawHandler.Callback() {
			@Override
			public void updateTimer(DanmakuTimer timer) {
			}

			@Override
			public void drawingFinished() {
				// Resetting the count reopens the MAX_NUMBER gate in addDanmaku.
				currentNumber = 0;
				mDanmakuView.clear();
				mDanmakuView.removeAllLiveDanmakus();
			}

			@Override
			public void danmakuShown(BaseDanmaku danmaku) {
				// Each shown item undoes one increment from addDanmaku. The tier then picks the
				// scroll speed factor: 2.0 at 50 or fewer pending, down to 0.8 above 300.
				currentNumber--;
				mDanmakuView.removeAllLiveDanmakus();
				Log.i("danmakuShown", "add number is :"+currentNumber);
				if (currentNumber > 300) {
					mDanmakuContext.setScrollSpeedFactor(0.8f);
				}else if (currentNumber > 200) {
					mDanmakuContext.setScrollSpeedFactor(1.0f);
				}else if (currentNumber > 80) {
					mDanmakuContext.setScrollSpeedFactor(1.4f);
				}else if (currentNumber > 50) {
					mDanmakuContext.setScrollSpeedFactor(1.7f);
				}else {
					mDanmakuContext.setScrollSpeedFactor(2f);
				}
				
			}

			@Override
			public void prepared() {
				// Playback starts only once prepare() reports readiness, not right after prepare()
				// is called.
				mDanmakuView.start();
			}
		});
		mDanmakuView.prepare(mParser, mDanmakuContext);
		mDanmakuView.showFPS(false);
		mDanmakuView.enableDanmakuDrawingCache(false);
	}
	
	/**
	 * Forwards the listener to the underlying view, so taps on items reach the caller.
	 */
	public void setOnclick(IDanmakuView.OnDanmakuClickListener onDanmakuClickListener) {
		mDanmakuView.setOnDanmakuClickListener(onDanmakuClickListener);
	}

	/**
	 * Handed to ViewCacheStuffer, which calls prepareDrawing only for an item without a view. Here
	 * it does nothing, so items rely on the view that addDanmaku puts in obj.
	 */
	private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

		private Drawable mDrawable;

		@Override
		public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {

			if (danmaku.text instanceof Spanned) {
			}
		}

		@Override
		public void releaseResource(BaseDanmaku danmaku) {
		}
	};

	/**
	 * 创建解析器对象
	 */
	private BaseDanmakuParser createParser() {
		// An empty Danmakus gives the view a blank timeline to start from.
		return new BaseDanmakuParser() {

			@Override
			protected Danmakus parse() {
				return new Danmakus();
			}
		};
	}
	
	public void addDanmaku(View view){
		try {
			// Views over the cap are dropped without being counted.
			if (currentNumber > MAX_NUMBER)
				return;
			currentNumber++;
			synchronized (end_add_time){
				//弹幕显示文本长度
				((TextView)view.findViewById(R.id.message)).getText().length();
				// If the last scheduled end has already passed, the item starts 1.5s from now;
				// otherwise it queues 2.1s after it. At time 10000 with end 9000, the item gets
				// 11500; a call at 10100 then gets 13600.
				if(end_add_time < mDanmakuView.getCurrentTime()){
					end_add_time = mDanmakuView.getCurrentTime() + 1500f;
				}else{
					end_add_time = end_add_time + 2100f;
				}
			}
			BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, mDanmakuContext);
			danmaku.text = new SpannableStringBuilder("test");
			danmaku.priority = 1;
			danmaku.isLive = false;
			// The time is truncated to whole milliseconds.
			danmaku.setTime(end_add_time.longValue());
			if (mParser != null) {
				// Size is 25 * (density - 0.6); e.g. density 1.0 gives 10.
				final float textSize = 25 * (mParser.getDisplayer().getDensity() - 0.6f);
				danmaku.textSize = textSize;
			} else {
				danmaku.textSize = 25f;
			}
			danmaku.textShadowColor = 0;
			// Must be a RelativeLayout, because ViewCacheStuffer casts obj to one when measuring and
			// drawing.
			danmaku.obj = view;                // 设置要显示的View

			mDanmakuView.addDanmaku(danmaku);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
