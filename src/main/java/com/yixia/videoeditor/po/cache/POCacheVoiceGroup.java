/*
 * Stores one voice group row with ORMLite: a numeric categoryId plus name, sthid, type and
 * update_at, keyed by a database-generated _id.
 */
package com.yixia.videoeditor.po.cache;

import com.j256.ormlite.field.DatabaseField;
import com.yixia.videoeditor.po.DontObs;

public class POCacheVoiceGroup  implements DontObs{
	@DatabaseField(generatedId = true)
    public long _id;
	@DatabaseField
	public int categoryId;
    @DatabaseField
    public String name;
    @DatabaseField
    public String sthid;
    @DatabaseField
    public String type;
    @DatabaseField
    public int update_at;
}
