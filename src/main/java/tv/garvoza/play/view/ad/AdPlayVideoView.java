/*
 * Shows an ad video over the player, with a cover image, a looping animation, a close button and a
 * countdown, all inflated from one layout. `init` starts a two-second timer and requests the ad
 * list for `scid`. Each entry with a non-empty video URL goes to `playVideo`, which uses a cached
 * file if one exists and otherwise streams the URL while a service downloads it; each entry's link
 * data also installs a touch handler. Completion, playback error, the end of the countdown, the
 * close button, a failed or empty response and an expired timer all end in `removeView`, which
 * cancels pending timers, stops the video and reports `adEnd`. Call `setScid` before `init`,
 * because the request reads `scid` when it starts.
 */
package tv.garvoza.play.view.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yizhibo.custom.ImageLoader;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.garvoza.base.callback.BitmapLoadCallback;
import tv.garvoza.base.security.SecDataHelper;
import tv.garvoza.base.util.FileCacheUtil;
import tv.garvoza.base.util.HashUtil;
import tv.garvoza.play.R;
import tv.garvoza.play.activity.TransparentActivity;
import tv.garvoza.play.bean.AdBean;
import tv.garvoza.play.bean.AdVideoBean;
import tv.garvoza.play.net.AdVideoRequest;
import tv.garvoza.play.service.DownLoadPlayADServer;
import tv.garvoza.play.view.IjkVideoView;

public class AdPlayVideoView extends RelativeLayout implements View.OnClickListener{
    private Context context;
    private String cover;
    private ImageView ad_cover;
    private Handler handler;

    /**
     * Seconds of countdown once the first frame renders; `timeDown` decrements it once per second.
     */
    private int time = 5;
    /**
     * Seconds the ad request has before the view gives up; `responseTimeDown` decrements it.
     */
    private int noResponseTime = 2;
    private String scid;
    /**
     * Set by the request callback and read by the timer when it expires, so an answer of any kind
     * stops the timer from closing the ad.
     */
    private boolean isResponse;

    private IjkVideoView mVideoView;
    private SimpleDraweeView anim_ad_play;
    private LinearLayout ad_close_layout;
    private TextView down_time_tv;

    public AdPlayVideoView(Context context) {
        super(context);
        this.context = context;
        // The layout is inflated in the constructor, so every child view exists before any setter
        // runs.
        findView();
    }

    private void findView(){
        LayoutInflater.from(context).inflate(R.layout.view_ad_play, this);
        mVideoView = (IjkVideoView)findViewById(R.id.ad_video_view);
        ad_cover = (ImageView)findViewById(R.id.ad_cover);
        anim_ad_play = (SimpleDraweeView)findViewById(R.id.anim_ad_play);
        ad_close_layout = (LinearLayout)findViewById(R.id.ad_close_layout);
        down_time_tv = (TextView)findViewById(R.id.down_time_tv);
        ad_close_layout.setOnClickListener(this);
        // The video view's clicks reach `onClick` but do nothing there; taps on it are handled by
        // the touch listener set in `videoLink`.
        mVideoView.setOnClickListener(this);
        //加载动图
        Uri uri = Uri.parse("asset:///anim_ad_play.webp");
        // The old controller is passed so Fresco can reuse it instead of building a new one.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setOldController(anim_ad_play.getController())
                .setUri(uri)
                .build();
        anim_ad_play.setController(controller);
        // This handler uses the Looper of the thread that runs the constructor, and both
        // countdowns and the cover update post to it.
        handler = new Handler();
        isResponse = false;
    }

    /**
     * The timer starts before the request, so a request that never answers still closes the ad
     * after about two seconds.
     */
    public void init(){
        //倒计时 如果这两秒内没有得到响应 结束广告
        responseTimeDown();
        initData();
    }

