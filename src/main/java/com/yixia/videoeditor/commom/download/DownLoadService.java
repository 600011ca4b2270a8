/*
 * Android service that holds download queues by key and passes network changes to a single
 * DownloadStateListener. Callers reach it through getInstance, which starts the service when no
 * instance is set but returns null until onStart has stored it. addDownload creates a queue under
 * a key; the add, remove and update methods look the queue up by key and do nothing for an unknown
 * key. onStart registers the inner network listener with NetworkMonitor, and onDestroy removes it.
 */
package com.yixia.videoeditor.commom.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.yixia.videoeditor.commom.network.NetworkChangeListener;
import com.yixia.videoeditor.commom.network.NetworkMonitor;

import java.util.HashMap;
import java.util.List;

public class DownLoadService extends Service {
    private HashMap<String, DownloadQueue> queues = new HashMap<>();
    private DownloadStateListener downloadListener;
    private static DownLoadService instance;
    /**
     * Maps each change to one callback: no target network info or offline gives
     * onNetworkDisconnected, online mobile gives onMobileConnected, any other online type gives
     * onOtherNetworkConnected; nothing happens while no listener is set.
     */
    private NetworkChangeListener networkListener = new NetworkChangeListener()
    {
        @Override
        public void onNetworkChanged(boolean isOnline, NetworkInfo tarNetInfo, NetworkInfo lastNetInfo)
        {
            if(downloadListener!=null){
                //没有网络
                if(tarNetInfo == null){
                    downloadListener.onNetworkDisconnected();
                }
                else{
                    if(isOnline){
                        //移动网络连接
                        if(tarNetInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                        {
                            downloadListener.onMobileConnected();
                        }
                        else
                        {
                            downloadListener.onOtherNetworkConnected();
                        }
                    }
                    else{
                        downloadListener.onNetworkDisconnected();
                    }
                }
            }
        }
    };
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // instance must be set before registerNetworkListener, which reaches this service through
        // getInstance; otherwise getInstance would return null there.
        instance = this;
        NetworkMonitor.getInstance(this);
        registerNetworkListener(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A new queue replaces any queue already stored under the same key, and the replaced one is no
     * longer reachable from this service.
     */
    public void addDownload(DownloadCallback listener,int maxTask,String key){
        DownloadQueue downloadQueue = DownloadQueue.obtain(this);
        downloadQueue.setCallback(listener);
        downloadQueue.setMaxTask(maxTask);
        queues.put(key,downloadQueue);
    }
    public void addDownloadInfo(DownloadInfo downloadInfo,String key){
        DownloadQueue downloadQueue = queues.get(key);
        if(downloadQueue!=null){
            downloadQueue.addDownloadInfo(downloadInfo);
        }
    }

    public void removeDownloadInfo(DownloadInfo downloadInfo,String key){
        DownloadQueue downloadQueue = queues.get(key);
        if(downloadQueue!=null){
            downloadQueue.removeDownloadInfo(downloadInfo);
        }
    }
    public void updateDownloadInfo(DownloadInfo downloadInfo,String key){
        DownloadQueue downloadQueue = queues.get(key);
        if(downloadQueue!=null){
            downloadQueue.updateDownloadInfo(downloadInfo);
        }
    }

    public void addDownloadInfos(List<DownloadInfo> downloadInfos, String key){
        DownloadQueue downloadQueue = queues.get(key);
        if(downloadQueue!=null){
            downloadQueue.addDownloadInfos(downloadInfos);
        }
    }
    public void setDownloadListener(DownloadStateListener downloadListener){
        this.downloadListener = downloadListener;
    }


    /**
     * startService is asynchronous, so the call that starts the service returns null; later calls
     * return the instance once onStart has run.
     */
    public static  DownLoadService getInstance(Context context){
        if(instance == null){
            context.startService(new Intent(context,DownLoadService.class));
        }
        return instance;
    }

    /**
     * An unknown key gives 0, and any exception thrown while reading the queue is swallowed, also
     * leaving 0.
     */
    public int getQueueSize(String key){
        int count = 0;
        try{
            DownloadQueue de = queues.get(key);
             count = de!=null?de.taskList.size():0;
        }
        catch (Exception e){
        }
        return count ;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens before instance is cleared because unregisterNetworkListener
        // reaches the service through getInstance.
        unregisterNetworkListener(this);
        // Only clears the static reference if it still points at this service, so a newer instance
        // is kept.
        if(instance == this){
            instance = null;
        }
    }

    /**
     * Both helpers need a set instance, as in onStart and onDestroy; the monitor is fetched with
     * the running service as its context.
     */
    public static void registerNetworkListener(Context context){
        NetworkChangeListener  networkListener = DownLoadService.getInstance(context).getNetworkListener();
        if(networkListener !=null){
            NetworkMonitor monitor =   NetworkMonitor.getInstance(DownLoadService.getInstance(context));
            monitor.addListener(networkListener);
        }
    }


    public  static void unregisterNetworkListener(Context context){
        NetworkChangeListener  networkListener = DownLoadService.getInstance(context).getNetworkListener();
        if(networkListener !=null){
            NetworkMonitor monitor =   NetworkMonitor.getInstance(DownLoadService.getInstance(context));
            monitor.removeListener(networkListener);
        }
    }

    public NetworkChangeListener getNetworkListener() {
        return networkListener;
    }
}
