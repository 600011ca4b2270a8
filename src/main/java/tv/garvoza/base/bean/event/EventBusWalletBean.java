package tv.garvoza.base.bean.event;

/**
 * Posted on the default EventBus when the wallet balance changed.
 */
public class EventBusWalletBean {

    private long diamond;
    private long goldcoin;
    private double totalcash;

    public EventBusWalletBean(long diamond, long goldcoin, double totalcash) {
        this.diamond = diamond;
        this.goldcoin = goldcoin;
        this.totalcash = totalcash;
    }

    public long getDiamond() {
        return diamond;
    }

    public long getGoldcoin() {
        return goldcoin;
    }

    public double getTotalcash() {
        return totalcash;
    }
}
