package tv.garvoza.play.bean;

/**
 * The share texts of a live room, one per channel; {nickname} stands for the host's name.
 */
public class ShareBean {

    private String weibo;
    private String weixin;
    private String weixinCircle;
    private String qq;
    private String qZone;

    public String getWeibo() {
        return weibo;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getWeixinCircle() {
        return weixinCircle;
    }

    public String getQq() {
        return qq;
    }

    public String getqZone() {
        return qZone;
    }
}
