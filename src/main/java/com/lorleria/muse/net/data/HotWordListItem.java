/*
 * Holds one hot-word entry: an int hotwordid and a name string.
 */
package com.lorleria.muse.net.data;

import com.lorleria.muse.common.Constants;

public class HotWordListItem {
    private int hotwordid;
    private String name;

    public int getHotwordid() {
        return hotwordid;
    }

    public void setHotwordid(int hotwordid) {
        this.hotwordid = hotwordid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    /**
     * Decodes only name, the single string field. HotWordListRes calls it for each non-null entry.
     */
    public void URLDecode() {
        name = Constants.URLDecode(name);
    }
}
