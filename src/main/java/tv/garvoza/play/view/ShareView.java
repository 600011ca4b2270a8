/*
 * Share panel with five buttons for Weibo, WeChat chat, WeChat moments, QQ and QQ Zone.
 * setLiveBean loads the room's cover as the share image and starts two requests: one fills the
 * per-channel texts with the host's nickname, the other builds the live page link from the app
 * config. On a click, a share helper class is loaded by reflection and given the context, then the
 * matching helper method is invoked with text, image and a link carrying a secdata query. The
 * buttons use whatever has arrived, so before the requests finish the texts and link are still
 * null.
 */
package tv.garvoza.play.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import tv.garvoza.base.bean.APPConfigBean;
import tv.garvoza.base.bean.LiveBean;
import tv.garvoza.base.security.SecDataHelper;
import tv.garvoza.base.view.ToastUtil;
import tv.garvoza.play.R;
import tv.garvoza.play.bean.ShareBean;
import tv.garvoza.play.net.AppConfigRequest;
import tv.garvoza.play.net.GetShareInfoRequest;

public class ShareView extends RelativeLayout implements View.OnClickListener{
	
	private Button shareWeibo,shareWeixin,shareWeixinFriend,shareQq,shareQqZone;
	/**
	 * Null until setLiveBean runs, which fills it with a copy of the decoded cover or else the
	 * launcher icon.
	 */
	private Bitmap mShareBitmap;//分享的图片
	private LiveBean mLiveBean;
    private APPConfigBean appConfigBean;// app配置的一些信息
    private ShareBean mShareBean;// 分享需要的一些数据
	
	/**
	 * Joins share text and link with nothing in between.
	 */
	public static String SHARE_WEIBO_TXT = "%s%s";
	public String weibo_tv,weixin_tv,weixinCircle_tv,qq_tv,qZone_tv;
	public String livePlayUrl;// 分享链接的地址
    public boolean isWechat;
    public boolean isQq;
    /**
     * Loaded on the first click; if loading fails it stays null and each later click tries again.
     */
    Class<?> shareClass = null;
    Object shareUtil;
    public String downloadUrl;

	public ShareView(Context context) {
		super(context);
		initView(context);
	}
	
