package com.yixia.videoeditor.category.api;

import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.po.POCategoryRank;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类榜单接口
 */
public class RankApi {

	/** 分类 categoryId 的榜单第 page 页；请求失败时抛出异常 */
	public List<POCategoryRank> getRankList(int categoryId, int page, int pageSize) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cid", categoryId);
		params.put("page", page);
		params.put("per", pageSize);
		String resp = ApiClient.get(ApiClient.getBaseUrl() + "category_rank.json", params);
		if (resp == null || resp.length() == 0) {
			throw new Exception("no answer");
		}
		JSONObject json = new JSONObject(resp);
		if (json.optInt("status") != 200) {
			throw new Exception(json.optString("msg"));
		}
		List<POCategoryRank> list = new ArrayList<POCategoryRank>();
		JSONArray array = json.optJSONArray("result");
		for (int i = 0; array != null && i < array.length(); i++) {
			if (array.optJSONObject(i) != null) {
				list.add(new POCategoryRank(array.optJSONObject(i)));
			}
		}
		return list;
	}
}
