/*
 * Holds one user who can be mentioned, copied from a POUser together with the pinyin group from
 * PinyinComparator, and stored by ORMLite with a unique suid. Identity in collections goes by
 * nickname alone, because equals and hashCode both use it.
 */
package com.yixia.videoeditor.po;

import com.j256.ormlite.field.DatabaseField;
import com.yixia.videoeditor.commom.utils.PinyinComparator;

import java.io.Serializable;

public class POUserAt implements DontObs,Serializable {

	private static final long serialVersionUID = -8891384233647669620L;
	/**类型*/
	public static final int TYPE_CONTENT=0;
	public static final int TYPE_LABEL=1;
	public static final int TYPE_LABEL2=2;

	/**
	 * Equals the number of type values 0 to 2 above.
	 */
	public static final int TYPE_TOTAL=3;

	public int type;

	@DatabaseField(generatedId = true)
	public long _id;

	/**
	 * suid
	 */
	@DatabaseField(unique=true)
	public String suid;
	/**
	 * nickname
	 */
	@DatabaseField
	public String nickname;
	/**
	 * icon
	 */
	@DatabaseField
	public String icon;
	/**
	 * sinav:v
	 */
	@DatabaseField
	public boolean v;
	public int talent_v;
	public int org_v;
	/**选中*/
	public boolean isChecked;

	@DatabaseField
	public long datetime;
	/**
	 * 拼音拼接
	 */
	@DatabaseField
	public String pinyinGroup;

	public POUserAt(){

	}

	public POUserAt(POUser user) {
		this.suid = user.suid;
		this.nickname = user.nickname;
		this.icon = user.icon;
		this.v= user.sinaV;
		this.org_v = user.org_v;
		this.pinyinGroup = PinyinComparator.getPinyinGroup(user.nickname);
		this.talent_v = user.talent_v;
	}
	/**
	 * Consistent with equals: equal nicknames give equal hashes, and a null nickname hashes to 31.
	 */
	@Override
	public int hashCode() {
		return ((nickname == null) ? 0 : nickname.hashCode()) + 31;
	}

	/**
	 * Two entries with different suid but the same nickname are equal, while an entry with a null
	 * nickname equals nothing.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		if (nickname != null) {
			if (nickname.equals(((POUserAt) obj).nickname))
				return true;
		}
		return false;
	}

	/**
	 * 获取名字简拼
	 */
	public String getPinyin() {
		return pinyinGroup;
	}
}
