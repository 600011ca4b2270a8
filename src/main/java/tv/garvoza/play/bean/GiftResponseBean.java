package tv.garvoza.play.bean;

import java.util.List;

/**
 * The gift list answer.
 */
public class GiftResponseBean {

    private List<GiftBean> list;

    public List<GiftBean> getList() {
        return list;
    }
}
