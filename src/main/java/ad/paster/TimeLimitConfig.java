/*
 * Gson model of two duration limits, one for shooting and one for uploading. Each is a TimeLimit
 * with an enable flag and min and max longs. A missing nested object leaves its field null, so
 * callers of the getters must handle null.
 */
package ad.paster;

import com.google.gson.annotations.SerializedName;

public class TimeLimitConfig {

    /**
     * 拍摄
     */
    @SerializedName("shotTimeLimit")
    public TimeLimit shotTimeLimit;
    /**
     * 上传
     */
    @SerializedName("uploadTimeLimit")
    public TimeLimit uploadTimeLimit;


    public TimeLimit getShotTimeLimit() {
        return shotTimeLimit;
    }

    public TimeLimit getUploadTimeLimit() {
        return uploadTimeLimit;
    }

    public void setShotTimeLimit(TimeLimit shotTimeLimit) {
        this.shotTimeLimit = shotTimeLimit;
    }

    public void setUploadTimeLimit(TimeLimit uploadTimeLimit) {
        this.uploadTimeLimit = uploadTimeLimit;
    }

    /**
     * Static, so Gson can create it without an enclosing TimeLimitConfig. Its three fields are
     * stored exactly as received.
     */
    public static class TimeLimit {
        @SerializedName("enable")
        public boolean enable;

        @SerializedName("min")
        public long min;

        @SerializedName("max")
        public long max;

        public long getMax() {
            return max;
        }

        public long getMin() {
            return min;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setMax(long max) {
            this.max = max;
        }

        public void setMin(long min) {
            this.min = min;
        }
    }
}
