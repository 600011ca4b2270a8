/*
 * Parses a nearby-videos response string into a list of POChannel items, a total count and
 * optional area info. All parsing runs inside one try block. A malformed string therefore keeps
 * whatever was parsed up to that point and prints the stack trace instead of throwing.
 */
package com.yixia.videoeditor.po;

import com.yixia.videoeditor.commom.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 附近视频列表数据结构
 */
public class PONearbyResult implements DontObs {
    public List<POChannel> list = new ArrayList<POChannel>();
    public String SameCityType;
    public int total=0;
    public AreaInfo areaInfo;

    public String getSameCityType() {
        return SameCityType;
    }
    public void setSameCityType(String sameCityType) {
        SameCityType = sameCityType;
    }


    /**
     * videoState is stamped onto each parsed channel. A null or empty result leaves list empty,
     * total 0 and areaInfo null. SameCityType is reset to an empty string in every case.
     */
    public PONearbyResult(String result, int videoState) {
        super();
        SameCityType = "";
        try {

            if (StringUtils.isNotEmpty(result)) {
                JSONObject jsonobj = new JSONObject(result);
                if (jsonobj != null) {
                    if (jsonobj.has("total"))
                        total = jsonobj.optInt("total");
                    // getJSONObject throws on an element that is not an object. That ends the loop
                    // and, through the outer catch, also skips areaInfo.
                    JSONArray jsonarry = jsonobj.optJSONArray("result");
                    if (jsonarry != null && jsonarry.length() > 0) {
                        int len = jsonarry.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject json = jsonarry.getJSONObject(i);
                            if (json != null) {
                                POChannel po = new POChannel(json);
                                po.VideoState = videoState;
                                list.add(po);
                            }
                        }
                    }
                }
                if (jsonobj.has("areaInfo")) {
                    areaInfo = new AreaInfo(jsonobj.optJSONObject("areaInfo"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner, non-static class, so each instance holds a reference to its PONearbyResult. Missing
     * keys read as empty strings.
     */
    public class AreaInfo implements DontObs {
        public String province;
        public String city;
        public String isp;

        public AreaInfo(JSONObject json) {
            try {
                province = json.optString("province");
                city = json.optString("city");
                isp = json.optString("isp");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
