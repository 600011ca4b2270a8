package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;

/**
 * 话题的分享菜单：分享到各平台、复制链接、二维码
 */
public class TopicShareDialog extends ListDialog {

    static final int[] SHARE_ITEMS = {R.id.weixin, R.id.weixin_friends, R.id.sina_weibo, R.id.qq, R.id.qq_zone,
            R.id.copy_url, R.id.qrcode, R.id.cancel_button};

    public TopicShareDialog(Context context) {
        super(context, R.style.ListDialog, R.layout.dialog_share_menu, SHARE_ITEMS);
        for (int id : SHARE_ITEMS) setItemVisible(id, true);
    }

    public void setQrcodeText(String text) {
        ((TextView) findViewById(R.id.qrcode)).setText(text);
    }
}
