package tv.garvoza.play.bean;

import java.util.List;

/**
 * The product list with the member's current gold coin balance.
 */
public class ProductLBean {

    private long goldcoin;
    private List<ProductBean> list;

    public long getGoldcoin() {
        return goldcoin;
    }

    public List<ProductBean> getList() {
        return list;
    }
}
