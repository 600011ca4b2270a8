/*
 * Presents cloud-channel push messages. init registers the device with the CloudPushService.
 * handlerMsg shows each message through the attached view and remembers it by the hash of its ID.
 * onClickMsg looks that cached message up to report the click back to the service. attachView must
 * run before messages arrive, or they are neither shown nor cached, and the lifecycle, state and
 * version methods do nothing here.
 */
package com.lanveto.push.alipush;

import android.content.Context;
import android.util.SparseArray;

import com.lanveto.push.BaseMsgParser;
import com.lanveto.push.IMessage;
import com.lanveto.push.IMsgParser;
import com.lanveto.push.IMsgPresenter;
import com.lanveto.push.IPushView;
import com.lanveto.push.L;
import com.lanveto.push.PushClient;
import com.lanveto.util.SystemUitl;
import com.lanveto.util.Unobfuscatable;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.CPushMessage;

public class AliMessagePrensenter implements IMsgPresenter<IMessage<CPushMessage>>, Unobfuscatable {
    private static final String TAG = "AliPush";
    private Context mContext;
    private IPushView mIPushView;
    /**
     * Keyed by msgId.hashCode(), so two IDs with the same hash share one slot and the first one
     * cached stays there.
     */
    private SparseArray<IMessage<CPushMessage>> mCacheMsg=new SparseArray();
    @Override
    public void handlerMsg(IMessage message) {
        if (null != mIPushView){
            mIPushView.showMsg(mContext, message);
            if (null != mCacheMsg && null != message.getMsgId()) {
                if (mCacheMsg.get(message.getMsgId().hashCode()) == null) {
                    // Bounds memory by dropping the whole cache once it holds more than 50 entries
                    // rather than evicting the oldest, so a click on a message shown before the
                    // clear is not reported.
                    if (mCacheMsg.size() > 50) {
                        mCacheMsg.clear();
                    }
                    mCacheMsg.put(message.getMsgId().hashCode(), message);
                }
            }
        }
    }

    @Override
    public void init(Context context) {
        mContext = context;
        String processName = SystemUitl.getCurrentProcessName(context);
        // Setup goes ahead when shouldInit allows it or when the current process name ends in
        // ":channel"; any other process returns before touching the SDK.
        if (!SystemUitl.shouldInit(mContext) && !processName.endsWith(":channel")){
            return;
        }
        PushServiceFactory.init(mContext);
        final  CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
        cloudPushService.setNotificationSmallIcon(PushClient.shared().getNotificationSmallIcon());
        cloudPushService.register(mContext, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                L.d(TAG, "init cloudchannel success");
                // On success, registration is reported under code 8 with the SDK device ID, then
                // the PushClient udid is bound as an alias whose outcome is ignored.
                PushClient.shared().onRegisterSucc(8, cloudPushService.getDeviceId());
                cloudPushService.addAlias(PushClient.shared().getUdid(), new CommonCallback() {
                    @Override
                    public void onSuccess(String s) {
                    }

                    @Override
                    public void onFailed(String s, String s1) {
                    }
                });
            }

            @Override
            public void onFailed(String errorcode, String errorMessage) {
                L.d(TAG, "init cloudchannel failed -- errorcode:" + errorcode + " -- errorMessage:" + errorMessage);
                PushClient.shared().onRegisterError(8);
            }
        });
    }

    @Override
    public void onClickMsg(String messageId) {
        try {
            if(mContext == null && messageId == null){

            }else{
                L.d(TAG,"onClickMsg "+messageId);
                // Only cached messages are reported, and the entry is removed afterwards, so a
                // second click on the same ID does nothing; any exception on this path is
                // swallowed by the catch below.
                if (mCacheMsg != null && mCacheMsg.get(messageId.hashCode()) != null){
                    PushServiceFactory.getCloudPushService().clickMessage(mCacheMsg.get(messageId.hashCode()).getMessage());
                    mCacheMsg.remove(messageId.hashCode());
                }
            }
        }catch (Throwable t){

        }

    }

    @Override
    public IMsgParser getMsgParser() {
        return new BaseMsgParser<CPushMessage>();
    }

    @Override
    public void attachView(IPushView pushView) {
        mIPushView = pushView;
    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {
    }

    @Override
    public void reportClientState(int msgId) {

    }


    @Override
    public String getVersionName() {
        return null;
    }

    @Override
    public int getVersionCode() {
        return 0;
    }

    @Override
    public void onResume(Context context) {

    }

    @Override
    public void onPause(Context context) {

    }
}
