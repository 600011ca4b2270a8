package com.lorleria.muse.net.data;

import android.content.Context;

import com.lorleria.muse.common.Constants;

/**
 * Music search by keyword.
 */
public class SearchParam extends CommonParam {

	private String keyword;

	public SearchParam(Context context) {
		super(context);
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
		keyword = Constants.URLEncode(keyword);
	}
}
