package com.yixia.videoeditor.ui.yizhibo;

import android.app.Activity;
import android.view.View;

import com.yixia.bean.share.POShare;
import com.yixia.share.ShareHelper;
import com.yixia.videoeditor.po.POUser;

/**
 * The 360° player's share: the video's title, text, cover and page link through the share sheet.
 */
public class VideoShareManager {

    public void share(Activity activity, POUser user, String scid, String pic, String title, String desc, String url,
                      String nick, String text, Object extra, Object extra2, View.OnClickListener onShared) {
        POShare share = new POShare();
        share.title = title;
        share.desc = desc;
        share.img = pic;
        share.link_url = url;
        share.nickname = nick;
        share.smid = scid;
        ShareHelper.share(activity, share, null);
    }
}
