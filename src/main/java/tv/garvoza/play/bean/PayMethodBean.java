package tv.garvoza.play.bean;

/**
 * A way to pay offered on the pay screen: id picks the handling, icon and name are shown, type is
 * sent when asking for products and code when creating an order.
 */
public class PayMethodBean {

    private int id;
    private int icon;
    private String name;
    private String type;
    private int code;

    public PayMethodBean(int id, int icon, String name, String type, int code) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.type = type;
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getCode() {
        return code;
    }
}
