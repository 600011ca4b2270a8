package com.yixia.share;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.yixia.base.image.callback.CompressCallback;

import java.nio.ByteBuffer;

/**
 * Compression callback for a WeChat image share; the compressed bytes become the thumbnail while
 * the full bitmap stays as the media object.
 */
class ShareUtils$2$1 extends CompressCallback
{
  final ShareUtils$2 this$1;
  final WXImageObject val$imageObject;

  ShareUtils$2$1(ShareUtils$2 paramImpl, WXImageObject paramWXImageObject)
  {
    super();
    this.this$1 = paramImpl;
    this.val$imageObject = paramWXImageObject;
  }

  @Override
  public void onSuccess(ByteBuffer paramByteBuffer)
  {
    // array() assumes a heap buffer with an accessible backing array.
    byte[] arrayOfByte = paramByteBuffer.array();
    WXMediaMessage localWXMediaMessage = new WXMediaMessage();
    localWXMediaMessage.mediaObject = this.val$imageObject;
    localWXMediaMessage.thumbData = arrayOfByte;
    SendMessageToWX.Req localReq = new SendMessageToWX.Req();
    localReq.transaction = this.this$1.this$0.buildTransaction("img");
    localReq.message = localWXMediaMessage;
    localReq.scene = 0;
    // Scene 1 (timeline) is used only when the installed WeChat reports at least this API level;
    // otherwise the share falls back to scene 0.
    if ((this.this$1.val$timeline) && (WxApiManager.wxApi.getWXAppSupportAPI() >= 553779201))
      localReq.scene = 1;
    WxApiManager.wxApi.sendReq(localReq);
    // Recycles the caller's original bitmap, not the loaded one.
    this.this$1.val$bitmap.recycle();
  }

  @Override
  public void onError(Throwable paramThrowable)
  {
    // On compression failure the share is retried through sendWXPic with the final argument false.
    this.this$1.this$0.sendWXPic(this.this$1.val$context, this.this$1.this$0.link, this.this$1.val$picPath, this.this$1.this$0.title, null, this.this$1.val$timeline, false);
  }

  @Override
  public void onFinish()
  {
    if (this.this$1.loadingDialog != null)
      this.this$1.loadingDialog.dismiss();
  }
}
