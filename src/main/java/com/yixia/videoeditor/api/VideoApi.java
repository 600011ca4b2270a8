package com.yixia.videoeditor.api;

import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.po.POVideoPlay;
import com.yixia.videoeditor.po.POVideoPlayList;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放地址列表与播放质量上报
 */
public class VideoApi {

    /** 取视频的播放地址列表（streamUrl 为视频的流地址）；失败为 null */
    public static POVideoPlayList getPlayList(String streamUrl) {
        if (streamUrl == null || streamUrl.length() == 0) return null;
        String resp = ApiClient.get(streamUrl, null);
        if (resp == null) return null;
        try {
            JSONObject json = new JSONObject(resp);
            POVideoPlayList playList = new POVideoPlayList();
            playList.status = json.optInt("status");
            List<POVideoPlay> list = new ArrayList<POVideoPlay>();
            JSONArray array = ChannelApi2.resultArray(json);
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) list.add(new POVideoPlay(o));
            }
            playList.setList(list);
            return playList;
        } catch (Exception e) {
            return null;
        }
    }

    /** 上报一次播放：时长、起播耗时、结果状态、所用地址 */
    public static void reportPlayQuality(String scid, int duration, String extra, long time, int status,
                                         String playName, String host, String token) {
        ChannelApi2.call("play_report.json", ChannelApi2.params("scid", scid, "duration", duration, "extra", extra,
                "time", time, "status", status, "name", playName, "host", host, "token", token), true);
    }
}