	public ShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public ShareView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context){
		LayoutInflater.from(context).inflate(R.layout.share_view, this);
		findView();
		setListener();
	}
	
	/**
	 * Must be called before any click, since every share method reads mLiveBean directly or
	 * through the texts and link built from it.
	 */
	public void setLiveBean(LiveBean liveBean){//获取liveBean数据
		this.mLiveBean = liveBean;
		
		//分享图片
		ImageRequest imageRequest = ImageRequest.fromUri(mLiveBean.getCovers().getB());
		// Fetches the large cover (getB) decoded through Fresco's shared image pipeline.
		DataSource<CloseableReference<CloseableImage>> source = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, getContext());
		try {
			// With CallerThreadExecutor, the subscriber runs on whatever thread delivers the
			// result. The launcher icon is used until a bitmap arrives.
			source.subscribe(new BaseBitmapDataSubscriber() {
				
				@Override
				public void onNewResultImpl(@Nullable Bitmap bitmap) {
					if(bitmap != null){
						// The pipeline releases its bitmap after this call, so a copy is kept.
						Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
						if (copy != null) {
							mShareBitmap = copy;
						}
					}
				}
				
				@Override
				public void onFailureImpl(DataSource dataSource) {
				}
			}, CallerThreadExecutor.getInstance());
		}finally{
			// If no bitmap arrived during subscribe, or its copy failed, the launcher icon is
			// decoded so a share has an image right away.
			if (mShareBitmap == null) {
            	mShareBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_launcher);
            }
			// A finished source is closed here. An unfinished one is closed by the subscriber once
			// its result arrives, and that result then replaces the fallback.
			if (source != null && source.isFinished()) {
				source.close();
			}
		}
		// Both requests start right after the image fetch is subscribed, without waiting for it,
		// and write their results into the public text and link fields.
		getShareText(mLiveBean.getScid());// 获取分享内容
        getConfig();// 获取分享需要的app的配置；比如网页
	}
	
	private void findView(){
		
		shareWeibo = (Button) findViewById(R.id.share_weibo);
		shareWeixin = (Button) findViewById(R.id.share_weixin);
		shareWeixinFriend = (Button) findViewById(R.id.share_weixinfriend);
		shareQq = (Button) findViewById(R.id.share_qq);
		shareQqZone = (Button) findViewById(R.id.share_qq_zone);
		
	}
	
	private void setListener(){
		shareWeibo.setOnClickListener(this);
		shareWeixin.setOnClickListener(this);
		shareWeixinFriend.setOnClickListener(this);
		shareQq.setOnClickListener(this);
		shareQqZone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

	    // The helper is built through its no-argument constructor and given this view's context;
	    // any failure is only printed, leaving shareClass or shareUtil unset.
	    if(shareClass == null){
            try {
                shareClass = Class.forName("com.yixia.live.utils.third.ShareUtil");
                shareUtil = shareClass.newInstance();
                shareClass.getMethod("setContext",Context.class).invoke(shareUtil,getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
		int id = v.getId();
		if (id == R.id.share_weibo) {// 微博分享
			weibo();
		} else if (id == R.id.share_weixin) {// 微信分享
			weixin();
		} else if (id == R.id.share_weixinfriend) {// 微信朋友圈分享
			weixinFriend();
		} else if (id == R.id.share_qq) {// QQ分享
			qq();
		} else if (id == R.id.share_qq_zone) {// QQ空间分享
			qqZone();
		}
	}

    /**
     * Any failure, such as a null shareClass or a null appConfigBean, is caught below and only
     * printed, so the tap has no visible effect.
     */
    private void weibo() {
        try {
            // The text is weibo_tv followed by the resource suffix formatted with the live link
            // and download URL: text "abc" and suffix "xyz" give "abcxyz". String.format renders a
            // null weibo_tv as "null".
            shareClass.getMethod("checkShareToWeibo",String.class,Bitmap.class,String.class,int.class,long.class
                    ,boolean.class,String.class,int.class).invoke(shareUtil,getShareLinkTxt
                    (weibo_tv, getResources().getString(R.string.xktv_share_weibo_suffix_txt, livePlayUrl, appConfigBean.getDownload_url ())),
                    mShareBitmap,livePlayUrl + "?secdata=" + SecDataHelper.getSecData(),0,mLiveBean.getMemberid(),true,mLiveBean.getScid(),1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void weixin() {
        // The first argument is false here and true in weixinFriend, each paired with its own
        // text; the field keeps the value last used.
        isWechat = false;
        try {
            shareClass.getMethod("sendVideoToWeiXin",boolean.class,Bitmap.class,String.class,
                    String.class).invoke(shareUtil,isWechat,mShareBitmap,livePlayUrl + "?secdata=" +
                    SecDataHelper.getSecData(),weixin_tv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void weixinFriend() {
        isWechat = true;
        try {
            shareClass.getMethod("sendVideoToWeiXin",boolean.class,Bitmap.class,String.class,
                    String.class).invoke(shareUtil,isWechat,mShareBitmap,livePlayUrl + "?secdata=" +
                    SecDataHelper.getSecData(),weixinCircle_tv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void qq() {
        // isQq only records which QQ button was used last, because the call below does not pass
        // it.
        isQq = true;
        try {
            // Shares a fixed title string, the QQ text, the secdata link and the cover URL rather
            // than the bitmap.
            shareClass.getMethod("doShareToQQForText",String.class,String.class,String.class,
                    String.class).invoke(shareUtil,"一直播",qq_tv,livePlayUrl + "?secdata=" +
                                    SecDataHelper.getSecData(),mLiveBean.getCovers().getB());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void qqZone() {
        isQq = false;
        try {
            shareClass.getMethod("doShareToQQZoneForText",String.class,String.class,String.class,
                    String.class).invoke(shareUtil,"一直播",qZone_tv,livePlayUrl + "?secdata=" +
                                    SecDataHelper.getSecData(),mLiveBean.getCovers().getB());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Formats with SHARE_WEIBO_TXT, which is public and non-final, so the result follows any
	 * change to that pattern.
	 */
	public static String getShareLinkTxt(String shareTxt, String link) {
	        shareTxt = String.format(SHARE_WEIBO_TXT, shareTxt,link);
	        return shareTxt;
    }

    /**
     * Each channel's {nickname} placeholder becomes the host's nickname: "{nickname} is live" with
     * nickname Ann gives "Ann is live". String.valueOf renders a null nickname as "null", and
     * texts the server leaves null stay null.
     */
    public void getShareText(String scid){
		new GetShareInfoRequest(){

			@Override
			public void onFinish(boolean success, String errno, ShareBean rtn) {
				// A success with a null body changes nothing; a failure shows errno after an error
				// label.
				if(success){
					mShareBean = rtn;
					if (mShareBean != null) {
						weibo_tv = rtn.getWeibo();
						if (weibo_tv != null) {
							// Every "{nickname}" is replaced with the nickname. The rest of the
							// server text is kept as it is.
							if(weibo_tv.contains("{nickname}")){
								weibo_tv = weibo_tv.replace("{nickname}", String.valueOf(mLiveBean.getNickname()));
							}
						}
						weixin_tv = rtn.getWeixin();
						if (weixin_tv != null) {
							if(weixin_tv.contains("{nickname}")){
								weixin_tv = weixin_tv.replace("{nickname}", String.valueOf(mLiveBean.getNickname()));
							}
						}
						weixinCircle_tv = rtn.getWeixinCircle();
						if (weixinCircle_tv != null) {
							if(weixinCircle_tv.contains("{nickname}")){
								weixinCircle_tv = weixinCircle_tv.replace("{nickname}", String.valueOf(mLiveBean.getNickname()));
							}
						}
						qq_tv = rtn.getQq();
						if (qq_tv != null) {
							if(qq_tv.contains("{nickname}")){
								qq_tv = qq_tv.replace("{nickname}", String.valueOf(mLiveBean.getNickname()));
							}
						}
						qZone_tv = rtn.getqZone();
						if (qZone_tv != null) {
							if(qZone_tv.contains("{nickname}")){
								qZone_tv = qZone_tv.replace("{nickname}", String.valueOf(mLiveBean.getNickname()));
							}
						}
					}

				}else{
					ToastUtil.show(getContext(), "错误" + errno);
				}
			}
		}.start(scid);
	}

    /**
     * Only a successful, non-null reply is used; otherwise appConfigBean, livePlayUrl and
     * downloadUrl keep their previous values.
     */
    private void getConfig() {
        new AppConfigRequest(){

            @Override
            public void onFinish(boolean success, String errno, APPConfigBean rtn) {
                super.onFinish(success, errno, rtn);
                if(success){
                    if (rtn == null) {
                        return;
                    }
                    appConfigBean = rtn;
                    livePlayUrl = appConfigBean.getLive_play_url();
                    if (livePlayUrl != null) {
                        // The same placeholder rule applies here. "{scid}" is replaced with the
                        // room's scid.
                        if(livePlayUrl.contains("{scid}")){
                            livePlayUrl = livePlayUrl.replace("{scid}", String.valueOf(mLiveBean.getScid()));
                        }
                    }
                    // downloadUrl is stored on its own, although weibo reads the download URL from
                    // appConfigBean directly.
                    downloadUrl = appConfigBean.getDownload_url();
                }
            }
        }.start();
    }

}
