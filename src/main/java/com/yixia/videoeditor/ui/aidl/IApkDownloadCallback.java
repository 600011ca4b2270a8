package com.yixia.videoeditor.ui.aidl;

import android.os.IInterface;

/**
 * A client of the apk download service, registered with it to hear of its downloads.
 */
public interface IApkDownloadCallback extends IInterface {
}
