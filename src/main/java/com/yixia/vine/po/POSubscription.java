/*
 * Builds a subscription channel entry from one JSON item.
 */
package com.yixia.vine.po;

import org.json.JSONObject;

public class POSubscription {

	public String bigIconUrl;
	public String smallIconUrl;
	public int id;
	public String name;
	public int idx;//序号
	public boolean subbed;//是否订阅
	public int lookingCount = 100;//围观人数
	
	public static POSubscription parseItem(JSONObject item){
		// item must be non-null. The default of 100 for lookingCount is replaced by sub_num, which
		// becomes 0 when the key is missing, so 100 remains only on instances not built here.
		POSubscription subscription = new POSubscription();
		subscription.id = item.optInt("id");
		subscription.name = item.optString("name");
		subscription.bigIconUrl = item.optString("icon");
		subscription.smallIconUrl = item.optString("smallicon");
		subscription.idx = item.optInt("idx");
		subscription.subbed = item.optBoolean("subbed");
		subscription.lookingCount = item.optInt("sub_num");
		return subscription;
	}
}
