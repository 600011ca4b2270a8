/*
 * A private message row stored through ORMLite-annotated fields, also used as a contact entry
 * built from a POUser. Fields without @DatabaseField, such as talent_v, org_v, type and isChecked,
 * are not mapped as columns and live only in memory. Equality and hashing both go by nickname
 * alone.
 */
package com.yixia.videoeditor.po.PrivateMessage;

import com.j256.ormlite.field.DatabaseField;
import com.yixia.videoeditor.commom.utils.PinyinComparator;
import com.yixia.videoeditor.po.DontObs;
import com.yixia.videoeditor.po.POUser;

import java.io.Serializable;

/**
 * 
 * 描述：私信model
 */
public class POPrivateMessage implements DontObs, Serializable {

	/**
	 * unique = true makes the table reject a second row with the same suid.
	 */
	@DatabaseField(unique = true)
	public String suid;

	@DatabaseField
	public String nickname;

	@DatabaseField
	public String icon;

	@DatabaseField
	public boolean v;
	//达人认证状态  -1：申请列表没有   0 待认证  1010 进行中    1001（昵称加√)  1003（没有√）
	public int talent_v;
	//用于机构认证部分  -1 老版本    0 待认证  1010 进行中  1001（√ ） 1003（没有√）
	/* 
	 * 
	 *  个人认证进行中v==false&&org_v==-1
	 *  个人认证通过v==true&&org_v==-1
	 *  个人认证没通过v==false&&org_v==-1
	 *  机构认证进行中v==false&&org_v==1010
	 *  机构认证通过v==true&&org_v==1005
	 *  机构认证没通过v==false&&org_v==1000
	 *  
	 * 
	 */
	public int org_v;

	//sendType, 1:表示接收消息,0:表示发送的消息
	@DatabaseField
	public int sendType;

	@DatabaseField
	public String message;

	//自己发送给别人的时间：datetime>messageTime，别人发送给自己的时间：datetime<messageTime
	@DatabaseField
	public long messageTime;

	@DatabaseField
	public long datetime;

	//标记content的类型 普通聊天消息和time
	@DatabaseField
	public int messageTpye;

	//自定义索引
	@DatabaseField(generatedId = true)
	public long _id;

	@DatabaseField
	public String pinyinGroup;

	//分组显示类型
	public int type;

	//是否勾选某条消息  用于批量删除消息
	public boolean isChecked;

	//当初内容(正常)否则为标签(2015-06-01 08:01)
	public final static int TYPE_CONTENT = 0;

	//当初标签1  时间戳
	public final static int TYPE_LABEL = 1;

	//当初标签2（秘密部分）
	public final static int TYPE_LABEL2 = 2;

	/**
	 * Equals the number of TYPE_ values above it: 0, 1 and 2 give three kinds.
	 */
	public final static int TYPE_TOTAL = 3;

	public POPrivateMessage() {
	}

	/**
	 * Copies the user's identity and verification fields and derives pinyinGroup from the
	 * nickname. Message fields keep their defaults, and poUser must not be null.
	 */
	public POPrivateMessage(POUser poUser) {
		this.suid = poUser.suid;
		this.nickname = poUser.nickname;
		this.icon = poUser.icon;
		this.v = poUser.sinaV;
		this.org_v = poUser.org_v;
		this.pinyinGroup = PinyinComparator.getPinyinGroup(poUser.nickname);
		this.talent_v = poUser.talent_v;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Only nickname feeds the hash, matching equals. A null nickname gives 31 * 1 + 0 = 31.
		int result = prime * 1 + ((nickname == null) ? 0 : nickname.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || getClass() != obj.getClass())
			return false;
		// Equal only when both objects are this exact class and share a non-null nickname. suid,
		// message text and times are ignored.
		return nickname != null
				&& nickname.equals(((POPrivateMessage) obj).nickname);
	}

	public String getPinyin() {
		return pinyinGroup;
	}

}
