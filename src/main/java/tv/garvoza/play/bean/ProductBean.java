package tv.garvoza.play.bean;

/**
 * A gold coin package for sale: coins, price in yuan, and the extra coins with their sale text.
 */
public class ProductBean {

    private int productid;
    private int goldcoin;
    private int price;
    private int subsidygoldcoin;
    private String saleinfo;

    public int getProductid() {
        return productid;
    }

    public int getGoldcoin() {
        return goldcoin;
    }

    public int getPrice() {
        return price;
    }

    public int getSubsidygoldcoin() {
        return subsidygoldcoin;
    }

    public String getSaleinfo() {
        return saleinfo;
    }
}
