/*
 * Database row for a saved draft, mapped through ORMLite DatabaseField annotations, that is also
 * shown as a recycler item through BaseItemData.
 */
package com.yixia.bean.record;

import com.j256.ormlite.field.DatabaseField;
import com.yixia.bean.DontObs;
import com.yixia.recycler.itemdata.BaseItemData;

public class Draft implements DontObs, BaseItemData {

    /**
     * ORMLite assigns _id on insert because generatedId is set, so new rows leave it unset.
     */
    @DatabaseField(generatedId = true)
    public long _id;

    // 工程文件
    @DatabaseField
    public String projectPath;
    //预览图
    @DatabaseField
    public String coverPath;
    //描述
    @DatabaseField
    public String desc;

    @DatabaseField
    public float duration;

    @DatabaseField
    public int mediaType;
    @DatabaseField
    public String mediaPath;
    @DatabaseField
    public String targetPath;
    @DatabaseField
    public int mediaWidth;
    @DatabaseField
    public int mediaHeight;
    /**
     * isCheck has no DatabaseField annotation, so it lives only in memory and is never written to
     * the table.
     */
    public boolean isCheck = false;

    /**
     * Returns a fresh zero-length array on every call, so no fields are offered for comparison.
     */
    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
