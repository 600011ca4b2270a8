/*
 * Turns ad-server JSON into ad objects, and converts single ads to and from JSON strings. The
 * three response parsers use getData to require a "data" object, then read "data.list", which maps
 * each cid to an array of ad items. parseIdeaList turns each array into an IdeaList, building
 * every item with buildIdea, which calls parseSize for image and video sizes and buildMonitor for
 * tracking URL lists. isFieldMissing is the presence and type check used throughout. buildIdea
 * saves each item's JSON text, so idea2JsonString and jsonString2Idea can round-trip an ad built
 * here.
 */
package com.yixia.sdk.loader;

import android.text.TextUtils;
import android.util.Pair;

import com.yixia.exception.CodeException;
import com.yixia.sdk.model.IdeaList;
import com.yixia.sdk.model.XResponseEntity;
import com.yixia.util.Logger;
import com.yixia.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析、序列化、反序列化等工具类
 */
public class JsonParse {

    //region build ad object

    /**
     * 从原始的广告JSONObject组装广告对象
     *
     * @param cid  cid
     * @param item 原始的广告JSONObject
     * @return 组装后的广告对象，item为null时返回null
     */
    private static IdeaList.IdeaData buildIdea(String cid, JSONObject item) {
        // A null item yields null, and parseIdeaList skips it, so array entries that are not JSON
        // objects are dropped.
        if (item == null) {
            return null;
        }

        IdeaList.IdeaData idea = new IdeaList.IdeaData();
        // The cid argument is only a default; an item carrying its own "cid" overrides it.
        idea.setCid(cid);

        //cid
        if (item.has("cid")) {
            idea.setCid(item.optString("cid"));
        } else {
            try {
                // Writes the cid into the raw item so the JSON text saved at the end contains it;
                // jsonString2Idea passes "" as cid and relies on the saved value winning.
                item.put("cid", cid);
            } catch (JSONException e) {
                Logger.e("putJson.cid", e);
            }
        }

        //idea_id
        if (item.has("idea_id")) {
            idea.setIdeaId(item.optString("idea_id"));
        }

        //describe
        if (item.has("describe")) {
            idea.setDescribe(item.optString("describe"));
        }

        //source_type
        if (item.has("source_type")) {
            idea.setSourceType(item.optInt("source_type"));
        }

        //seconds
        if (item.has("seconds")) {
            // Rounds up to whole seconds, e.g. 2.1 becomes 3; a zero result, including -0.5
            // rounded to 0 or a non-numeric value whose NaN casts to 0, falls back to 3.
            int sec = (int) Math.ceil(item.optDouble("seconds"));
            if (sec == 0) {
                sec = 3;
            }
            idea.setSeconds(sec);
        }

        //ad_id
        if (item.has("ad_id")) {
            idea.setAdId(item.optString("ad_id"));
        }

        //is_ad
        if (item.has("is_ad")) {
            idea.setIsAd(item.optInt("is_ad"));
        }

        //share_icon
        if (item.has("share_icon")) {
            idea.setShareIcon(item.optString("share_icon"));
        }

        //share_text
        if (item.has("share_text")) {
            idea.setShareText(item.optString("share_text"));
        }

        //is_sync_report
        if (item.has("is_sync_report")) {
            idea.setIsSyncReport(item.optInt("is_sync_report"));
        }

        //button_text
        if (item.has("button_text")) {
            idea.setButtonText(item.optString("button_text"));
        }

        //idea_title
        if (item.has("idea_title")) {
            idea.setIdeaTitle(item.optString("idea_title"));
        }

        //template
        if (item.has("template")) {
            idea.setTemplate(item.optInt("template"));
        }

        //ad_type_id
        if (item.has("ad_type_id")) {
            idea.setAdTypeId(item.optInt("ad_type_id"));
        }

        //target_type
        if (item.has("target_type")) {
            idea.setTargetType(item.optInt("target_type"));
        }

        //target_value
        if (item.has("target_value")) {
            idea.setTargetValue(item.optString("target_value"));
        }

        //source_img_url
        if (item.has("source_img_url")) {
            idea.setSourceImgUrl(item.optString("source_img_url"));
        }

        //source_img_size
        if (item.has("source_img_size")) {
            // parseSize gives null when the value is not an object or lacks width or height, and
            // then the size stays unset.
            Pair<Integer, Integer> pair = parseSize(item.optJSONObject("source_img_size"));
            if (pair != null) {
                idea.setSourceImgSize(pair);
            }
        }

        //source_video_url
        if (item.has("source_video_url")) {
            idea.setSourceVideoUrl(item.optString("source_video_url"));
        }

        //source_video_size
        if (item.has("source_video_size")) {
            Pair<Integer, Integer> pair = parseSize(item.optJSONObject("source_video_size"));
            if (pair != null) {
                idea.setSourceVideoSize(pair);
            }
        }

        //report_id
        if (item.has("report_id")) {
            idea.setReportId(item.optString("report_id"));
        }

        //ext
        if (item.has("ext")) {
            idea.setExt(item.optString("ext"));
        }

        //from
        if (item.has("from")) {
            idea.setFrom(item.optString("from"));
        }

        //monitor
        if (item.has("monitor")) {
            // optString returns a nested monitor object as its JSON text, which buildMonitor
            // parses again.
            idea.setMonitor(buildMonitor(idea, item.optString("monitor")));
        }

        //show_time
        if (item.has("show_time")) {
            try {
                // Integer division truncates, e.g. 2500 becomes 2.
                idea.setShowTime(item.optInt("show_time") / 1000);
            } catch (Exception e) {
                idea.setShowTime(0);
            }
        }
        //has_close_btn
        if (item.has("has_close_btn")) {
            idea.setHasCloseBtn(item.optInt("has_close_btn"));
        }
        //is_gif
        if (item.has("is_gif")) {
            // Only the value 1 marks a GIF; any other number, or a missing number, is false.
            idea.setGif(item.optInt("is_gif") == 1);
        }

        // The snapshot is taken after the cid was written back, so it always includes a cid.
        idea.setJsonString(item.toString());

        return idea;
    }

