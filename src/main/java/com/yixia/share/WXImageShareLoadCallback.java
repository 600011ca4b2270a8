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
class WXImageShareLoadCallback extends BitmapLoadCallback
{
  LoadingDialog loadingDialog;
  final ShareUtils shareUtils;
  final Context context;
  final boolean timeline;
  final Bitmap bitmap;
  final String picPath;

  WXImageShareLoadCallback(ShareUtils shareUtils, Context context, boolean timeline, Bitmap bitmap, String picPath)
  {
    super();
    this.shareUtils = shareUtils;
    this.context = context;
    this.timeline = timeline;
    this.bitmap = bitmap;
    this.picPath = picPath;
  }

  @Override
  public void onStart()
  {
    this.loadingDialog = new LoadingDialog(this.context);
    this.loadingDialog.show();
  }

  @Override
  public void onLoaded(Bitmap loadedBitmap)
  {
    WXImageObject imageObject = new WXImageObject(loadedBitmap);
    int size = loadedBitmap.getByteCount();
    // The formatted size is computed and discarded.
    Formatter.formatFileSize(this.context, size);
    // The thumbnail is compressed with a limit of 28; the dialog is dismissed in the compressor's
    // onFinish, not here.
    ImageCompressor.from(loadedBitmap).limit(28).compress(new WXImageShareCompressCallback(this, imageObject));
  }

  @Override
  public void onFailed(Throwable throwable)
  {
    // The dialog may be null if loading failed before onStart ran.
    if (this.loadingDialog != null)
      this.loadingDialog.dismiss();
    // Falls back to sendWXPic with the final argument false, same as a compression error.
    this.shareUtils.sendWXPic(this.context, this.shareUtils.link, this.picPath, this.shareUtils.title, null, this.timeline, false);
  }
}
