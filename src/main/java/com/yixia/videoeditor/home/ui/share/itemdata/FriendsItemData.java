/*
 * List item for one selectable friend, holding display fields and a check flag. The two compare
 * methods feed the recycler's diffing. Item identity is the suid alone. Content equality looks
 * only at the check state, so two items that differ only in nick, icon, description or sinaV
 * compare as the same content.
 */
package com.yixia.videoeditor.home.ui.share.itemdata;

import com.yixia.recycler.itemdata.BaseItemData;

public class FriendsItemData implements BaseItemData {


	public int sinaV;
	public String userDesc;
	public String userIconUrl;
	public String userNick;
	public String suid;
	public boolean isCheck;

	public void setSinaV(int sinaV) {
		this.sinaV = sinaV;
	}
	
	public int getSinaV() {
		return sinaV;
	}
	
	public String getSuid() {
		return suid;
	}

	public void setSuid(String suid) {
		this.suid = suid;
	}

	public String getUserIconUrl() {
		return userIconUrl;
	}

	public void setUserIconUrl(String userIconUrl) {
		this.userIconUrl = userIconUrl;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public String getUserNick() {
		return userNick;
	}

	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}

	public String getUserDesc() {
		return userDesc;
	}

	public void setUserDesc(String userDesc) {
		this.userDesc = userDesc;
	}

	@Override
	public Object[] itemSameCompare() {
		return new Object[]{suid};
	}

	@Override
	public Object[] contentSameCompare() {
		// String.valueOf turns the flag into "true" or "false", so content is compared as a
		// string.
		return new Object[]{String.valueOf(isCheck)};
	}
}