    /**
     * 解析Size
     */
    private static Pair<Integer, Integer> parseSize(JSONObject size) {
        if (size == null) {
            return null;
        }
        // Both keys are required; the Pair is ordered width first, then height, e.g.
        // {"width":640,"height":360} gives (640, 360).
        if (!size.has("height") || !size.has("width")) {
            return null;
        }

        return Pair
                .create(size.optInt("width"),
                        size.optInt("height"));
    }

    /**
     * 解析Monitor
     */
    private static IdeaList.MonitorUrls buildMonitor(IdeaList.IdeaData idea, String monitor) {
        // Empty text gives null without parsing; text that is not a JSON object is logged by the
        // catch below and also gives null.
        if (idea == null || TextUtils.isEmpty(monitor)) {
            return null;
        }

        try {
            JSONObject monitorObj = new JSONObject(monitor);

            IdeaList.MonitorUrls monitorUrls = new IdeaList.MonitorUrls();
            // Each list is set only when its key holds an actual non-empty array; a string or
            // object under the same key is ignored.
            if (!isFieldMissing(monitorObj, "click", true)) {
                monitorUrls.setClickUrls(parseStringList(monitorObj.optJSONArray("click")));
            }
            if (!isFieldMissing(monitorObj, "imp", true)) {
                monitorUrls.setImpUrls(parseStringList(monitorObj.optJSONArray("imp")));
            }
            if (!isFieldMissing(monitorObj, "video_imp", true)) {
                monitorUrls.setVideoImpUrls(parseStringList(monitorObj.optJSONArray("video_imp")));
            }
            if (!isFieldMissing(monitorObj, "video_over", true)) {
                monitorUrls.setVideoOverUrls(parseStringList(monitorObj.optJSONArray("video_over")));
            }
            if (!isFieldMissing(monitorObj, "video_auto", true)) {
                monitorUrls.setVideoAutoUrls(parseStringList(monitorObj.optJSONArray("video_auto")));
            }
            if (!isFieldMissing(monitorObj, "skip", true)) {
                monitorUrls.setSkipUrls(parseStringList(monitorObj.optJSONArray("skip")));
            }

            // If the assembled URL set does not report itself usable, the idea gets no monitor at
            // all.
            if (!monitorUrls.useable()) {
                return null;
            }

            return monitorUrls;
        } catch (JSONException e) {
            Logger.e("json2Monitor", e);
        }

        return null;
    }

