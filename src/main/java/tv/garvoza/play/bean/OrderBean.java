package tv.garvoza.play.bean;

/**
 * An order made by the pay server: the order text for the pay SDK and the server's signature of it.
 */
public class OrderBean {

    private String orderInfo;
    private String sign;

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getSign() {
        return sign;
    }
}
