/*
 * Holds the identifiers of one video: videoId, contentId, mediaType and type, which Gson reads and
 * writes under the same keys. All four are strings, and here mediaType is a string while
 * VideoReportParams holds it as an int. The no-argument constructor leaves every field null until
 * a setter or Gson fills it.
 */
package app.report2;

import com.google.gson.annotations.SerializedName;

public class VideoInfo {

    @SerializedName("videoId")
    public String videoId;

    @SerializedName("contentId")
    public String contentId;

    @SerializedName("mediaType")
    public String mediaType;

    @SerializedName("type")
    public String type;

    public VideoInfo() {
    }

    public String getContentId() {
        return contentId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getType() {
        return type;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public VideoInfo(int ignored) {
    }
}
