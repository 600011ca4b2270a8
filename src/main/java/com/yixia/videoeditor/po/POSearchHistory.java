/*
 * ORMLite row for one search history entry, with a generated _id. Equality and toString depend
 * only on keys. islab is not a column.
 */
package com.yixia.videoeditor.po;

import com.j256.ormlite.field.DatabaseField;

public class POSearchHistory implements DontObs {
    @DatabaseField(generatedId = true)
    public long _id;
    @DatabaseField
    public String keys;

    @DatabaseField
    public String searchType;

    @DatabaseField
    public long updatetime;
    
    public boolean islab = false;
    
    public POSearchHistory(){
    
    }

    public POSearchHistory(String key) {
        keys = key;
    }

    /**
     * 同类对象且 keys 相同时相等
     * 
     * @param o 对象
     * @return true 是否相等
     */

    @Override
    public boolean equals(Object o) {
        // An entry whose keys is null equals nothing, not even itself, so two entries with null
        // keys are never equal.
        if (o == null || getClass() != o.getClass() || keys == null) {
            return false;
        }
        return keys.equals(((POSearchHistory) o).keys);
    }

    @Override
    public String toString() {
        return keys;
    }

}
