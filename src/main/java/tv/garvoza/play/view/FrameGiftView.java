/*
 * Plays a gift animation whose frames are loaded from a gift folder in the app's cache directory.
 * startFrameGift loads an AnimationDrawable on a new thread into the shared giftAnim field, then
 * posts a what-code carrying the bean to GiftHandler. GiftHandler runs on the looper of the thread
 * that built the view. Code 0 sets the drawable as background, starts it and schedules
 * animationEnd after the summed frame durations; code -1 calls animationEnd at once. animationEnd
 * recycles the frame bitmaps, notifies the finish listener and drops pending handler work.
 */
package tv.garvoza.play.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.lang.ref.SoftReference;

import tv.garvoza.base.util.FileCacheUtil;
import tv.garvoza.play.R;
import tv.garvoza.play.bean.GiftBean;
import tv.garvoza.play.listener.AnimGiftListener;
import tv.garvoza.play.listener.OnAnimFinishListener;
import tv.garvoza.play.listener.UserInfoListener;
import tv.garvoza.play.util.FrameGifAnimLoad;

/**
 * Description: 帧动画Gif控件
 */

public class FrameGiftView extends RelativeLayout {
    public long startAnimaTime;
    private Context mContext;
    private OnAnimFinishListener listener;//播放完成 监听
    // 加载动画资源Class
    private FrameGifAnimLoad loadRes;

    /**
     * Written by the loader thread and read on the handler's thread; after animationEnd it still
     * points at the last drawable, whose bitmaps are then recycled.
     */
    private AnimationDrawable giftAnim = null;//动画资源
    /**
     * Created during field initialisation, so it posts to the looper of the thread that constructs
     * the view.
     */
    private GiftHandler handler = new GiftHandler(this);

    private GiftBean bean;
    /**
     * Set synchronously in startFrameGift before loading begins, so getPreAnimId reports the
     * latest request even while frames load or after a failed load.
     */
    private int preAnimId;
    private UserInfoListener userInfoListener;
    private AnimGiftListener animaErrorListener;

    public FrameGiftView(Context context) {
        super(context);
        init(context);
    }

    public FrameGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;

        loadRes = new FrameGifAnimLoad(context);
    }

    public void setUserInfoListener(UserInfoListener listener) {
        this.userInfoListener = listener;
    }

    public void setGiftAnimaError(AnimGiftListener l) {
        this.animaErrorListener = l;
    }

    /**
     * 清楚背景动画资源
     */
    private void clearAnimaBitmap() {
        if (giftAnim != null) {
            BitmapDrawable bd;
            // Each frame is cast to BitmapDrawable, so every frame the loader returns must be one;
            // once recycled the frames can no longer be drawn, which is why this runs only from
            // animationEnd.
            for (int i = 0; i < giftAnim.getNumberOfFrames(); i++) {
                bd = (BitmapDrawable) giftAnim.getFrame(i);
                if (bd != null && bd.getBitmap() != null) {
                    bd.getBitmap().recycle();
                }
            }
        }
    }

    public int getPreAnimId() {
        return preAnimId;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void startFrameGift(GiftBean giftBean) {

        this.bean = giftBean;

        preAnimId = giftBean.getGiftid();

        new Thread(new Runnable() {
            @Override
            public void run() {
                //读取动画资源
                try {
                    // The loader receives this folder together with the bean and builds the frames
                    // from it.
                    File file = new File(new FileCacheUtil().getCacheDir(mContext), "/gift/");

                    giftAnim = loadRes.loadAnimationDrawableBySD(giftBean, file);
                } catch (Throwable e) {
                    giftAnim = null;
                    Log.i("TAG", "run: " + e.getMessage());
                } finally {
                    // The finally block sends exactly one message per call: 0 only when a drawable
                    // with at least one frame exists, otherwise -1.
                    if (giftAnim != null && giftAnim.getNumberOfFrames() > 0) {
                        handler.sendMessage(handler.obtainMessage(0, giftBean));
                    } else {
                        handler.sendMessage(handler.obtainMessage(-1, giftBean));
                    }
                }
            }
        }).start();
    }

    private void addHeadView(GiftBean bean) {

        View headerView = LayoutInflater.from(mContext).inflate(R.layout.view_anim_frame, null);



        SimpleDraweeView head_iv = (SimpleDraweeView) headerView.findViewById(R.id.header_iv);
        TextView name_tv = (TextView) headerView.findViewById(R.id.name_tv);
        TextView msg_tv = (TextView) headerView.findViewById(R.id.msg_tv);
        LevelView levelView = (LevelView) headerView.findViewById(R.id.level_view);

        head_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private int dip2px(float scale) {
        // Adding 0.5 before the int cast rounds to nearest, e.g. density 2.0 and scale 10.25 give
        // 20.5 + 0.5 = 21.
        return (int) (mContext.getResources().getDisplayMetrics().density * scale + 0.5f);
    }

    static class GiftHandler extends Handler {
        /**
         * A soft reference keeps queued messages from holding the view strongly; if it has been
         * collected, the message is dropped below.
         */
        private final SoftReference<FrameGiftView> giftView;

        public GiftHandler(FrameGiftView ref) {
            giftView = new SoftReference<>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FrameGiftView ref = giftView.get();
            if (ref == null) {
                return;
            }

            switch (msg.what) {
                case 0://动画播放
                    if (ref.giftAnim != null) {
                        // The drawable becomes the background before exeFrameGift starts it and
                        // schedules the end.
                        ref.setBackgroundDrawable(ref.giftAnim);
                    }

                    if (ref != null)
                        ref.exeFrameGift();


                    if (ref != null)
                        ref.addHeadView((GiftBean) msg.obj);

                    break;

                case -1:// 未获得动画资源数据
                    // A failed or empty load ends straight away, so the finish listener fires
                    // without anything having been shown.
                    if (ref != null)
                        ref.animationEnd();
                    break;
            }
        }
    }

    public void setOnAnimationFinishListener(OnAnimFinishListener listener) {
        this.listener = listener;
    }

    private void exeFrameGift() {

        if (giftAnim != null) {
            giftAnim.start();//启动动画
            // The end is timed from the summed per-frame durations, e.g. 25 frames of 40 ms give
            // 1000 ms before animationEnd runs.
            int totalTime = 0;
            for (int i = 0; i < giftAnim.getNumberOfFrames(); i++)
                totalTime += giftAnim.getDuration(i);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animationEnd();
                }
            }, totalTime);
        }
    }

    private void animationEnd() {
        // Bitmaps are recycled before the listener runs; removeCallbacksAndMessages(null) then
        // clears every pending runnable and message on this handler, including an end runnable
        // still scheduled from an earlier playback.
        clearAnimaBitmap();
        if (listener != null) {
            listener.onAnimationEnd(FrameGiftView.this);
        }

        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 返回带颜色的部分字符串
     */
    private SpannableString getSpannableMessage(String str) {
        SpannableString ss = new SpannableString(str);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFb72e"));
        // Colours characters from index 3 to the end; for a string shorter than three characters
        // this range is invalid and setSpan throws.
        ss.setSpan(colorSpan, 3, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
