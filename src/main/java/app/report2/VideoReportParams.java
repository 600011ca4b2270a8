/*
 * Gathers the fields reported for one video: the video, media and impression ids, page and list
 * position, source and channel, search keyword, media type and exp_duration. Gson serializes each
 * field under the key in its annotation. The constructor sets only the three ids, and every other
 * field keeps its default until a setter runs. So the other ints read 0, strings read null and
 * mediaType reads 1. The location field goes out under the short key loc, and expDuration goes out
 * under exp_duration.
 */
package app.report2;

import com.google.gson.annotations.SerializedName;

public class VideoReportParams {

    /**
     * No argument is checked, so null ids are stored as given.
     */
    public VideoReportParams(String videoId, String mediaId, String impressionId) {
        this.videoId = videoId;
        this.mediaId = mediaId;
        this.impressionId = impressionId;
    }
    @SerializedName("videoId")
    public String videoId;

    @SerializedName("mediaId")
    public String mediaId;

    @SerializedName("impressionId")
    public String impressionId;

    // 视频当前位于第 几页
    @SerializedName("loadCount")
    public int loadCount;

    // 视频当前刷新的位置
    @SerializedName("refreshCount")
    public int refreshCount;

    // 来源
    @SerializedName("source")
    public int source;

    // 视频当前位于list的位置
    @SerializedName("loc")
    public int location;

    // 渠道id
    @SerializedName("channelId")
    public String channelId;

    // 关键词
    @SerializedName("keyword")
    public String keyword;

    // 媒资类型
    @SerializedName("mediaType")
    public int mediaType = 1;

    /**
     * The value is stored as a long, and no unit is given here.
     */
    @SerializedName("exp_duration")
    public long expDuration;

    public String getChannelId() {
        return channelId;
    }

    public long getExpDuration() {
        return expDuration;
    }

    public String getImpressionId() {
        return impressionId;
    }


    public String getKeyword() {
        return keyword;
    }

    public String getMediaId() {
        return mediaId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public int getLocation() {
        return location;
    }

    public int getRefreshCount() {
        return refreshCount;
    }

    public int getSource() {
        return source;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setExpDuration(long expDuration) {
        this.expDuration = expDuration;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setLoadCount(int loadCount) {
        this.loadCount = loadCount;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setRefreshCount(int refreshCount) {
        this.refreshCount = refreshCount;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Sets source and channelId in one call, the same pair that ChannelReportParams carries; every
     * other field is left as it was.
     */
    public void setSourceAndChannelId(int source, String channelId) {
        this.source = source;
        this.channelId = channelId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
