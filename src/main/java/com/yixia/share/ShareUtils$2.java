package com.yixia.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.Formatter;

import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.yixia.base.image.ImageCompressor;
import com.yixia.base.image.callback.BitmapLoadCallback;
import com.yixia.videoeditor.recorder.ui.LoadingDialog;

/**
 * Load callback that shows a loading dialog, then builds a WeChat image share from the loaded
 * bitmap.
 */
class ShareUtils$2 extends BitmapLoadCallback
{
  LoadingDialog loadingDialog;
  final ShareUtils this$0;
  final Context val$context;
  final boolean val$timeline;
  final Bitmap val$bitmap;
  final String val$picPath;

  ShareUtils$2(ShareUtils paramShareUtils, Context paramContext, boolean paramBoolean, Bitmap paramBitmap, String paramString)
  {
    super();
    this.this$0 = paramShareUtils;
    this.val$context = paramContext;
    this.val$timeline = paramBoolean;
    this.val$bitmap = paramBitmap;
    this.val$picPath = paramString;
  }

  @Override
  public void onStart()
  {
    this.loadingDialog = new LoadingDialog(this.val$context);
    this.loadingDialog.show();
  }

  @Override
  public void onLoaded(Bitmap paramBitmap)
  {
    WXImageObject localWXImageObject = new WXImageObject(paramBitmap);
    int i = paramBitmap.getByteCount();
    // The formatted size is computed and discarded.
    Formatter.formatFileSize(this.val$context, i);
    // The thumbnail is compressed with a limit of 28; the dialog is dismissed in the compressor's
    // onFinish, not here.
    ImageCompressor.from(paramBitmap).limit(28).compress(new ShareUtils$2$1(this, localWXImageObject));
  }

  @Override
  public void onFailed(Throwable paramThrowable)
  {
    // The dialog may be null if loading failed before onStart ran.
    if (this.loadingDialog != null)
      this.loadingDialog.dismiss();
    // Falls back to sendWXPic with the final argument false, same as a compression error.
    this.this$0.sendWXPic(this.val$context, this.this$0.link, this.val$picPath, this.this$0.title, null, this.val$timeline, false);
  }
}
