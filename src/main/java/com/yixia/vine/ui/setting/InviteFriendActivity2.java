/*
 * Offers one button per invite channel: Weibo, QQ, WeChat chat, WeChat moments, Qzone, SMS and
 * e-mail. A single onClick dispatches on the view id. Each social channel passes the current
 * user's nickname, an invite text resource and the site URL to FeedUtils. SMS and e-mail are sent
 * through system intents instead.
 */
package com.yixia.vine.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.ui.base.FragmentBaseActivity;
import com.yixia.vine.ui.my.InviteFriendFromSMSActivity2;
import com.yixia.videoeditor.share.utils.FeedUtils;
import com.yixia.vine.utils.StringUtils;

public final class InviteFriendActivity2 extends FragmentBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_friend_activity2);
        titleLeft.setVisibility(View.VISIBLE);
        titleLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleText.setText(R.string.invite_friend);

        findViewById(R.id.weibo_textview).setOnClickListener(this);
        findViewById(R.id.qq_textview).setOnClickListener(this);
        findViewById(R.id.weixin_textview).setOnClickListener(this);
        findViewById(R.id.weixin_friends_textview).setOnClickListener(this);
        findViewById(R.id.qzone_textview).setOnClickListener(this);

        findViewById(R.id.sendSms).setOnClickListener(this);
        findViewById(R.id.sendEmail).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // A fresh helper is built on every click and bound to this activity.
        FeedUtils feedUtils = new FeedUtils(this);
        switch (v.getId()) {
            // Weibo, WeChat moments and Qzone use invite_text2, while QQ and WeChat chat use
            // invite_text.
            case R.id.weibo_textview:
                /** 新浪微博 */
                feedUtils.sendWeiboMessage(this, VineApplication.getCurrentUser().nickname,
                        getString(R.string.invite_text2), getString(R.string.miaopai_web_url));
                break;

            // Arguments are the nickname, the invite text and the site URL, in that order.
            case R.id.qq_textview:
                /** QQ分享 */
                feedUtils.inviteToQQ(VineApplication.getCurrentUser().nickname, getString(R.string.invite_text),
                        getString(R.string.miaopai_web_url));
                break;

            // Same call as the moments button below; only the final boolean differs, false here
            // and true there.
            case R.id.weixin_textview:
                /** 微信邀请 */

                feedUtils.sendWXPic(VineApplication.getCurrentUser().nickname, getString(R.string.invite_text),
                        getString(R.string.miaopai_web_url), false);
                break;

            case R.id.weixin_friends_textview:
                feedUtils.sendWXPic(VineApplication.getCurrentUser().nickname, getString(R.string.invite_text2),
                        getString(R.string.miaopai_web_url), true);
                break;

            // The fourth argument is passed as null.
            case R.id.qzone_textview:
                feedUtils.doShareToQzone(VineApplication.getCurrentUser().nickname, getString(R.string.invite_text2),
                        getString(R.string.miaopai_web_url), null);
                break;

            case R.id.sendSms:
                // A user without a stored phone number gets the system SMS composer with no
                // recipient and the text followed by the URL. A user with a phone number is sent
                // to InviteFriendFromSMSActivity2 instead.
                if(StringUtils.isEmpty(VineApplication.getCurrentUser().phone)){
                Uri smsToUri = Uri.parse("smsto:");
                Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                mIntent.putExtra("sms_body", getString(R.string.invite_text) + getString(R.string.miaopai_web_url));
                startActivity(mIntent);
                }else{
                    startActivity(InviteFriendFromSMSActivity2.class);
                }
                break;

            case R.id.sendEmail:
                // The "mailto:" URI with no address limits ACTION_SENDTO to mail apps.
                Uri uri = Uri.parse("mailto:");
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra(Intent.EXTRA_SUBJECT, "秒拍");
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_text) + getString(R.string.miaopai_web_url));
                // The chooser is wrapped around the intent so the user picks the mail app each
                // time.
                startActivity(Intent.createChooser(intent, getString(R.string.select_mailapp)));
                break;

        }
    }
}
