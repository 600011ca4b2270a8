/*
 * Mission details from JSON: parseMissionInfo fills price, title, dest, img, type and completed,
 * and returns null for null input. isFirst, missionType (0) and missionTypeGroup (-1) keep their
 * defaults for callers to set.
 */
package com.yixia.vine.po;

import org.json.JSONObject;

public class POMission {

	public int price;// 价格
	public String title;// 任务名
	public String dest;// 任务描述
	public String img;// 任务图
	public int type;// 任务完成类型
	public int completed;// 任务完成次数
	public boolean isFirst;

	public int missionType = 0;
	public int missionTypeGroup = -1;

	public static POMission parseMissionInfo(JSONObject jb) {
		POMission po = null;
		if (jb != null) {
			po = new POMission();
			po.price = jb.optInt("price");
			po.title = jb.optString("title");
			po.dest = jb.optString("dest");
			po.img = jb.optString("img");
			po.type = jb.optInt("type");
			po.completed = jb.optInt("completed");
		}
		return po;
	}
}
