package tv.garvoza.play.bean;

import java.util.List;

/**
 * The video advertisements of a room.
 */
public class AdVideoBean {

    private List<AdBean> list;

    public List<AdBean> getList() {
        return list;
    }
}
