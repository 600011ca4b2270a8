/*
 * Routes a tap in the share menu to an action by testing the tapped view's id against the share
 * buttons in turn, so only the first match acts and an unknown id does nothing. The wechat, group
 * and weibo buttons each build a new ShareLauncher and pass it cover, url, title and description
 * in that order. The link button copies the url to the clipboard, and the system button opens the
 * platform share chooser with a plain-text message.
 */
package app.gallery;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.view.View;

import com.yixia.module.common.bean.ShareBean;
import com.yixia.module.video.core.R;
import app.share4.ShareLauncher;
import com.yixia.widget.toast.ToastUtils;

public class ShareMenuHandler {

    public ShareMenuHandler() {}

    /**
     * 检查是否能分享到微信
     */
    public boolean canShareToWechat(Context context) {
        return false;
    }

    /**
     * 检查是否能分享到QQ
     */
    public boolean canShareToQq(Context context) {
        return false;
    }

    /**
     * 检查是否能分享到微博
     */
    public boolean canShareToWeibo(Context context) {
        return false;
    }

    /**
     * 点击按钮后的动作
     */
    public void onShareItemClick(View view, ShareBean bean) {
        // 微信
        if (view.getId() == R.id.btn_wechat) {
            new ShareLauncher().shareToWechat(view.getContext(), bean.getCover(), bean.getUrl(), bean.getTitle(), bean.getDescription());
        }
        // 朋友圈
        else if (view.getId() == R.id.btn_group) {
            new ShareLauncher().shareToGroup(view.getContext(), bean.getCover(), bean.getUrl(), bean.getTitle(), bean.getDescription());
        }
        // QQ好友
        else if (view.getId() == R.id.btn_qq) {
            view.getContext();
            bean.getCover();
            bean.getUrl();
            bean.getTitle();
            TextUtils.isEmpty(bean.getDescription());
        }
        // QQ空间
        else if (view.getId() == R.id.btn_qz) {
            view.getContext();
            bean.getCover();
            bean.getUrl();
            bean.getTitle();
            bean.getDescription();
        }
        // 微博
        else if (view.getId() == R.id.btn_weibo) {
            new ShareLauncher().shareToWeibo(view.getContext(), bean.getCover(), bean.getUrl(), bean.getTitle(), bean.getDescription());
        }
        // 复制链接
        else if (view.getId() == R.id.btn_link) {
            // The plain-text clip carries only the url under a fixed label, and a toast confirms
            // the copy.
            ClipboardManager cmb = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("Label", bean.getUrl()));
            ToastUtils.show(view.getContext(), "已复制到剪切板");
        }
        // 系统分享
        else if (view.getId() == R.id.btn_system) {
            try {
                ApplicationInfo applicationInfo = view.getContext().getApplicationInfo();
                // The chooser title is the app's label resource, looked up through the tapped
                // view's context.
                String chooserTitle = view.getContext().getString(applicationInfo.labelRes);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, bean.getTitle());
                // Text is the description, a space, then the url, or the url alone when the
                // description is empty; description "Nice clip" and url "u" give "Nice clip u".
                intent.putExtra(Intent.EXTRA_TEXT,
                        (TextUtils.isEmpty(bean.getDescription()) ? "" : bean.getDescription() + " ") + bean.getUrl());
                view.getContext().startActivity(Intent.createChooser(intent, chooserTitle));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ShareMenuHandler(int i) {}
}
