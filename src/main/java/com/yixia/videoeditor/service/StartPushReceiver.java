/*
 * On any broadcast, logs the intent action under tag "MM" and starts ChannelService, swallowing
 * any exception from startService so onReceive returns normally.
 */
package com.yixia.videoeditor.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.accs.ChannelService;
import com.yixia.videoeditor.commom.log.Logger2;

public class StartPushReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.debug("MM","onReceive action="+intent.getAction());
        try{
        context.startService(new Intent(context, ChannelService.class));
        }catch(Exception e){
        }
    }
}