    /**
     * 解析String的List
     */
    private static List<String> parseStringList(JSONArray urls) {
        // A null or empty array gives null rather than an empty list, so callers see the same
        // result for both.
        if (urls == null || urls.length() <= 0) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < urls.length(); i++) {
            list.add(urls.optString(i));
        }
        if (Util.isEmpty(list)) {
            return null;
        }
        return list;
    }

    /**
     * 检测Json中key对应的字段是否缺失、为空或类型不符
     */
    private static boolean isFieldMissing(JSONObject json, String key,
                                          boolean checkIsArray) {
        // A null object, an empty key or an absent key all count as missing.
        if (json == null || TextUtils.isEmpty(key) || !json.has(key)) {
            return true;
        }

        String value = json.optString(key);
        // Also missing when the value's text is empty or "null" in any case, which covers JSON
        // null, or when it is not of the expected kind: an array if checkIsArray is true,
        // otherwise an object. For example, "list": [] checked with false is missing, because the
        // value is not an object.
        return TextUtils.isEmpty(value) ||
                "null".equalsIgnoreCase(value) ||
                (checkIsArray ? json.optJSONArray(key) == null : json.optJSONObject(key) == null);
    }

    /**
     * 解析广告列表
     */
    private static XResponseEntity parseIdeaList(JSONArray array, String cid) throws CodeException {
        // A null or empty array throws 1000106, so the result is never null.
        if (array == null || array.length() == 0) {
            throw new CodeException(1000106, "idea list is empty");
        }

        IdeaList list = new IdeaList();
        list.setCid(cid);

        List<XResponseEntity.XIdeaEntity> ideas = new ArrayList<>(array.length());
        // The list is attached before the loop and then filled in place.
        list.setIdeas(ideas);

        for (int i = 0; i < array.length(); i++) {
            JSONObject ideaJson = array.optJSONObject(i);
            XResponseEntity.XIdeaEntity idea = buildIdea(cid, ideaJson);
            if (idea != null) {
                ideas.add(idea);
                // Each kept idea also records its ad type id as a string.
                list.addAdTypeId(String.valueOf(idea.getAdTypeId()));
            }
        }
        return list;
    }
    //endregion


    //region parse response

    /**
     * 解析接口数据返回的Data字段值
     */
    private static JSONObject getData(JSONObject json) throws CodeException {
        // "data" must be a JSON object; a string, an array or null throws 1000102.
        if (isFieldMissing(json, "data", false)) {
            throw new CodeException(1000102, "data is empty");
        }
        return json.optJSONObject("data");
    }

    /**
     * 将Json解析为多个XResponse对象
     */
    static List<XResponseEntity> parseResponses(JSONObject json) throws CodeException {
        JSONObject data = getData(json);
        if (isFieldMissing(data, "list", false)) {
            throw new CodeException(1000105, "cid list is empty");
        }

        JSONObject cidList = data.optJSONObject("list");
        // An object with no keys, e.g. "list": {}, throws the same 1000105 as a missing list.
        Iterator<String> cids = cidList.keys();
        if (cids == null || !cids.hasNext()) {
            throw new CodeException(1000105, "cid list is empty");
        }

        List<XResponseEntity> responses = new ArrayList<>();
        while (cids.hasNext()) {
            // A cid whose array is empty or is not an array is logged and skipped, so the other
            // cids still parse; the list can therefore come back empty.
            try {
                String cid = cids.next();
                JSONArray array = cidList.optJSONArray(cid);
                XResponseEntity response = parseIdeaList(array, cid);
                if (response != null) {
                    responses.add(response);
                }
            } catch (CodeException e) {
                Logger.e("json2Responses", e);
            }
        }
        return responses;
    }

    /**
     * 解析单个广告位的返回：list中的第一个cid
     */
    static XResponseEntity json2Response(JSONObject json) throws CodeException {
        List<XResponseEntity> responses = parseResponses(json);
        // Empty happens when every cid failed in parseResponses.
        if (responses.isEmpty()) {
            throw new CodeException(1000106, "idea list is empty");
        }
        // Picks the first cid in the order the JSON object's keys iterate.
        return responses.get(0);
    }

    /**
     * 解析指定cid的广告列表
     */
    static XResponseEntity parseCidData(JSONObject json, String cid) throws CodeException {
        // The cid is checked before the response, so an empty cid reports 1000104 even when "data"
        // is also absent.
        if (TextUtils.isEmpty(cid)) {
            throw new CodeException(1000104, "cid is empty");
        }
        JSONObject data = getData(json);
        if (isFieldMissing(data, "list", false)) {
            throw new CodeException(1000105, "cid list is empty");
        }
        JSONObject cidList = data.optJSONObject("list");
        // A cid that is absent or not an array throws 1000106, and an empty array also ends in
        // 1000106, raised inside parseIdeaList.
        if (isFieldMissing(cidList, cid, true)) {
            throw new CodeException(1000106, "idea list is empty");
        }
        JSONArray array = cidList.optJSONArray(cid);
        return parseIdeaList(array, cid);
    }

    /**
     * 解析错误码数组
     */
    @SuppressWarnings({"ConstantConditions", "unchecked", "rawtypes"})
    static List<Pair<String, Integer>> parseErrorCodes(JSONObject json) {
        // Never throws: a missing "data" is swallowed, and the method returns null.
        try {
            JSONObject data = getData(json);
            if (!isFieldMissing(data, "error", false)) {
                JSONObject errors = data.optJSONObject("error");
                Iterator<String> cids = errors.keys();
                if (cids != null && cids.hasNext()) {
                    ArrayList<Pair<String, Integer>> errorCodes = new ArrayList<>();
                    while (cids.hasNext()) {
                        String cid = cids.next();
                        // optInt gives 0 when a cid's value is not numeric.
                        int code = errors.optInt(cid);
                        errorCodes.add(Pair.create(cid, code));
                    }
                    return errorCodes;
                }
            }
        } catch (CodeException e) {
            // ignore
        }

        // Null when "data" or "error" is missing or when "error" has no keys.
        return null;
    }
    //endregion

    //region expose this methods to app code

    //region ad object -> json string

    /**
     * 将广告对象转为json字符串
     */
    public static String idea2JsonString(XResponseEntity.XIdeaEntity idea) {
        // Null ideas and ideas not built by this class give an empty string, not null.
        String jsonStr = "";

        if (idea != null) {
            if (idea instanceof IdeaList.IdeaData) {
                jsonStr = ((IdeaList.IdeaData) idea).getJsonString();
            }
        }

        return jsonStr;
    }

    //region json string -> ad object

    /**
     * 将json字符串转为广告对象
     */
    public static XResponseEntity.XIdeaEntity jsonString2Idea(String jsonStr) {
        // Empty or malformed text gives null; "" is passed as cid, so only the cid saved inside
        // the JSON survives.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject ideaJson = new JSONObject(jsonStr);
                return buildIdea("", ideaJson);
            } catch (JSONException e) {
                Logger.e("jsonString2Idea", e);
            }
        }

        return null;
    }
    //endregion
    //endregion
}
