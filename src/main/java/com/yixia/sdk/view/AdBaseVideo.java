/*
 * Base view for ads whose resource is a video, used by splash, live and video ads; it owns a
 * VideoPlayer, a VideoDownLoader and a loading spinner. showVideoAd is the entry point: it decides
 * from the cache manager's sizes and the cached file whether the video counts as downloaded, and
 * if so wires the player callbacks, adds a first-frame cover and plays from the media cache;
 * otherwise it starts a download, and the download callback later sets isDownloadComplete and
 * calls showAd, which subclasses override. Player callbacks drive start and completion reports,
 * the one-time icon view, listener events and closing.
 */
package com.yixia.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yixia.hash.UrlHashUtil;
import com.yixia.sdk.image.ImageLoader;
import com.yixia.sdk.image.ImageLoadResult;
import com.yixia.sdk.cache.video.VideoCacheManager;
import com.yixia.sdk.listener.LiveListener;
import com.yixia.sdk.listener.SplashListener;
import com.yixia.sdk.listener.VideoListener;
import com.yixia.sdk.loader.Loader.AdType;
import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.model.IconPosition;
import com.yixia.sdk.model.XResponseEntity;
import com.yixia.sdk.view.player.DownLoadCallBack;
import com.yixia.sdk.view.player.VideoDownLoader;
import com.yixia.sdk.view.player.VideoPlayer;
import com.yixia.sdk.view.player.VideoPlayerCallback;
import com.yixia.sdk.view.progressbar.CircularProgress;
import com.yixia.util.DirMgmt;
import com.yixia.util.DisplayUtil;
import com.yixia.util.FileUtils;
import com.yixia.util.Log2;

import java.io.File;

/**
 * 资源为视频的广告类的基类
 */
public abstract class AdBaseVideo extends AdBaseView {

    /**
     * Kept per view, so one view's download result does not change playVideo for the others.
     */
    protected volatile boolean isDownloadComplete = false;

    /**
     * Log tag for the completion path in onComplete.
     */
    private static String pauseTag = "videoAdPause";

    /**
     * Cover built from the cached file; onPrepared hides it once the player is ready.
     */
    protected ImageView mVideoFirstFrame;

    protected int mSecond;

    /**
     * Created only for LIVE and VIDEO ads that still need a download; hidden on prepare, download
     * completion or close.
     */
    private CircularProgress progressBar;
    /**
     * Media work directory; cached videos live here as the URL hash plus ".mp4".
     */
    protected File cacheVideoDir;
    private VideoDownLoader videoDownloader;

    /**
     * prepareVideo wires callbacks and adds the cover only while this is false.
     */
    protected volatile boolean isInitPlayerDone;

    private VideoPlayer videoPlayer;

    /**
     * Flipped once in onShow, so the close event and the icon view are added only on the first
     * show.
     */
    protected volatile boolean isHasIcon = false; //判断是否已经添加iconView

    /**
     * Set to this view itself, so releasePlayer detaches the whole ad from its parent.
     */
    private ViewGroup adContainer;  //视频播放器容器类

    /**
     * Local file that playVideo plays; showVideoAd sets it to the cached .mp4 path.
     */
    private String videoPath;

    @Override
    protected abstract AdType getAdType();

    @Override
    public abstract <T> T getListener();

    /**
     * Every constructor resolves the media directory and then calls initPlayer, which builds the
     * player and downloader from the inherited mContext, adType and adSize.
     */
    public AdBaseVideo(Context context, String cid) {
        super(context, cid);
        cacheVideoDir = new File(DirMgmt.getInstance().getPath(DirMgmt.WorkDir.MEDIA));
        initPlayer();
    }

    public AdBaseVideo(Context context, String cid, AdSize adSize) {
        super(context, cid, adSize);
        cacheVideoDir = new File(DirMgmt.getInstance().getPath(DirMgmt.WorkDir.MEDIA));
        initPlayer();
    }


