/*
 * ORMLite row for a search keyword together with its update time.
 */
package com.yixia.vine.po;

import com.j256.ormlite.field.DatabaseField;

public class POSearchHistory {

	@DatabaseField(generatedId = true)
	public long _id;
	@DatabaseField
	public String key;
	@DatabaseField
	public long updatetime;

	public POSearchHistory() {
		super();
	}

	public POSearchHistory(String key) {
		super();
		this.key = key;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality depends only on key, so rows with the same text but different _id or updatetime
		// are equal; a null key is never equal to anything, itself included.
		if (obj == null || this.getClass() != obj.getClass()) {
			return false;
		}

		if (this.key == null) {
			return false;
		}

		if (this.key.equals(((POSearchHistory) obj).key)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String toString() {
		// Returns the key itself, which may be null.
		return key;
	}
}
