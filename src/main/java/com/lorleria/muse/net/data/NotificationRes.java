/*
 * Response holding a list of NotificationPathInfo in the package-private field list_path.
 * URLDecode skips a null list and otherwise decodes each element in index order.
 */
package com.lorleria.muse.net.data;

import java.util.List;

public class NotificationRes extends CommonRes{
    List<NotificationPathInfo> list_path;

    public List<NotificationPathInfo> getList_path() {
        return list_path;
    }

    public void setList_path(List<NotificationPathInfo> list_path) {
        this.list_path = list_path;
    }
    @Override
    public void URLDecode(){
        if(null!=list_path) {
            for (int i = 0; i < list_path.size(); i++) {
                list_path.get(i).URLDecode();
            }
        }
    }
}
