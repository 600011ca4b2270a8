/*
 * Stores comment authors in the comment_user table through ORMLite. A CommentInfo row points here
 * through its user column, which holds this _id. Because the commentInfos collection is eager,
 * reading a user also loads every comment that points at it.
 */
package com.yixia.videoeditor.po.detail;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.yixia.videoeditor.po.DontObs;

import java.io.Serializable;

@DatabaseTable(tableName="comment_user")
public class CommentUser implements DontObs,Serializable{


/** 数据库自增ID号 (主键) */
@DatabaseField(generatedId = true)
public long _id;


@DatabaseField
public int uid;
@DatabaseField
public String suid;
@DatabaseField
public boolean v;
@DatabaseField
public String icon;
/** 昵称 */
@DatabaseField
public String nick;
@DatabaseField
public int org_v;
@DatabaseField
public int talent_v;
@DatabaseField
public int talent_signed;
@DatabaseField
public String talent_signed_info;
@DatabaseField
public String login_name;
@DatabaseField
public String talent_name;
@DatabaseField
public String create_time;

//外键
@ForeignCollectionField(eager = true)
private ForeignCollection<CommentInfo> commentInfos;
}
