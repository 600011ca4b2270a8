/*
 * Gson model for one video: a string id and play URL plus integer bit rate, duration, file size,
 * height, type and width, each under a JSON key equal to its field name.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class VideoInfo {
    @SerializedName("bitRate")
    public int bitRate;
    /**
     * No unit for duration or bitRate is set in this class. Keys missing from the JSON leave them
     * 0.
     */
    @SerializedName("duration")
    public int duration;
    /**
     * fileSize is an int, so it holds at most 2147483647. It widens to long without loss when
     * passed to FileSizeFormatter.format.
     */
    @SerializedName("fileSize")
    public int fileSize;
    @SerializedName("height")
    public int height;
    @SerializedName("id")
    public String id;
    @SerializedName("playUrl")
    public String playUrl;
    @SerializedName("type")
    public int type;
    @SerializedName("width")
    public int width;

    public int getBitRate() {
        return this.bitRate;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getFileSize() {
        return this.fileSize;
    }

    public int getHeight() {
        return this.height;
    }

    public String getId() {
        return this.id;
    }

    public String getPlayUrl() {
        return this.playUrl;
    }

    public int getType() {
        return this.type;
    }

    public int getWidth() {
        return this.width;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
