/*
 * Generic paged response that adds a total count, page size, page number and topic to the base
 * status fields. It also holds a result list, which starts empty.
 */
package com.yixia.vine.api.result;

import com.yixia.vine.api.base.IResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 带分页，并返回响应数据集的实体
 *
 */
public class DataResult<T> extends IResult {

	public int total;
	public int page_count;
	public int page_index;
	public String topic;
	public String ver;
	public List<T> result = new ArrayList<T>();



	public DataResult() {

	}

	public DataResult(JSONObject json) {
		super(json);
		total = json.optInt("total");
		// page_count is read from the "per" key and page_index from the "page" key, so the field
		// names do not match the JSON keys.
		page_count = json.optInt("per");
		page_index = json.optInt("page");
		topic = json.optString("topic");

	}

}
