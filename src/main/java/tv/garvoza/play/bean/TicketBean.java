package tv.garvoza.play.bean;

/**
 * A gift coupon the member holds: its value (an opened coupon packet's code), text, kind and how
 * many can be sent at once.
 */
public class TicketBean {

    private int giftid;
    private int type;
    private String couponval;
    private String couponinfo;
    private int sendmax;
    private DescBean desc;
    private boolean selected;

    public int getGiftid() {
        return giftid;
    }

    public int getType() {
        return type;
    }

    public String getCouponval() {
        return couponval;
    }

    public String getCouponinfo() {
        return couponinfo;
    }

    public int getSendmax() {
        return sendmax;
    }

    public DescBean getDesc() {
        return desc;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * How the coupon is named to the member.
     */
    public static class DescBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
