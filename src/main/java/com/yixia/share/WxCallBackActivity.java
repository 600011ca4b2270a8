/*
 * Receives WeChat SDK callbacks, turns share and login results into app actions, and closes
 * itself. onCreate and onNewIntent pass the incoming intent to the shared static
 * WxApiManager.wxApi, which calls back into onReq or onResp. Share results update the
 * UpMediaShareBean singleton, show a toast and notify the listener held by ShareListenerManager.
 * Login results go out as a package-restricted broadcast. Both paths end by clearing the
 * ShareSession and setting isWxBack.
 */
package com.yixia.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.mp_business.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yixia.base.ui.BaseActivity;
import com.yixia.base.utils.Logger;
import com.yixia.bean.feed.base.UpMediaShareBean;
import com.yixia.deliver.statistics.DeliverManager;
import com.yixia.widget.toast.ToastUtils;

public class WxCallBackActivity extends BaseActivity
  implements View.OnClickListener, IWXAPIEventHandler
{
  /**
   * Set to true in onCreate and never reset by this class.
   */
  public static boolean isCreated = false;
  /** Set when an answer from WeChat comes back; read and cleared through ShareBridgeImpl. */
  public static boolean isWxBack = false;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    finish();
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    isCreated = true;
    try
    {
      // The API object is created and registered lazily, and only once, because it lives in a
      // static field shared with other code.
      if (WxApiManager.wxApi == null)
      {
        WxApiManager.wxApi = WXAPIFactory.createWXAPI(this, WxConfig.APP_ID);
        WxApiManager.wxApi.registerApp(WxConfig.APP_ID);
      }
      WxApiManager.wxApi.handleIntent(getIntent(), this);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    setIntent(intent);
    // This uses the wxApi that onCreate already set up.
    WxApiManager.wxApi.handleIntent(intent, this);
  }

  @Override
  public void onClick(View v)
  {
  }

  @Override
  public void onReq(BaseReq req)
  {
    req.getType();
  }

  @Override
  public void onResp(BaseResp resp)
  {
    try
    {
      // type 2: share result, type 1: auth (login) result
      if (resp.getType() == 2)
      {
        switch (resp.errCode)
        {
        case 0:
          try
          {
            // The status passed here is 0 for success, and the failure branch passes 1.
            updateShareStatus(0);
            ToastUtils.show(this, getString(R.string.share_operation_success));
            if (ShareListenerManager.getInstance().getListener() != null)
              ShareListenerManager.getInstance().getListener().onComplete("");
          }
          catch (Exception e)
          {
            Logger.e(e);
          }
          UpMediaShareBean.getInstance().status = 0;
          break;
        default:
          // -2 is the SDK's user-cancel code, so a cancel is not reported, but the listener still
          // gets onError.
          if (resp.errCode != -2)
            updateShareStatus(1);
          if (ShareListenerManager.getInstance().getListener() != null)
            ShareListenerManager.getInstance().getListener().onError();
          break;
        }
      }
      else if (resp.getType() == 1)
      {
        switch (resp.errCode)
        {
        case 0:
          // The auth code travels with status 1, and the failure broadcast sends status -1 without
          // a code.
          sendBroadcast(new Intent("com.yixia.videoeditor.broadcast.activity.login.weixin")
              .setPackage(getPackageName())
              .putExtra("code", ((SendAuth.Resp)resp).code).putExtra("status", 1));
          break;
        default:
          sendBroadcast(new Intent("com.yixia.videoeditor.broadcast.activity.login.weixin")
              .setPackage(getPackageName())
              .putExtra("status", -1));
          break;
        }
      }
    }
    finally
    {
      // This finally block also runs for other response types or a thrown exception, so the
      // session is cleared and the activity closes every time.
      ShareSession.getInstance().setActive(false);
      isWxBack = true;
      finish();
    }
  }

  @Override
  public void finish()
  {
    super.finish();
  }

  private void updateShareStatus(int status)
  {
    UpMediaShareBean shareBean = UpMediaShareBean.getInstance();
    // When source is -1, the bean is reset instead of reported.
    if (shareBean.source == -1)
    {
      shareBean.reSet();
    }
    else
    {
      shareBean.status = status;
      DeliverManager.getInstance().report(shareBean);
    }
  }
}
