package tv.garvoza.play.bean;

import java.util.List;

/**
 * What opening a red packet brings: the coins the member got, their wallet after it, and who got
 * how much.
 */
public class OpenRedBean {

    private long balance;
    private RedInfo walletinfo;
    private List<LucklyBean> luckylist;

    public long getBalance() {
        return balance;
    }

    public RedInfo getWalletinfo() {
        return walletinfo;
    }

    public List<LucklyBean> getLuckylist() {
        return luckylist;
    }

    /** The member's diamonds and gold coins after the packet. */
    public static class RedInfo {

        private long diamond;
        private long goldcoin;

        public long getDiamond() {
            return diamond;
        }

        public long getGoldcoin() {
            return goldcoin;
        }
    }
}
