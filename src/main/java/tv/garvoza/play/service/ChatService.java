/*
 * Background service that keeps one IM connection for private chat, live-room messages and
 * director commands. requestImServer fetches the server address on a single-thread executor. A
 * good reply becomes an ImConfig passed to connectIm, and a failure is retried five seconds later
 * through the handler's what-17 message. When the client reports state 3 it logs in, and the login
 * result pushes the current token and starts the heartbeat. IM callbacks are forwarded to
 * MessageStore, PrivateChatManager or the EventBus. Bound clients steer the connection through the
 * AIDL binder, and outgoing chats arrive as NetTransationBean events.
 */
package tv.garvoza.play.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.imsdk.im.core.client.ImClient;
import com.imsdk.im.core.client.ImConfig;
import com.imsdk.im.core.client.callback.ImCallback;
import com.imsdk.im.core.protocol.message.model.GiftMessage;
import com.imsdk.im.core.protocol.message.model.LiveStatusMessage;
import com.imsdk.im.core.protocol.message.model.LoginResultMessage;
import com.imsdk.im.core.protocol.message.model.MarkReadMessage;
import com.imsdk.im.core.protocol.message.model.NoticeMessage;
import com.imsdk.im.core.protocol.message.model.RoomMessage;
import com.imsdk.im.core.protocol.message.model.SecretUserIdMessage;
import com.imsdk.im.core.protocol.message.model.SystemMessage;
import com.imsdk.im.core.protocol.message.model.UserMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.garvoza.base.bean.DirectBean;
import tv.garvoza.base.bean.DirectorLiveStatusBean;
import tv.garvoza.base.bean.MemberBean;
import tv.garvoza.base.bean.NetTransationBean;
import tv.garvoza.base.network.BaseApiRequest;
import tv.garvoza.base.util.LogUtil;
import tv.garvoza.base.util.StatsUtil;
import tv.garvoza.play.ChatRoomListener;
import tv.garvoza.play.ChatServiceAidl;
import tv.garvoza.play.bean.IMServiceInfo;
import tv.garvoza.play.bean.SwitchFlowBean;
import tv.garvoza.play.net.GetLiveRoomConfig;
import tv.garvoza.play.reflex.privatechat.PrivateChatManager;
import tv.garvoza.play.reflex.privatechat.bean.ChatMessageType;
import tv.garvoza.play.reflex.privatechat.parser.ChatMessageParser;
import tv.garvoza.play.reflex.analytics.EventReporter;

public class ChatService extends Service {

    /**
     * Replaced on each startImClient that passes the state check. It is read from binder calls, IM
     * callbacks and EventBus background threads.
     */
    private ImClient imClient;
    /**
     * Created lazily on first bind; IM callbacks drop messages while it is still null.
     */
    private MessageStore messageStore;
    /**
     * A single thread makes server-address requests run one after another rather than in parallel.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Last token from a bound client; it is re-sent after every login result, so a reconnect keeps
     * it.
     */
    private String currentToken;

    /**
     * what 17 means retry the server lookup. Any other what is the ack id of an outgoing chat
     * whose 30-second timer ran out.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 17){
                requestImServer();
            }else{
                //no ack within the timeout: mark the message as failed
                PrivateChatManager.updateMessageStatus(msg.what, ChatMessageType.FAILED);
            }
            return true;
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();
        PrivateChatManager.init(this);
        // Registration lets the two @Subscribe methods below receive outgoing chat and switch-flow
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //从服务器获取地址
        requestImServer();
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Created only once, so a later bind reuses the same store and the state it holds. Each
        // bind still returns a new binder object.
        if (messageStore == null){
            messageStore = new MessageStore(getApplicationContext());
        }
        return new ChatServiceAidl.ChatServiceCallback(){
            @Override
            public void setToken(String token) throws RemoteException {
                currentToken = token;
                if (messageStore != null){
                    messageStore.setToken(token);
                }
                // In state 3 or 1 the live connection only needs the new token. In any other
                // state, or with no client yet, a new server lookup and connect starts.
                if (imClient != null && (imClient.getState() == 3 || imClient.getState() == 1)){
                    imClient.updateToken(token);
                }else{
                    requestImServer();
                }
            }

            @Override
            public void leaveRoom() throws RemoteException {
                if (imClient != null){
                    imClient.leaveRoom();
                }
            }

            @Override
            public void sendIntValue(String key, int value) throws RemoteException {
                if (imClient != null){
                    imClient.sendIntValue(value);
                }
            }

            @Override
            public void sendLongValue(String key, long value) throws RemoteException {
                if (imClient != null){
                    imClient.sendLongValue(key, value);
                }
            }

            @Override
            public void sendRequest(int reqid, int gid) throws RemoteException {
                if (imClient != null){
                    imClient.sendRequest(reqid, gid);
                }
            }

            @Override
            public void setMaster(int masterid) throws RemoteException {
                if (imClient != null){
                    imClient.setMaster(masterid);
                }
            }

            @Override
            public void setChatRoomListener(ChatRoomListener callback) throws RemoteException {
                if (messageStore != null){
                    messageStore.setChatRoomListener(callback);
                }
            }
        };
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (imClient != null){
            imClient.leaveRoom();
        }
        // Returning true makes the system call onRebind for later clients. Neither the store nor
        // the client is torn down here.
        return true;
    }

    /**
     * Runs startImClient on a new thread, leaving the caller's thread free.
     */
    private synchronized void connectIm(ImConfig config){
        new Thread() {
            public void run() {
                startImClient(config);
            }
        }.start();
    }

