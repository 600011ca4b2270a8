/*
 * Describes one group of recommended users, with a tag id, a type string and the user list, and
 * reports whether every user in it has a nonzero relation.
 */
package com.yixia.bean.unconcern;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendConcernBean implements Serializable {
    private int tagid;
    public String type = "";
    public List<RecommendConcernUser> list = new ArrayList<>();

    public int getTagid() {
        return tagid;
    }

    public void setTagid(int tagid) {
        this.tagid = tagid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<RecommendConcernUser> getList() {
        return list;
    }

    public void setList(List<RecommendConcernUser> list) {
        this.list = list;
    }

    /**
     * Returns true only for a non-null, non-empty list where no user's getRelation() is 0;
     * relations [1, 2] give true, [1, 0] give false, and an empty list gives false.
     */
    public boolean isAllConcern() {
        if (list != null && list.size() > 0) {
            for (RecommendConcernUser recommendConcernUser : list) {
                if (recommendConcernUser.getRelation() == 0) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
