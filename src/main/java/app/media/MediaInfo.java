/*
 * Gson-serialized description of a played media item, carrying media type, channel, video and
 * media ids, comment source, and play and video durations. Each field is read and written under
 * the JSON key named in its SerializedName.
 */
package app.media;

import com.google.gson.annotations.SerializedName;

/**
 * Mutable bean whose getters and setters read and write the public fields directly, so Gson and
 * direct field access see the same values.
 */
public class MediaInfo {

    // 媒体类型
    @SerializedName(value = "mediaType")
    public int mediaType;
    // 频道 id
    @SerializedName(value = "channelId")
    public String channelId;
    // 视频 id
    @SerializedName(value = "videoId")
    public String videoId;
    // 媒体 id
    @SerializedName(value = "mediaId")
    public String mediaId;
    // 评论来源
    @SerializedName(value = "comment_source")
    public int commentSource;
    // 播放时长
    @SerializedName(value = "playDuration")
    public long playDuration;
    // 视频时长
    @SerializedName(value = "videoDuration")
    public long videoDuration;

    /**
     * The parameter order differs from the field order: commentSource comes third, before videoId
     * and mediaId, so positional calls must follow this signature.
     */
    public MediaInfo(int mediaType, String channelId, int commentSource, String videoId, String mediaId, long playDuration, long videoDuration) {
        this.mediaType = mediaType;
        this.channelId = channelId;
        this.videoId = videoId;
        this.mediaId = mediaId;
        this.commentSource = commentSource;
        this.playDuration = playDuration;
        this.videoDuration = videoDuration;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getCommentSource() {
        return commentSource;
    }

    public String getMediaId() {
        return mediaId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public long getPlayDuration() {
        return playDuration;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCommentSource(int commentSource) {
        this.commentSource = commentSource;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setPlayDuration(long playDuration) {
        this.playDuration = playDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
