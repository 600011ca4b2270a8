package tv.garvoza.play.bean;

/**
 * The anchor's takings in a room as the pay server answers: result 1 for success, its message, the
 * gifts' total and the gold coins they brought.
 */
public class WalletInnerVoBean {

    private int result;
    private String msg;
    private long giftincomesum;
    private long giftgetgoldcoin;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getGiftincomesum() {
        return giftincomesum;
    }

    public void setGiftincomesum(long giftincomesum) {
        this.giftincomesum = giftincomesum;
    }

    public long getGiftgetgoldcoin() {
        return giftgetgoldcoin;
    }

    public void setGiftgetgoldcoin(long giftgetgoldcoin) {
        this.giftgetgoldcoin = giftgetgoldcoin;
    }
}
