/*
 * Holds the two result lists of a search, keywordlist and relevantlist, both of MusicListItem.
 * URLDecode decodes the entries of both lists in place, skipping a null list or null entry in
 * either.
 */
package com.lorleria.muse.net.data;

import java.util.List;

public class SearchDataInfo {
    private List<MusicListItem> keywordlist;
    private List<MusicListItem> relevantlist;

    /**
     * getData and setData read and write keywordlist, not relevantlist.
     */
    public List<MusicListItem> getData() {
        return keywordlist;
    }

    public void setData(List<MusicListItem> data) {
        this.keywordlist = data;
    }

    public List<MusicListItem> getRelevantlist() {
        return relevantlist;
    }

    public void setRelevantlist(List<MusicListItem> relevantlist) {
        this.relevantlist = relevantlist;
    }

    public void URLDecode(){
        if (null != keywordlist) {
            for (MusicListItem info : keywordlist) {
                if (null != info) {
                    info.URLDecode();
                }
            }
        }

        if (null != relevantlist) {
            for (MusicListItem info : relevantlist) {
                if (null != info) {
                    info.URLDecode();
                }
            }
        }
    }
}
