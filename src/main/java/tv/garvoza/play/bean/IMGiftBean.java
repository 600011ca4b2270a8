package tv.garvoza.play.bean;

/**
 * A gift sent in a room as the IM service reports it: the sender (from BaseGiftBean), how many and which gift.
 */
public class IMGiftBean extends tv.garvoza.play.view.im.BaseGiftBean {

    private int amount;
    private GiftBean giftBean;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public GiftBean getGiftBean() {
        return giftBean;
    }

    public void setGiftBean(GiftBean giftBean) {
        this.giftBean = giftBean;
    }
}
