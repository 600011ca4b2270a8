/*
 * Short-lived activity with no UI that receives the Weibo client's share result and turns it into
 * IShareCallback calls. On each incoming intent, onCreate or onNewIntent fetches the current
 * callback from WeiboShareManager, runs handleWeiboResponse and finishes at once.
 * handleWeiboResponse checks the intent's package and transaction extras and the sender's
 * signature. It then builds a SendMessageToWeiboResponse and passes it to onResponse, which maps
 * the error code to success, cancel or error.
 */
package com.lorleria.commom.shareloginlib.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.sina.weibo.sdk.ApiUtils;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboResponse;

/**
 * 微博回调的路由activity
 */
public class WBShareCallbackActivity extends Activity implements IWeiboHandler.Response {
    private static final String TAG = "WeiboCallback";
    /**
     * Read from WeiboShareManager's static getter because this activity is started by an intent
     * and cannot receive the callback as an argument.
     */
    private IShareCallback mShareListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShareListener = WeiboShareManager.getShareCallBackListener();
        Intent intent = getIntent();
        // Without an intent there is no response to read, so the activity closes without calling
        // the listener.
        if (intent == null) {
            finish();
            return;
        }
        handleWeiboResponse(intent, this);
        // Finishes whether or not the response was valid, so the activity never stays open.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Fetched again because a reused instance may be handling a later share with a different
        // callback.
        mShareListener = WeiboShareManager.getShareCallBackListener();
        if (intent == null) {
            finish();
            return;
        }
        handleWeiboResponse(intent, this);
        finish();
    }

    /**
     * 接收微客户端博请求的数据。
     * 当微博客户端唤起第三方应用并进行分享时，该应用在onCreate/onNewIntent()
     * 方法中调用该函数来接收微博客户端发送过来的数据。
     *
     * @param intent
     *            {@link Activity#getIntent()} 、{@link Activity#onNewIntent(Intent)}
     * @param response
     *            用来接收微博客户端返回的数据。
     * @return 成功返回true，失败返回false。
     */
    private boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
        // Both extras must be non-empty; otherwise the method logs, returns false and the listener
        // is never called.
        String appPkg = intent.getStringExtra("_weibo_appPackage");
        String transaction = intent.getStringExtra("_weibo_transaction");

        if (TextUtils.isEmpty(appPkg)) {
            Log.e(TAG, "handleWeiboResponse faild appPackage is null");
            return false;
        }

        // Here the method is only called with this activity, so the check passes; the cast below
        // relies on it.
        if (!(response instanceof Activity)) {
            Log.e(TAG, "handleWeiboResponse faild handler is not Activity");
            return false;
        }

        Activity activity = (Activity) response;
        // The calling package is only logged; the check below uses the package from the extras.
        String callPkg = activity.getCallingPackage();
        Log.d(TAG, "handleWeiboResponse getCallingPackage : " + callPkg);

        if (TextUtils.isEmpty(transaction)) {
            Log.e(TAG, "handleWeiboResponse faild intent _weibo_transaction is null");
            return false;
        }

        // The check passes if either the Weibo signature check succeeds or appPkg equals this
        // app's own package name; if both fail, it logs and returns false.
        if (!ApiUtils.validateWeiboSign(this, appPkg) && !appPkg.equals(activity.getPackageName())) {
            // 标示是本地通信则不需要鉴权
            Log.e(TAG, "handleWeiboResponse faild appPackage validateSign faild");
            return false;
        }

        // The response is built from the whole extras bundle and dispatched to onResponse through
        // the handler interface.
        SendMessageToWeiboResponse resp = new SendMessageToWeiboResponse(intent.getExtras());
        response.onResponse(resp);
        return true;
    }

    // 相应分享结果的callback: 0 成功, 1 取消, 2 失败
    @Override
    public void onResponse(BaseResponse baseResp) {
        // A null response or an unknown code is ignored, and each branch skips the call when no
        // listener is registered.
        if (baseResp != null) {
            switch (baseResp.errCode) {
                case 1:
                    if (mShareListener != null) {
                        mShareListener.onShareCancel();
                    }
                    break;
                case 2:
                    if (mShareListener != null) {
                        // The SDK's error message becomes the exception message.
                        mShareListener.onShareError(new Exception(baseResp.errMsg));
                    }
                    break;
                case 0:
                    if (mShareListener != null) {
                        mShareListener.onShareSuc();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
