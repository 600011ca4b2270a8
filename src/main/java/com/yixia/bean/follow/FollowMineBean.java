/*
 * Holds a total and two lists of PoFollowMineBean.
 */
package com.yixia.bean.follow;

import java.io.Serializable;
import java.util.List;

//更多关注的bean, 主要用于接口请求
public class FollowMineBean implements Serializable {

    private int total;

    private List<PoFollowMineBean> list;

    /**
     * Stored under this field name but exposed as getNew_list and setNew_list. Accessor-based code
     * sees the name new_list, while field-based code sees the stored name.
     */
    private List<PoFollowMineBean> new_list_1111;
    public List<PoFollowMineBean> getNew_list() {
        return new_list_1111;
    }

    public void setNew_list(List<PoFollowMineBean> list_1111) {
        this.new_list_1111 = list_1111;
    }
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<PoFollowMineBean> getList() {
        return list;
    }

    public void setList(List<PoFollowMineBean> list) {
        this.list = list;
    }


}
