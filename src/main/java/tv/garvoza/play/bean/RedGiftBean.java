package tv.garvoza.play.bean;

/**
 * A red packet sent in a room: the gift it came as, when it was sent, how many parts and coins it
 * holds, and whether this member has opened it; a coupon packet also has its gift and coupon kinds
 * and, once opened, the coupon page it gave.
 */
public class RedGiftBean extends IMGiftBean {

    private long timestamp;
    private int count;
    private long packetGoldCoin;
    private boolean open;
    private int gifttype;
    private int coupontype;
    private String code;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getPacketGoldCoin() {
        return packetGoldCoin;
    }

    public void setPacketGoldCoin(long packetGoldCoin) {
        this.packetGoldCoin = packetGoldCoin;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getGifttype() {
        return gifttype;
    }

    public void setGifttype(int gifttype) {
        this.gifttype = gifttype;
    }

    public int getCoupontype() {
        return coupontype;
    }

    public void setCoupontype(int coupontype) {
        this.coupontype = coupontype;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