    //IM initial
    private synchronized void startImClient(ImConfig config){
        // A client already in state 3 or 1 is kept. Because the method is synchronized,
        // overlapping lookups (for example from setToken and a retry) do not open a second
        // connection.
        if (imClient != null && (imClient.getState() == 3 || imClient.getState() == 1)){
            return;
        }
        imClient = ImClient.create(config, new ImCallback() {

            @Override
            public void onStatusChanged(int result) {
                switch (result) {
                    // State -3 starts a new server lookup, whose reply may name a different host.
                    case -3:
                        requestImServer();
                        break;
                    case 3:
                        //login after connect
                        MemberBean memberBean = MemberBean.getInstance();
                        // Login sends the member id as text together with BaseApiRequest's
                        // security data.
                        imClient.login(memberBean.getMemberid() + "", BaseApiRequest.getSecData());
                        break;
                }
            }

            @Override
            public void onChatResponse(String to, boolean success) {
                LogUtil.log("chat", "onChatResponse...........success:" + success);
                try {
                    //移除30秒超时的定时器
                    handler.removeMessages(Integer.parseInt(to));

                    // The ack id sent as the chat id doubles as the handler message code. A
                    // non-numeric id is caught and leaves the message status unchanged.
                    PrivateChatManager.updateMessageStatus(Integer.parseInt(to), success ? ChatMessageType.SUCCESS : ChatMessageType.FAILED);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRoomMessage(RoomMessage message) {
                if (messageStore != null){
                    messageStore.post(message);
                }
            }

            @Override
            public void onSystemMessage(SystemMessage message) {
                if (messageStore != null){
                    messageStore.post(message);
                }
            }

            @Override
            public void onLoginResult(LoginResultMessage message) {
                if (messageStore != null){
                    messageStore.post(message);
                }
                // Every login result, including those after reconnects, re-sends the stored token
                // before heartbeats start.
                imClient.updateToken(currentToken);
                imClient.startHeartbeat();
            }

            @Override
            public void onLiveStatusMessage(LiveStatusMessage message) {
                if (messageStore != null){
                    messageStore.post(message);
                }
            }

            @Override
            public void onUserMessage(UserMessage message) {
                if (messageStore != null){
                    messageStore.post(message);
                }
            }

            @Override
            public void onNoticeMessage(NoticeMessage message) {
                if (messageStore != null){
                    messageStore.post(message);
                }
            }

            @Override
            public void onMarkRead(MarkReadMessage markReadMsg) {
                if (messageStore != null){
                    messageStore.post(markReadMsg);
                }
            }

            @Override
            public void onGiftMessage(GiftMessage gift) {
                if (messageStore != null){
                    messageStore.post(gift);
                }
            }

            @Override
            public void onSecretUserIdMessage(SecretUserIdMessage secretUserIdMessage) {
                if (messageStore != null){
                    messageStore.post(secretUserIdMessage);
                }
            }

            @Override
            public void onServerInfo(String response) {
                Type type = new TypeToken<IMServiceInfo>() {
                }.getType();
                IMServiceInfo imServiceInfo = new Gson().fromJson(response, type);
                // Stores local time minus server time, so a positive value means the device clock
                // is ahead. For example, local 1000500 and server 1000000 store 500.
                long servertime = imServiceInfo.getServerTime();
                StatsUtil.putLong("improvementTime", System.currentTimeMillis() -servertime);
            }

            @Override
            public void onChat(String msg) {
                LogUtil.log("chat", "onChat..........." + msg);
                NetTransationBean bean = ChatMessageParser.parse(msg);
                Set<Long> blockedUids = PrivateChatManager.getBlockedUids();
                // The message is saved only when the block list exists and does not contain the
                // sender. A null set drops the message, but the delivery stats below still run.
                if (blockedUids != null && !blockedUids.contains(Long.parseLong(bean.getFrom()))){
                    PrivateChatManager.saveMessage(bean);
                }
                //消息成功送达接口统计,语音,图片和礼物
                if (bean.getType() == ChatMessageType.VOICE){
                    EventReporter.report(getApplicationContext(), "IMAchieve", "IMAchieveVoice");
                }else if (bean.getType() == ChatMessageType.PICTURE){
                    EventReporter.report(getApplicationContext(), "IMAchieve", "IMAchievePicture");
                }else if (bean.getType() == ChatMessageType.GIFT){
                    EventReporter.report(getApplicationContext(), "IMAchieve", "IMAchieveGift");
                }
            }

            ////////////////接收导播台发过来的消息及命令////////start
            @Override
            public void onDirectorText(byte[] data) {
                //文字消息
                String json = new String(data);
                Gson gson = new Gson();
                Type type = new TypeToken<DirectBean>(){}.getType();
                DirectBean directorLiveStatusBean = gson.fromJson(json, type);
                // Type 1 marks director text for subscribers, and the text is given a fixed
                // director prefix before posting.
                directorLiveStatusBean.setType(1);
                String message = "导播" + directorLiveStatusBean.getMessage();
                directorLiveStatusBean.setMessage(message);
                EventBus.getDefault().post(directorLiveStatusBean);
            }

            @Override
            public void onDirectorUpdate(byte[] bytes) {
            }

            @Override
            public void onDirectorOffMic(byte[] data) {
                String json = new String(data);
                Gson gson = new Gson();
                Type type = new TypeToken<DirectBean>(){}.getType();
                DirectBean directorLiveStatusBean = gson.fromJson(json, type);
                // Type 2 marks an off-mic command; its message text is posted unchanged.
                directorLiveStatusBean.setType(2);
                EventBus.getDefault().post(directorLiveStatusBean);
            }

            @Override
            public void onDirectorOnMic(byte[] bytes) {
            }

            @Override
            public void onDirectorStatus(byte[] data) {
                String json = new String(data);
                Gson gson = new Gson();
                Type type = new TypeToken<DirectorLiveStatusBean>(){}.getType();
                DirectorLiveStatusBean directorLiveStatusBean = gson.fromJson(json, type);
                EventBus.getDefault().post(directorLiveStatusBean);
            }

            @Override
            public void onDirectorSwitchStream(byte[] bytes) {
            }
            ////////////////接收导播台发过来的消息及命令/////////end
        });

        imClient.connect();
    }

    //getImServer
    private void requestImServer(){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                new GetLiveRoomConfig(){

                    @Override
                    protected void onRequestFinish() {
                        // Only a failed or empty response schedules a retry. A good response with
                        // an empty host ends here without connecting.
                        if (responseBean != null && responseBean.getResult() == 1 && responseBean.getData() != null){
                            Map<String, String> data = responseBean.getData();
                            // read_timeout sets both the read timeout and a heartbeat interval 10
                            // smaller; for example, 60 gives a heartbeat of 50.
                            int timeout = Integer.valueOf(data.get("read_timeout"));
                            String host = data.get("host");
                            if (!TextUtils.isEmpty(host)){
                                // host is split on ':'. "h:8080" gives port 8080, while "h" or an
                                // unparsable port such as "h:x" gives 443.
                                String[] arr = host.split(":");
                                if (arr.length != 0){
                                    //init config
                                    ImConfig config = new ImConfig();
                                    config.setHost(arr[0]);
                                    if (arr.length > 1){
                                        try {
                                            int port = Integer.valueOf(arr[1]).intValue();
                                            config.setPort(port);
                                        } catch (Exception e) {
                                            config.setPort(443);
                                            e.printStackTrace();
                                        }
                                    }else{
                                        config.setPort(443);
                                    }
                                    try {
                                        // sdkcode must parse as a byte. A missing or out-of-range
                                        // value is logged, and the config keeps whatever ImConfig
                                        // defaults to.
                                        byte sdkcode = Byte.valueOf(data.get("sdkcode")).byteValue();
                                        config.setSdkCode(sdkcode);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    config.setReadTimeout(timeout);
                                    config.setHeartbeatInterval(timeout-10);
                                    //connect to im
                                    connectIm(config);
                                }
                            }
                        }else{
                            //retry in five seconds
                            handler.sendEmptyMessageDelayed(17, 5*1000l);
                        }
                    }

                }.start();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventChatResult(NetTransationBean bean){
        LogUtil.log("chat", "onEventChatResult...............................................");
        LogUtil.log("chat", "bean.avatar:" + bean.getAvatar());
        if (imClient != null && imClient.getState() == 3){
            LogUtil.log("chat", "imClient.chat...............................................");
            // The sender is overwritten with the logged-in member id before serialising.
            bean.setFrom(MemberBean.getInstance().getMemberid() + "");
            imClient.chat(bean.toJson(), bean.getAckId() + "");

            // Starts the 30-second timeout keyed by the ack id, so ack id "42" posts what 42.
            // onChatResponse removes it; otherwise the handler marks the message FAILED.
            handler.sendEmptyMessageDelayed(Integer.parseInt(bean.getAckId()), 30*1000);
        }else{
            PrivateChatManager.updateMessageStatus(Long.parseLong(bean.getTo()), Integer.parseInt(bean.getAckId()), ChatMessageType.FAILED);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventChatResult(SwitchFlowBean bean){
        if(bean != null && imClient != null){
            // Forwards a switch-flow reply with the member id and the agree flag; it is ignored
            // when there is no client.
            imClient.replySwitchFlow(bean.getMemberId(),bean.isAgree());
        }
    }


    @Override
    public void onDestroy() {
        if (imClient != null){
            // Closing and turning off auto-reconnect keeps the client from coming back after the
            // service ends. Pending retries and ack timers are then cleared from the handler.
            imClient.close();
            imClient.setAutoReconnect(false);
        }
        handler.removeCallbacksAndMessages(null);
        System.out.println("stop server");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
