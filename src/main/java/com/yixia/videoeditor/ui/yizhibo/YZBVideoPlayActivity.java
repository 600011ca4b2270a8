/*
 * Extends the base video play screen with loading by id and sharing. onCreate first tries the base
 * initData; when that returns false, it fetches the video info by the intent's "scid" extra. A
 * valid reply is stored in liveBean, and then initView and setListener run. onShareClick fetches
 * the app config to get a share URL template, fills in the scid, and opens the share sheet with a
 * title and nickname caption.
 */
package com.yixia.videoeditor.ui.yizhibo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ToastUtils;
import com.yixia.videoeditor.share.utils.FeedUtils;

import tv.garvoza.base.bean.APPConfigBean;
import tv.garvoza.base.bean.LiveBean;
import tv.garvoza.base.view.ToastUtil;
import tv.garvoza.play.activity.VideoPlayActivity;
import tv.garvoza.play.net.AppConfigRequest;
import tv.garvoza.play.net.GetVideoInfoRequest;

public class YZBVideoPlayActivity extends VideoPlayActivity {

    /**
     * Blocks a second share click while a config request is in flight; it is set before the
     * request starts and cleared in onFinish whether or not the request succeeded.
     */
    boolean requesting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!initData()) {
            loadVideoInfo(getIntent().getStringExtra("scid"));
        }
    }

    @Override
    public void onShareClick(View view) {
        if (liveBean == null) {
            return;
        }

        // A viewer with isblack equal to 1 gets a toast and no share request is made.
        if (liveBean.getIsblack() == 1) {
            ToastUtil.show(context, "你被主播列入黑名单");
            return;
        }

        if (requesting) {
            return;
        }

        requesting = true;
        new AppConfigRequest() {
            @Override
            public void onFinish(boolean isSuccess, String msg, APPConfigBean bean) {
                super.onFinish(isSuccess, msg, bean);
                requesting = false;
                if (isSuccess) {
                    // A successful reply with a null bean ends silently, with no toast.
                    if (bean != null) {
                        String url = bean.getLive_play_url();
                        if (!StringUtils.isEmpty(url)) {
                            // The template may use a {scid} placeholder or %s; both end up as the
                            // format argument. For example, play/{scid} becomes play/%s, which
                            // gives play/abc for scid abc.
                            if (url.contains("{scid}")) {
                                url = url.replace("{scid}", "%s");
                            }
                            url = String.format(url, liveBean.getScid());
                            StringBuilder stringBuilder = new StringBuilder();
                            // The caption is the title, then a full-width comma and @, then the
                            // nickname.
                            stringBuilder.append(liveBean.getTitle()).append("，@").append(liveBean.getNickname());
                            // FeedUtils is created on the first share and reused for later ones.
                            if (feedUtils == null) {
                                feedUtils = new FeedUtils(YZBVideoPlayActivity.this);
                            }
                            feedUtils.showWebViewShare(url, stringBuilder.toString(), liveBean.getAvatar(), true);

                        } else {
                            ToastUtils.show(context, "获取分享地址失败,请稍候再试");
                        }
                    }

                } else {
                    ToastUtils.show(context, "获取分享地址失败,请稍候再试");
                }
            }
        }.start();
    }

    private void loadVideoInfo(String scid) {
        new GetVideoInfoRequest() {
            @Override
            public void onFinish(boolean isSuccess, String errorMsg, LiveBean liveBean) {
                if (!isSuccess || liveBean == null) {
                    ToastUtil.show(context, errorMsg);
                    return;
                }
                // A status above 10 requires a non-empty playurl, otherwise a non-empty m3u8url.
                // For example, status 11 checks playurl.
                if (liveBean.getStatus() > 10) {
                    if (TextUtils.isEmpty(liveBean.getPlayurl())) {
                        ToastUtil.show(context, "地址错误");
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(liveBean.getM3u8url())) {
                        ToastUtil.show(context, "地址错误");
                        return;
                    }
                }
                // The parameter shadows the field, so the reply is assigned to the activity
                // explicitly, and only after the URL checks pass; initView and setListener then
                // build on it.
                YZBVideoPlayActivity.this.liveBean = liveBean;
                initView();
                setListener();
            }
        }.start(scid);
    }

    private FeedUtils feedUtils;
}
