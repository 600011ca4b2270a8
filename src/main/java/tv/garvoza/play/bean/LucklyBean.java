package tv.garvoza.play.bean;

/**
 * One member's share of an opened red packet: how many gold coins, and who.
 */
public class LucklyBean {

    private long money;
    private UserBean info;

    public long getMoney() {
        return money;
    }

    public UserBean getInfo() {
        return info;
    }
}
