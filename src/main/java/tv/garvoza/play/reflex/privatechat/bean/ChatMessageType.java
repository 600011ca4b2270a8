package tv.garvoza.play.reflex.privatechat.bean;

/**
 * Kinds of private chat message the live room sends on its own, such as the follow notices.
 */
public class ChatMessageType {

    public static final int FOLLOW = 101;
    public static final int UNFOLLOW = 102;

    /** How the member a chat opens with stands to the viewer. */
    public static final int STRANGER = 0;
    public static final int FOLLOWED = 1;

    /** Kinds of message the chat service counts when one arrives. */
    public static final int VOICE = 2;
    public static final int PICTURE = 3;
    public static final int GIFT = 4;

    /** Whether a sent message was delivered (0 while it waits). */
    public static final int SUCCESS = 1;
    public static final int FAILED = -1;
}
