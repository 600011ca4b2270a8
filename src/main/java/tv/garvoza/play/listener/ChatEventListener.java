/*
 * Callbacks for incoming live-room chat events: messages, room info or watch and praise counts,
 * praises, users entering (with an entry-animation flag) or leaving, pings and gifts.
 */
package tv.garvoza.play.listener;

import tv.garvoza.play.bean.IMGiftBean;
import tv.garvoza.play.bean.LiveRoomInfoBean;
import tv.garvoza.play.bean.MsgBean;
import tv.garvoza.play.bean.UserBean;

public interface ChatEventListener {
    void onReceiveMsg(MsgBean msgBean);

    void onReceiveInfo(LiveRoomInfoBean roomInfoBean);

    void onReceiveInfo(int watches, int praises);

    void onReceivePraise(int praises);

    void onReceiveUserIn(UserBean userBean, boolean isEnterAnim);

    void onReceiveUserOut(UserBean userBean);

    void onReceivePing();

    void onReceiveGift(IMGiftBean giftBean);
}
