package tv.garvoza.play.reflex.privatechat.bean;

/**
 * Kinds of private chat message the live room sends on its own, such as the follow notices.
 */
public class ChatMessageType {

    public static final int FOLLOW = 101;
    public static final int UNFOLLOW = 102;
}