    /**
     * The bitmap is set through `handler` so that the view update runs on the handler's thread; on
     * failure the cover stays as it was.
     */
    private void loadCoverImg(){
        ImageLoader imageLoader = new ImageLoader();
        imageLoader.load(context, cover, null, new BitmapLoadCallback() {
            @Override
            public void onSuccess(final Bitmap bitmap) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ad_cover.setImageBitmap(bitmap);
                    }
                });
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void initData(){
        new AdVideoRequest(){
            @Override
            public void onFinish(boolean result, String message, AdVideoBean adVideoBean) {
                // Set before any check, so even a failed result counts as an answer; each failure
                // path then closes the ad itself.
                isResponse = true;
                if(result){
                    List<AdBean> adBeanList = adVideoBean.getList();
                    // An empty list closes the ad straight away.
                    if(adBeanList.size() == 0){
                        removeView();
                        return;
                    }
                    boolean played = false;
                    for (AdBean adBean:adBeanList){
                        try {
                            JSONObject res_data = new JSONObject(adBean.getRes_data());
                            // The value is discarded, but a missing or non-integer "t" throws
                            // here, so the whole entry is skipped, its link handler included.
                            res_data.getInt("t");
                            String url = res_data.getString("d");
                            // `playVideo` runs once for every entry with a URL, so with several
                            // such entries each call replaces the previous URI and listeners.
                            if(!TextUtils.isEmpty(url)){
                                playVideo(url);
                                played = true;
                            }
                            // This runs even when the URL is empty, and each call replaces the
                            // touch listener, so the last entry that parses wins.
                            videoLink(adBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // `played` stays false when every entry lacked a URL or failed to parse, and
                    // the ad then closes.
                    if(!played){
                        removeView();
                    }
                }else{
                    removeView();
                }
            }
        }.start(scid);
    }

    /**
     * Parses `link_data` and `ext_data`; if either fails to parse, no touch handler is installed
     * and taps do nothing.
     */
    private void videoLink(final AdBean adBean){
        if(adBean == null || mVideoView == null){
            return;
        }
        JSONObject linkDate = null;
        JSONObject extDate = null;
        try {
            linkDate = new JSONObject(adBean.getLink_data());
            extDate = new JSONObject(adBean.getExt_data());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // `optString` gives "" and `optInt` gives 0 for missing keys, so a missing "state" behaves
        // like 0 and a missing "t" takes the final else branch.
        final String linkType = linkDate.optString("t");
        final String link = linkDate.optString("d");
        final int isShare = extDate.optInt("state");
        final String cover = extDate.optString("cover");
        final String weibo = extDate.optString("weibo");
        final String weixin = extDate.optString("weixin");
        final String weixinCircle = extDate.optString("weixinCircle");
        final String qq = extDate.optString("qq");
        final String qZone = extDate.optString("qZone");
        // Returning false leaves the event to the view's own handling, and removeView runs only
        // when the finger is lifted.
        mVideoView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() != MotionEvent.ACTION_UP){
                    return false;
                }
                removeView();
                // For "-1" a tap only closes the ad; any other type first starts
                // `TransparentActivity`, then the target activity.
                if(!linkType.equals("-1")){
                    Intent transparentapIntent = new Intent(context, TransparentActivity.class);
                    context.startActivity(transparentapIntent);
                    if(linkType.equals("0")){
                        Intent intent = new Intent();
                        intent.setAction("tv.garvoza.WebActivity");
                        // A link value of "page" becomes "page?secdata=" followed by the value
                        // from `SecDataHelper`.
                        intent.putExtra("url",link + "?secdata=" + SecDataHelper.getSecData());
                        if(isShare == 0){
                            intent.putExtra("is_share", "0");
                        }else if(isShare == 1){
                            intent.putExtra("is_share", "1");
                            intent.putExtra("cover", cover);
                            intent.putExtra("share_url",link);
                            intent.putExtra("weibo_other",weibo);
                            intent.putExtra("weixin_other",weixin);
                            intent.putExtra("weixinCircle_other",weixinCircle);
                            intent.putExtra("qq_other",qq);
                            intent.putExtra("qZone_other",qZone);
                        }
                        context.startActivity(intent);
                        listener.jumpOut();
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("tv.garvoza.GetPushInfoActivity");
                        intent.putExtra("type", linkType);
                        intent.putExtra("data", link);
                        context.startActivity(intent);
                        listener.jumpOut();
                    }
                }
                return false;
            }
        });
    }

