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

import master.flame.danmaku.a.f;
import master.flame.danmaku.b.a.a.b;
import master.flame.danmaku.b.a.c;
import master.flame.danmaku.b.a.e;
import master.flame.danmaku.ui.widget.DanmakuView;

import tv.garvoza.play.R;

/**
 * Each item is drawn from a supplied View rather than from text. New items are dropped while more
 * than MAX_NUMBER are counted as pending.
 */
public class DanmakuLiveView extends DanmakuView{

	DanmakuView  mDanmakuView;
	master.flame.danmaku.b.a.a.c mDanmakuContext;
	private int currentNumber;
	/**
	 * 解析器对象
	 */
	private master.flame.danmaku.b.b.a mParser;
	Float end_add_time = 0f;//记录最后一条弹幕结束播放时间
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
		// Key 1 matches the value addDanmaku assigns to danmaku.m. Keys 1 and 5 are both allowed
		// to overlap.
		maxLinesPair.put(1, 2);// 限制的同屏最大数量为2

		HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
		overlappingEnablePair.put(1, true);
		overlappingEnablePair.put(5, true);

		mDanmakuContext = master.flame.danmaku.b.a.a.c.a();
		mDanmakuContext.a(2, new float[]{3.0f}).a(false).b(2.0f)
				.a(1.0f)
				.a(new ViewCacheStuffer(), mCacheStufferAdapter)
				.a(maxLinesPair)
				.b(overlappingEnablePair);// 设置防弹幕重叠

		mParser = createParser();

		mDanmakuView.setCallback(new master.flame.danmaku.a.c.a() {
			@Override
			public void updateTimer(e e) {
			}

			@Override
			public void drawingFinished() {
				// Resets the pending count so addDanmaku accepts items again after everything is
				// cleared.
				currentNumber = 0;
				mDanmakuView.clear();
				mDanmakuView.removeAllLiveDanmakus();
			}

			@Override
			public void danmakuShown(c c) {
				// Each shown item undoes one increment from addDanmaku. The tier then picks the
				// value passed to b(): 2.0 at 50 or fewer pending, down to 0.8 above 300.
				currentNumber--;
				mDanmakuView.removeAllLiveDanmakus();
				Log.i("danmakuShown", "add number is :"+currentNumber);
				if (currentNumber > 300) {
					mDanmakuContext.b(0.8f);
				}else if (currentNumber > 200) {
					mDanmakuContext.b(1.0f);
				}else if (currentNumber > 80) {
					mDanmakuContext.b(1.4f);
				}else if (currentNumber > 50) {
					mDanmakuContext.b(1.7f);
				}else {
					mDanmakuContext.b(2f);
				}
				
			}

			@Override
			public void prepared() {
				// Playback starts only here, after the prepare() call below completes.
				mDanmakuView.start();
			}
		});
		mDanmakuView.prepare(mParser, mDanmakuContext);
		mDanmakuView.showFPS(false);
		mDanmakuView.enableDanmakuDrawingCache(false);
	}
	
	public void setOnclick(f.a onDanmakuClickListener) {
		mDanmakuView.setOnDanmakuClickListener(onDanmakuClickListener);
	}

	private b.a mCacheStufferAdapter = new b.a() {

		private Drawable mDrawable;

		@Override
		public void prepareDrawing(final c danmaku, boolean fromWorkerThread) {

			if (danmaku.b_3 instanceof Spanned) {
			}
		}

		@Override
		public void releaseResource(c danmaku) {
		}
	};

	/**
	 * 创建解析器对象
	 */
	private master.flame.danmaku.b.b.a createParser() {
		return new master.flame.danmaku.b.b.a() {

			@Override
			protected master.flame.danmaku.b.a.a.e parse() {
				return new master.flame.danmaku.b.a.a.e();
			}
		};
	}
	
	/**
	 * Start times are spaced out. If the last scheduled time has passed, the item starts 1500
	 * after the current time; otherwise it starts 2100 after the previous one. E.g. current time
	 * 10000 with end 0 gives 11500, and an immediate second call gives 13600. Any exception is
	 * printed and the item is not added.
	 */
	public void addDanmaku(View view){
		try {
			if (currentNumber > MAX_NUMBER)
				return;
			currentNumber++;
			synchronized (end_add_time){
				//弹幕显示文本长度
				((TextView)view.findViewById(R.id.message)).getText().length();
				if(end_add_time < mDanmakuView.getCurrentTime()){
					end_add_time = mDanmakuView.getCurrentTime() + 1500f;
				}else{
					end_add_time = end_add_time + 2100f;
				}
			}
			c danmaku = mDanmakuContext.t.a(1, mDanmakuContext);
			danmaku.b_3 = new SpannableStringBuilder("test");
			danmaku.m = 1;
			danmaku.u = false;
			danmaku.a = end_add_time.longValue();
			if (mParser != null) {
				// Size is 25 * (g() - 0.6); e.g. g() = 1.0 gives 10.
				final float textSize = 25 * (mParser.getDisplayer().g() - 0.6f);
				danmaku.j = textSize;
			} else {
				danmaku.j = 25f;
			}
			danmaku.h = 0;
			// Must be a RelativeLayout, because ViewCacheStuffer casts d to one when measuring and
			// drawing.
			danmaku.d = view;                // 设置要显示的View

			mDanmakuView.addDanmaku(danmaku);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
