/*
 * Batches like taps: add counts taps for one id and restarts a 5-second timer. When the timer
 * fires, or a tap for a different id arrives, the count is sent in one AddPraiseRequest and reset.
 * The Handler binds to the constructing thread's Looper.
 */
package tv.garvoza.play.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import tv.garvoza.play.net.AddPraiseRequest;

/**
 * 点赞的类
 */

public class LikeUtil {
	
	private static final int COUNTDOWN = 1;
	
	private String id;
	private int type;
	private int num;
	private Handler handler;
	
	public LikeUtil () {
		handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				addPraiseRequest();
				num = 0;
				return false;
			}
		});
	}

	public void add (Context context, String id, int type ) {
		// Flushes the previous id's count before switching, so counts for two ids never merge.
		if(!TextUtils.isEmpty(this.id) && !id.equals(this.id))
			addPraiseRequest();
		this.id = id;
		this.type = type;
		num++;
		handler.removeMessages(COUNTDOWN);
		handler.sendEmptyMessageDelayed(COUNTDOWN, 5 * 1000);
	}
	
	private void addPraiseRequest () {
		new AddPraiseRequest () {

			@Override
			public void onFinish(boolean success, String result, String error) {
				
			}
		}.start(id, type, num);
		num = 0;
	}

}
