package tv.garvoza.base.bean;

import java.util.List;

/**
 * One page of a list answer: the items, the page size asked for and the total count.
 */
public class ResponseDataBean<T> {

    private int total;
    private int limit;
    private List<T> list;

    public int getTotal() {
        return total;
    }

    public int getLimit() {
        return limit;
    }

    public List<T> getList() {
        return list;
    }
}
