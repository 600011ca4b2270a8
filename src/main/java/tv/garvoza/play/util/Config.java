package tv.garvoza.play.util;

/**
 * 设置的控制
 */

public class Config {

    // 跟随
    public static boolean showFollowButton = false;


    // 查看对方会员
    public static boolean showSeeMemberButton = false;

    // 与对方私聊
    public static boolean showPrivateChat = false;

    // 看到用户订阅服务
    public static boolean showSubscript = false;
}