    //设置视频播放地址
    private void playVideo(String url){
        // A cache hit is a file in the adPlay directory named after the hash of the URL plus
        // ".mp4".
        File file = checkVideoFile(url);
        if(file == null){
            mVideoView.setVideoURI(Uri.parse(url));
            //文件下载
            Intent serverIntent = new Intent(context, DownLoadPlayADServer.class);
            serverIntent.putExtra("url",url);
            context.startService(serverIntent);
        }else{
            mVideoView.setVideoURI(Uri.parse("file://"+file.getPath()));
        }
        // The ad is closed only when a listener is set; returning true marks the error as handled.
        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                if(listener != null){
                    removeView();
                }
                return true;
            }
        });
        mVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                // The loading animation and cover stay up until the first video frame renders, and
                // only then does the countdown start.
                if(what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
                    anim_ad_play.setVisibility(View.GONE);
                    ad_cover.setVisibility(View.GONE);
                    timeDown();
                }
                return true;
            }
        });
        mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                removeView();
            }
        });
        mVideoView.start();
    }

    //2秒后没有得到网络请求的响应，直接显示主界面
    private void responseTimeDown(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                noResponseTime--;
                if(noResponseTime > 0){
                    responseTimeDown();
                }else{
                    if(isResponse == false){
                        removeView();
                    }
                }
            }
        },1000);
    }

    /**
     * With `time` at 5 the label shows 4, 3, 2, 1, 0 at one-second steps, and `removeView` runs on
     * the tick that reaches 0.
     */
    private void timeDown(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                time--;
                down_time_tv.setText(""+time);
                if(time > 0){
                    timeDown();
                }else{
                    removeView();
                }
            }
        },1000);
    }

    public void setScid(String scid){
        this.scid = scid;
    }

    public void setCover(String cover){
        this.cover = cover;
        loadCoverImg();
    }

    private AdPlayVideoListener listener;

    public void setListener(AdPlayVideoListener listener){
        this.listener = listener;
    }

    public interface AdPlayVideoListener{
        //广告结束时，调用
        void adEnd();
        void jumpOut();
    }

    /**
     * Scans files in order and deletes each non-matching file it meets before the match; files
     * after the match are left alone, and with no match every file is deleted.
     */
    private File checkVideoFile(String url){
        File[] fileArray = getAllAdFile();
        if(fileArray == null || fileArray.length == 0){
            return null;
        }
        for (File file:fileArray){
            if(file.getName().equals(HashUtil.hash(url) + ".mp4")){
                return file;
            }else{
                FileCacheUtil fileCacheUtil = new FileCacheUtil();
                fileCacheUtil.deleteFile(file);
            }
        }
        return null;
    }

    /**
     * Returns null when the adPlay directory is missing, is not a directory or has no files, so
     * callers check only for null or empty.
     */
    private File[] getAllAdFile(){
        FileCacheUtil fileCacheUtil = new FileCacheUtil();
        File adfile = new File(fileCacheUtil.getCacheDir(context), "/adPlay/");
        if(!adfile.exists() || !adfile.isDirectory()){
            return null;
        }else{
            File[] allFiles = adfile.listFiles();
            if(allFiles == null || allFiles.length == 0){
                return null;
            }
            return allFiles;
        }
    }

    public void removeView(){
        // Passing null removes every pending callback, so neither countdown can fire after the ad
        // has ended.
        handler.removeCallbacksAndMessages(null);
        if(mVideoView != null){
            mVideoView.setVisibility(GONE);
            stopVideo();
        }
        // Nothing here guards against repeated calls: a tap followed by completion, for example,
        // reports `adEnd` twice.
        if(listener != null){
            listener.adEnd();
        }
    }

    public void stopVideo(){
        // Stopping and releasing run on a new thread, so `removeView` returns without waiting for
        // the player.
        Thread thread = new Thread(){
            @Override
            public void run() {
                mVideoView.stopPlayback();
                mVideoView.stopBackgroundPlay();
                mVideoView.release(true);
            }
        };
        thread.start();
    }


    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.ad_close_layout){
            removeView();
        }
    }
}
