package com.yixia.share;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.yixia.base.image.callback.CompressCallback;

import java.nio.ByteBuffer;

/**
 * Compression callback for a WeChat image share; the compressed bytes become the thumbnail while
 * the full bitmap stays as the media object.
 */
class WXImageShareCompressCallback extends CompressCallback
{
  final WXImageShareLoadCallback loadCallback;
  final WXImageObject imageObject;

  WXImageShareCompressCallback(WXImageShareLoadCallback loadCallback, WXImageObject imageObject)
  {
    super();
    this.loadCallback = loadCallback;
    this.imageObject = imageObject;
  }

  @Override
  public void onSuccess(ByteBuffer byteBuffer)
  {
    // array() assumes a heap buffer with an accessible backing array.
    byte[] thumbData = byteBuffer.array();
    WXMediaMessage message = new WXMediaMessage();
    message.mediaObject = this.imageObject;
    message.thumbData = thumbData;
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = this.loadCallback.shareUtils.buildTransaction("img");
    req.message = message;
    req.scene = SendMessageToWX.Req.WXSceneSession;
    // Scene 1 (timeline) is used only when the installed WeChat reports at least this API level;
    // otherwise the share falls back to scene 0.
    if ((this.loadCallback.timeline) && (WxApiManager.wxApi.getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT))
      req.scene = SendMessageToWX.Req.WXSceneTimeline;
    WxApiManager.wxApi.sendReq(req);
    // Recycles the caller's original bitmap, not the loaded one.
    this.loadCallback.bitmap.recycle();
  }

  @Override
  public void onError(Throwable throwable)
  {
    // On compression failure the share is retried through sendWXPic with the final argument false.
    this.loadCallback.shareUtils.sendWXPic(this.loadCallback.context, this.loadCallback.shareUtils.link, this.loadCallback.picPath, this.loadCallback.shareUtils.title, null, this.loadCallback.timeline, false);
  }

  @Override
  public void onFinish()
  {
    if (this.loadCallback.loadingDialog != null)
      this.loadCallback.loadingDialog.dismiss();
  }
}