    public AdBaseVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        cacheVideoDir = new File(DirMgmt.getInstance().getPath(DirMgmt.WorkDir.MEDIA));
        initPlayer();
    }

    public AdBaseVideo(Context context, XResponseEntity xResponseEntity) {
        super(context, xResponseEntity);
        cacheVideoDir = new File(DirMgmt.getInstance().getPath(DirMgmt.WorkDir.MEDIA));
        initPlayer();
    }

    /**
     * This one also reassigns cid, mContext and adSize from its arguments before initPlayer reads
     * them.
     */
    public AdBaseVideo(Context context, XResponseEntity xResponseEntity, AdSize adSize) {
        super(context, xResponseEntity, adSize);
        cacheVideoDir = new File(DirMgmt.getInstance().getPath(DirMgmt.WorkDir.MEDIA));
        cid = xResponseEntity.getCid();
        this.mContext = context;
        this.adSize = adSize;
        initPlayer();
    }


    /**
     * Creates the downloader on demand so registering never sees a null downloader.
     */
    protected void register(){
        if(videoDownloader == null){
            initDownloader();
        }
        videoDownloader.register();
    }

    /**
     * Does nothing when no downloader exists.
     */
    protected void unRegister(){
        if(videoDownloader != null){
            videoDownloader.unRegister();
        }
    }

    /**
     * Reuses an existing downloader but always installs a fresh callback: completion marks this
     * view downloaded, calls showAd so the subclass can retry playback, and hides the spinner;
     * close clears the flag, fires the close listener and hides the spinner.
     */
    private void initDownloader() {
        if(videoDownloader == null) {
            videoDownloader = new VideoDownLoader(mContext, adType);
        }
        videoDownloader.setDownLoadCallBack(new DownLoadCallBack() {

            @Override
            public void onDownloadComplete() {
                isDownloadComplete = true;  //视频缓存完毕则变为true
                showAd();
                hideProgressBar();  //视频缓存完毕 隐藏loading
            }

            @Override
            public void onClosed() {
                isDownloadComplete = false; //视频缓存尚未完毕则变为false
                setOnCloseListener();
                hideProgressBar();
            }
        });

    }

    /**
     * Only LIVE ads set up the image ad here; the player view itself is added later by
     * initPlayerCallback, not here.
     */
    private void initPlayer() {
        adContainer = this;

        videoPlayer = new VideoPlayer(mContext, adType, adSize);

        if(adType == AdType.LIVE) { //直播加载底部广告
            initImageAd();
        }

        initDownloader();
    }

    /**
     * Called from prepareVideo, so the player joins the layout only once a cached file is about to
     * play; it is added before the cover so the cover draws on top.
     */
    private void initPlayerCallback() {

        videoPlayer.setmPlayerCallBack(new VideoPlayerCallback() {
            @Override
            public void onPrepared() {
                hideProgressBar();
                if(mVideoFirstFrame != null)        //视频一旦加载完毕，隐藏第一帧图片
                    mVideoFirstFrame.setVisibility(GONE);
            }

            @Override
            public void onStart() {
                mCurrentIdea.reportVideoStart(AdBaseVideo.this);
            }

            @Override
            //加载关闭按钮
            public void onShow() {
                if (!isHasIcon) {//控制只显示一次iconView
                    sendCloseAdEvent(); //包含判断是否需要显示关闭按钮
                    addIconView();
                    isHasIcon = !isHasIcon;//视频广告的iconview一定会添加至布局中
                }

                // getListener is generic and the assignment picks the cast, so the listener
                // supplied by the subclass must match adType.
                if (adType == AdType.SPLASH) {
                    SplashListener splashListener = getListener();
                    if (splashListener != null) splashListener.onAdShow();
                } else if (adType == AdType.LIVE) {
                    LiveListener liveListener = getListener();
                    if (liveListener != null) liveListener.onAdShow();
                } else if (adType == AdType.VIDEO) {
                    VideoListener videoListener = getListener();
                    if (videoListener != null) videoListener.onAdShow();
                }
            }

            @Override
            public void onComplete() {
                // Only LIVE and VIDEO stop the player and report completion; the end of a SPLASH
                // video is ignored here.
                if(adType == AdType.LIVE || adType == AdType.VIDEO) {
                    Log2.d(pauseTag,"setOnCompletionListener start");
                    if(videoPlayer != null) {
                        videoPlayer.stop();
                    }
                    setOnCompletionListener();
                    if(mCurrentIdea != null) {
                        mCurrentIdea.reportVideoComplete(AdBaseVideo.this);
                    }
                }
            }

            @Override
            public void onClose() {
                // Fires the close listener, then releases the player and removes this view from
                // its parent.
                setOnCloseListener();
                releasePlayer();
            }
        });

       addView(videoPlayer);
    }

    public boolean isInitPlayerDone() {
        return isInitPlayerDone;
    }

    //视频播放完毕回调
    public void onComplete() {
        // Lets a caller end a VIDEO ad through the same completion path the player uses; other ad
        // types are ignored.
        if(adType == AdType.VIDEO && videoPlayer != null && videoPlayer.getPlayerCallBack() != null) {
            videoPlayer.getPlayerCallBack().onComplete();
            videoPlayer.stop();
        }
    }

    protected void playVideo() {
        // Plays nothing until the path is set and this view's download flag is true.
        if(!TextUtils.isEmpty(getmVideoPath()) && isDownloadComplete) {
            videoPlayer.play(getmVideoPath());
        }
    }

    public void setmVideoPath(String mVideoPath) {
        this.videoPath = mVideoPath;
    }

    public String getmVideoPath() {
        return videoPath;
    }

    /**
     * Wires the callbacks, then adds a first-frame cover from the local path; for SPLASH the cover
     * depends on the idea's source type.
     */
    private void prepareVideo() {
        if(!isInitPlayerDone()) {
            String path = getmVideoPath();
            initPlayerCallback();
            if(adType == AdType.VIDEO) {
                addVideoFirstFrame(path);
            }else if(adType == AdType.LIVE) {
                addVideoFirstFrame(path);
            }else if(adType == AdType.SPLASH) {
                if(mCurrentIdea.getSourceType() == 2) { //判断是否为视频广告
                    addVideoFirstFrame(path);
                }
            }
        }
    }

    /**
     * Empty here; subclasses define showing, and download completion calls it.
     */
    @Override
    protected void showAd() {

    }

    /**
     * Centres a 60 dp square spinner: density 2 and a 720x400 ad give 120 px, leftMargin
     * (720-120)/2 = 300, topMargin (400-120)/2 = 140.
     */
    private void initProgressBar() {
        progressBar = new CircularProgress(mContext);
        mLayoutParams = new RelativeLayout.LayoutParams((int)(60* mDensity), (int)(60* mDensity));
        mLayoutParams.leftMargin = (adSize.width - (int)(60* mDensity))/2;
        mLayoutParams.topMargin = (adSize.height -(int)(60* mDensity))/2;
        progressBar.setLayoutParams(mLayoutParams);
        addView(progressBar);
    }

    private void hideProgressBar() {
        if(progressBar != null){ progressBar.setVisibility(GONE); }
    }

    //显示视频广告
    protected void showVideoAd() {
        // With no current idea the URL stays empty, so the size check is skipped and the name
        // stays empty.
        setVisibility(VISIBLE);
        String videoUrl = "";
        if(mCurrentIdea != null) {
            videoUrl = mCurrentIdea.getSourceVideoUrl();
        }

        addBottomAd();  //加载底部静态广告
        String videoName = "";
        if(!TextUtils.isEmpty(videoUrl)) {
            Long fileSize = VideoCacheManager.getInstance(mContext).getFileSize(videoUrl);
            Long downloadedSize =  VideoCacheManager.getInstance(mContext).getDownloadedSize(videoUrl);
            videoName = UrlHashUtil.hash(videoUrl);

            // Sizes 1000 and 950 give 50 < 100, so it counts as complete; a size of 0 gives 0 < 0
            // and does not. Both Long values unbox here and must be non-null.
            if(fileSize - downloadedSize < fileSize/10){
                isDownloadComplete = true; //视频剩余大小小于十分之一时视为下载完成
            }
        }

        if(videoPlayer != null) {
            // The view's tag must be an Integer or null for this cast.
            Integer tag = (Integer)getTag();
            videoPlayer.setTag(tag);
        }

        // Both conditions must hold; a cached file with too little data downloaded still goes to
        // the download branch.
        if(FileUtils.isFileCached(cacheVideoDir.getAbsolutePath(), videoName) && isDownloadComplete) {   //判断缓存文件夹中是否有对应视频文件
            //调用播放器
            setmVideoPath(cacheVideoDir.getAbsolutePath() + File.separator + videoName + ".mp4");
            prepareVideo();
            playVideo();
        }else{
            // The download uses the same hashed name as the cache lookup, so a later check finds
            // the file.
            videoDownloader.downloadVideo(videoUrl, videoName);
            videoDownloader.postDelayedMsg(0);
            // SPLASH ads wait without a spinner.
            if(adType == AdType.LIVE || adType == AdType.VIDEO) {
                initProgressBar();  //加载缓冲小视图
            }
        }



    }



    /**
     * Does nothing without an idea or image URL; on success it places mImageAd below the video by
     * setting topMargin to the ad height, and load failures are ignored.
     */
    protected void addBottomAd() {
        if(mCurrentIdea == null) {
            return;
        }
        String bottomImgUrl = mCurrentIdea.getSourceImgUrl();
        if(TextUtils.isEmpty(bottomImgUrl)) {
            return;
        }

        ImageLoader.getInstance().load(bottomImgUrl, new ImageLoader.ImageLoadListener() {
            @Override
            public void onLoadSuccess(ImageLoadResult.ImageInfo imageInfo) {
                // The image is dropped if no image view exists.
                if(mImageAd == null)
                    return;

                mImageAd.setImageURI(Uri.parse(imageInfo.path));
                int bottomHeight = adSize.height;
                mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mLayoutParams.topMargin = bottomHeight;
                mImageAd.setLayoutParams(mLayoutParams);
                mImageAd.setTag("BOTTOM_IMAGE");
                addView(mImageAd);

                addAdIcon(IconPosition.RIGHT_DOWN);//默认将底部广告的标签加载至右下角
            }

            @Override
            public void onLoadFailed(ImageLoadResult.ImageLoadError error) {

            }
        });



    }

    /**
     * 添加视频第一帧的封面图片
     */
    protected void addVideoFirstFrame(String path) {
        int width = DisplayUtil.getScreenWidth(mContext);
        // Keeps the ad's aspect ratio at screen width: a 1080 px screen and a 640x360 ad give
        // 1080*360/640 = 607 with integer division; only SPLASH uses this size.
        int height = DisplayUtil.getScreenWidth(mContext) * adSize.height / adSize.width;
        mVideoFirstFrame = new ImageView(mContext);
        mVideoFirstFrame.setScaleType(ImageView.ScaleType.FIT_XY);
        if(adType == AdType.SPLASH){
            mLayoutParams = new RelativeLayout.LayoutParams(width, height);
        }else{
            mLayoutParams = new RelativeLayout.LayoutParams(adSize.width, adSize.height);
        }

        mVideoFirstFrame.setLayoutParams(mLayoutParams);
        // path must name a readable local file, or setDataSource throws.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(path);
        Bitmap bitmap = media.getFrameAtTime(1);//取第一帧，时间单位为微秒
        mVideoFirstFrame.setImageBitmap(bitmap);
        addView(mVideoFirstFrame);

    }

    /**
     * 释放视频播放器资源
     */
    private void releasePlayer() {
        if(videoPlayer != null && adContainer != null) {
            videoPlayer.release();
            // Removing the container takes this whole ad view out of its parent.
            ViewGroup viewGroup = (ViewGroup)adContainer.getParent();
            if(viewGroup != null) {
                viewGroup.removeView(adContainer);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only ACTION_UP can trigger a click, and only when isMoreThanSecond passes; the
        // superclass still receives every event.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:

                if(isMoreThanSecond()) {//非双击
                    adClick();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Empty here; subclasses supply click handling.
     */
    @Override
    public void adClick() {

    }

    @Override
    public void removeTimer() {
        super.removeTimer();
    }

    /**
     * fragment或actvity中的pause
     */
    public void pause(String pause){
        // Unlike pause(), this does not call super and expects the player to exist.
        videoPlayer.pause(pause);
        if(iconManager != null) {
            iconManager.removeTimer();//防止暂停时iconview弹出
        }
    }

    /**
     * activity 的pause
     */
    @Override
    public void pause() {
        // The superclass pauses first, then the player if there is one.
        super.pause();
        if(videoPlayer!=null){
            videoPlayer.pause();
        }
    }

    /**
     * fragment或activity的resume
     */
    @Override
    public void resume() {
        super.resume();
        if(videoPlayer!=null){
            videoPlayer.resume();
        }
    }


    /**
     * Empty; playback resumes through resume() instead.
     */
    @Override
    public void onResume(){

    }


    @Override
    public void onDestroy() {
        // Clears iconManager, so sendCloseAdEvent must not run after this.
        if (iconManager != null) {
            iconManager.removeTimer();
            iconManager = null;
        }
    }


    @Override
    protected void sendCloseAdEvent() {
        super.sendCloseAdEvent();
        // Requires iconManager to be non-null at this point.
        iconManager.postDelayed(1000);
    }
}
