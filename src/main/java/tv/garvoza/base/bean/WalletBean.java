package tv.garvoza.base.bean;

/**
 * The member's wallet; localWallet keeps the last known gold coin balance for every screen.
 */
public class WalletBean {

    public static long localWallet;

    private long diamond;
    private long goldcoin;
    private double totalcash;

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
