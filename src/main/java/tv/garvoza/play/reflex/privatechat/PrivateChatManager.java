package tv.garvoza.play.reflex.privatechat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tv.garvoza.base.bean.NetTransationBean;

/**
 * The live room's bridge to private chat: the members on the anchor's black list, the room
 * managers, and the notices sent to a member. Notices go through the sender the chat service
 * registers; while none is registered they are dropped. The chat service keeps here the private
 * messages of this run (those from blocked members are not kept) and marks each one's delivery by
 * its ack id.
 */
public class PrivateChatManager {

    /**
     * What the chat service plugs in to deliver a notice.
     */
    public interface MessageSender {
        void send(long toMemberId, int type);
    }

    private static final Set<Long> blackList = Collections.synchronizedSet(new HashSet<Long>());
    private static final Set<Long> managerIds = Collections.synchronizedSet(new HashSet<Long>());
    private static MessageSender sender;
    private static volatile int unReadCount;
    private static String[] chatUser;
    private static final Set<Long> blockedUids = Collections.synchronizedSet(new HashSet<Long>());
    private static final List<NetTransationBean> messages = new ArrayList<>();
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Set<Long> getBlockedUids() {
        return blockedUids;
    }

    public static void saveMessage(NetTransationBean message) {
        synchronized (messages) {
            messages.add(message);
        }
    }

    /** Marks the kept message with this ack id as delivered or failed (ChatMessageType). */
    public static void updateMessageStatus(int ackId, int status) {
        synchronized (messages) {
            for (NetTransationBean message : messages) {
                if (String.valueOf(ackId).equals(message.getAckId())) {
                    message.setStatus(status);
                }
            }
        }
    }

    /** The same for the message with this ack id sent to the member toMemberId. */
    public static void updateMessageStatus(long toMemberId, int ackId, int status) {
        synchronized (messages) {
            for (NetTransationBean message : messages) {
                if (String.valueOf(ackId).equals(message.getAckId()) && String.valueOf(toMemberId).equals(message.getTo())) {
                    message.setStatus(status);
                }
            }
        }
    }

    public static void setMessageSender(MessageSender messageSender) {
        sender = messageSender;
    }

    public static void sendMessage(long toMemberId, int type) {
        MessageSender current = sender;
        if (current != null) {
            current.send(toMemberId, type);
        }
    }

    /**
     * The member the next private chat opens with: id, name, relation (ChatMessageType), head,
     * verified type and level.
     */
    public static void setChatUser(String memberId, String nickname, int relation, String avatar, int ytypevt, int level) {
        chatUser = new String[]{memberId, nickname, String.valueOf(relation), avatar, String.valueOf(ytypevt), String.valueOf(level)};
    }

    public static Set<Long> getBlackList() {
        return blackList;
    }

    public static Set<Long> getManagerIds() {
        return managerIds;
    }

    /**
     * Unread private messages; the private chat module keeps this count, and without it there are
     * none.
     */
    public static int getUnReadCount() {
        return unReadCount;
    }
}
