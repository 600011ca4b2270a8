package tv.garvoza.play.reflex.privatechat;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The live room's bridge to private chat: the members on the anchor's black list, the room
 * managers, and the notices sent to a member. Notices go through the sender the chat service
 * registers; while none is registered they are dropped.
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
