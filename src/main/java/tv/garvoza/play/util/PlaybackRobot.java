/*
 * Simulates audience activity while a recorded broadcast is replayed, feeding a listener with
 * viewers, chat messages and praise counts. start loads the member list and a first batch of
 * events, then hands out the broadcast's stored praise total in random chunks once a second
 * through a Handler. Playback progress arrives over EventBus, and whenever it reaches
 * nextRequestTime a new event request for that play time is posted. The constructor registers with
 * EventBus; stop unregisters, sets the flag the callbacks check and clears pending Handler
 * messages.
 */
package tv.garvoza.play.util;

import android.os.Handler;
import android.os.Message;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.garvoza.base.bean.LiveBean;
import tv.garvoza.base.bean.ResponseDataBean;
import tv.garvoza.play.bean.MsgBean;
import tv.garvoza.play.bean.PlaybackEventBean;
import tv.garvoza.play.bean.UserBean;
import tv.garvoza.play.bean.event.PlaybackRobotProgressBean;
import tv.garvoza.play.net.PlaybackEventRequest;
import tv.garvoza.play.net.PlaybackMembersRequest;

/**
 * desc:直播回放
 */
public class PlaybackRobot {
    private static final int SEND_PRAISE  = 17;
    private static final int REQUEST_EVENTS = 18;
    private PlaybackRobotListener listener;
    private LiveBean liveBean;
    private Random random = new Random();
    private long totalPraise;
    private long nextRequestTime;//下个请求弹幕开始时间
    private long playTime;//当前播放的时长
    private boolean isStop;
    private long maxOnLine;//最高在线人数

    /**
     * Handler(Callback) binds to the looper of the constructing thread, so sendPraise and
     * requestEvents run there even when the background subscriber triggers them.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SEND_PRAISE:
                    sendPraise();
                    break;
                case REQUEST_EVENTS:
                    requestEvents();
                    break;
            }
            return true;
        }
    });

    public PlaybackRobot() {
        EventBus.getDefault().register(this);
    }

    public long getMaxOnLine() {
        return maxOnLine;
    }

    /**
     * liveBean must be set first because both requests read it; the praise total is seeded before
     * the first sendPraise consumes it.
     */
    public void start(LiveBean bean) {
        this.liveBean = bean;
        requestMembers();
        requestEvents();
        totalPraise = bean.getPraise_count();
        sendPraise();
    }

    public void stop() {
        EventBus.getDefault().unregister(this);
        isStop = true;
        handler.removeCallbacksAndMessages(null);
    }

    public void setListener(PlaybackRobotListener listener) {
        this.listener = listener;
    }

    private void sendPraise() {
        int rand;
        // Ends the once-a-second praise loop when the total is used up or after stop.
        if (totalPraise <= 0 || isStop) {
            return;
        }
        // A tick takes at most 9 while more than 10 remain. At 10 or fewer, nextInt(total + 1) can
        // take the whole rest: with 4 left, rand is 0 to 4. A tick may also take 0.
        if (totalPraise > 10) {
            rand = random.nextInt(10);
            totalPraise = totalPraise - rand;
        } else {
            rand = random.nextInt((int) totalPraise + 1);
            totalPraise = totalPraise - rand;
        }
        if (listener != null) {
            // addPraise is called rand times, each time with rand as its argument; an exception
            // ends this tick's loop but keeps the decremented total.
            for (int i = 0; i < rand; i++) {
                try {
                    listener.addPraise(rand);
                } catch (Exception e) {
                    break;
                }
            }
            // The next tick is scheduled only when a listener is set, so without one the praise
            // loop stops after the first call.
            handler.sendEmptyMessageDelayed(SEND_PRAISE, 1000);
        }
    }

    /**
     * BACKGROUND mode delivers on a background thread, and playTime and nextRequestTime are
     * written there. nextRequestTime starts at 0, so the first progress event triggers a request.
     * Progress 7200 then sets the next threshold to 12200.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMainThread(PlaybackRobotProgressBean bean) {
        if (bean != null) {
            playTime = bean.getProgress();
            if (playTime >= nextRequestTime) {//请求新的弹幕
                handler.sendEmptyMessage(REQUEST_EVENTS);
                nextRequestTime = playTime + 5000;
            }
        }
    }

    //请求获取事件
    private void requestEvents() {
        // Asks for the events at the current playTime; a response that arrives after stop is
        // dropped.
        new PlaybackEventRequest() {
            @Override
            public void onFinish(boolean result, String msg, ResponseDataBean<PlaybackEventBean> data) {
                if (isStop || !result || data == null || data.getList() == null || data.getList().size() == 0) {
                    return;
                }
                for (PlaybackEventBean eventBean : data.getList()) {
                    // Only type 0 events become chat messages; other types are ignored.
                    if (eventBean.getType() == 0) {//聊天消息
                        sendChatMsg(eventBean);
                    }
                }
            }
        }.start(liveBean.getScid(), playTime);
    }

    //加载观众列表
    private void requestMembers() {
        new PlaybackMembersRequest() {
            @Override
            public void onFinish(boolean result, String msg, ResponseDataBean<UserBean> data) {
                // addMember and totalNum are called on the listener directly, so setListener has
                // to run before this response arrives.
                if (!result || data == null || data.getList() == null || data.getList().size() == 0) {
                    return;
                }
                // The reported total becomes the peak online count returned by getMaxOnLine.
                maxOnLine = data.getTotal();
                for (UserBean bean : data.getList()) {
                    listener.addMember(bean);
                }
                listener.totalNum(data.getTotal());
            }
        }.start(liveBean, 1);
    }

    private void sendSystemMsg(PlaybackEventBean eventBean) {
    }


    /**
     * Maps a chat event to a MsgBean of type 1, taking scid from the event's did; exceptions
     * thrown by the listener are swallowed.
     */
    private void sendChatMsg(PlaybackEventBean eventBean) {
        MsgBean msgBean = new MsgBean();
        msgBean.setMsgType(1);
        msgBean.setContent(eventBean.getContent());
        msgBean.setNickname(eventBean.getNickname());
        msgBean.setScid(eventBean.getDid());
        msgBean.setMemberid(eventBean.getMemberid());
        msgBean.setAvatar(eventBean.getAvatar());
        msgBean.setLevel(eventBean.getLevel());
        if (listener != null) {
            try {
                listener.sendMsg(msgBean);
            } catch (Exception e) {
            }
        }
    }

    private void sendGiftMsg(PlaybackEventBean eventBean) {
        MsgBean msgBean = new MsgBean();
        msgBean.setContent(eventBean.getContent());
        msgBean.setGiftid(1);
        if (eventBean.getNickname().length() > 9) {
            msgBean.setNickname(eventBean.getNickname().substring(0, 8) + "...");
        } else {
            msgBean.setNickname(eventBean.getNickname());
        }
        msgBean.setScid(eventBean.getDid());
        if (listener != null) {
            try {
                listener.sendMsg(msgBean);
            } catch (Exception e) {
            }
        }
    }

    public interface PlaybackRobotListener {

        //添加观众
        void addMember(UserBean bean);

        //总在线人数
        void totalNum(int num);

        //发送消息
        void sendMsg(MsgBean msgBean);

        //添加赞
        void addPraise(int praiseCount);
    }
}
