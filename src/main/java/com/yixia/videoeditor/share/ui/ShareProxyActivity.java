/*
 * Shows a share menu built from intent extras and finishes when that menu's dialog is dismissed.
 * onCreate creates FeedUtils, reads the extras, then shows the menu. Back presses do nothing, so
 * dialog dismissal is the normal way out.
 */
package com.yixia.videoeditor.share.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.yixia.videoeditor.share.utils.FeedUtils;
import com.yixia.videoeditor.ui.base.BaseActivity;

public class ShareProxyActivity extends BaseActivity implements DialogInterface.OnDismissListener {
    // parameter
    private String shareUrl;
    private String shareTitle;
    private String imgUrl;

    // global
    private FeedUtils feedUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feedUtils = new FeedUtils(this);

        readIntentExtras();

        showShareMenu();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        shareUrl = intent.getStringExtra("shareUrl");
        shareTitle = intent.getStringExtra("title");
        imgUrl = intent.getStringExtra("imgUrl");
    }

    @Override
    public void onBackPressed() {
        // show no effect
        // hide it when share dialog dismiss
    }

    private void showShareMenu() {
        feedUtils.showWebViewShare(shareUrl, shareTitle, imgUrl, true);

        Dialog shareDialog = feedUtils.getTopicShareMoreMenuDialog();
        // If FeedUtils returns no dialog, no listener is attached and this activity stays open
        // with back disabled.
        if(shareDialog != null) {
            shareDialog.setOnDismissListener(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            finish();
        } catch (Exception e) {
            // do nothing
        }
    }
}
