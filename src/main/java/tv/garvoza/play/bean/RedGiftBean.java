package tv.garvoza.play.bean;

/**
 * A red packet sent in a room: the gift it came as, when it was sent, how many parts and coins it
 * holds, and whether this member has opened it.
 */
public class RedGiftBean extends IMGiftBean {

    private long timestamp;
    private int count;
    private long packetGoldCoin;
    private boolean open;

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
}
