package com.yixia.videoeditor.ui.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The apk download service as its binder gives it: one download an address, its clients' callbacks.
 */
public interface IApkDownloadService extends IInterface {

    boolean isDownloading(String url) throws RemoteException;

    void unregisterCallback(IApkDownloadCallback callback) throws RemoteException;

    void registerCallback(IApkDownloadCallback callback) throws RemoteException;

    void startDownload(int type, String url) throws RemoteException;

    /** The service's side, handed out in process by onBind. */
    abstract class Stub extends Binder implements IApkDownloadService {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
