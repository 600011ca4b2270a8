/*
 * Runs a single TinyWindowPlayer inside an unbound Service, so a small video window can play
 * without any activity behind it. Each start command reads a channel, a bottom offset and a source
 * flag from the intent, builds the player once, and passes these values to it. Other code reaches
 * the running service through the static instance set in onCreate, and uses the pause, resume,
 * seek, stop and release methods, which do nothing until a player exists. While started, the
 * service also takes PlaybackEvent from the default EventBus on the main thread and hands the
 * keyboard and layout heights to the player.
 */
package com.yixia.videoeditor.tinywindow;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.yixia.videoeditor.po.POChannel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TinyWindowVideoPlayService extends Service {
    /**
     * Set in onCreate and never cleared, so it is null before the first creation and still points
     * at this object after onDestroy.
     */
    private static TinyWindowVideoPlayService getInstance;
    private TinyWindowPlayer player;
    private POChannel channel;
    private int bottomY = 0;
    private int fromDetailOrList;

    public static TinyWindowVideoPlayService getInstance() {
            return getInstance;
    }

    @Override
    public int onStartCommand(Intent intent,int flag,int startId) {
        // A null intent leaves the channel, offset and flag from the previous start in place, so
        // playback starts again with those values.
        if (intent != null) {
            channel = (POChannel) intent.getSerializableExtra("channel");
            bottomY = intent.getIntExtra("bottomy", 0);
            fromDetailOrList = intent.getIntExtra("fromDetailorlist",-1);
        }
        startPlay(channel,bottomY,fromDetailOrList);
        // The check keeps repeated start commands from registering this service twice, which
        // EventBus refuses with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return START_NOT_STICKY;
    }

    public  void startPlay(POChannel channel,int y,int fromDetailorlist) {
        this.channel = channel;
        this.fromDetailOrList = fromDetailorlist;
        // The player is built with the first channel only; later starts reuse it and pass the new
        // channel through startPlay.
        if (player == null) {
            createPlayer(this.channel);
        }
        player.startPlay(this.channel, y, fromDetailorlist);
    }


    private void createPlayer(POChannel channel) {
        player = new TinyWindowPlayer(this,channel);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void pausePlayback() {
            if (player != null) {
                player.pausePlayback();
            }
    }

    public void resumePlayback() {
            if (player != null) {
                player.resumePlayback();
            }
    }

    public void stopPlayback() {
            if (player != null) {
                player.stopPlayback();
            }
    }

    public void release() {
            if (player != null) {
                player.release();
            }
    }


    public void seekTo(int progress) {
        if (player != null) {
            player.seekTo(progress);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(PlaybackEvent event) {
        if (player != null) {
            player.handleEvent(event.keyboardVisible, event.keyboardHeight, event.contentHeight, event.bottomHeight);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        getInstance = this;
    }

}
