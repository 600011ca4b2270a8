/*
 * Builds a comma-separated parameter string from nine optional string values collected through a
 * fluent Builder. build copies every builder field into the instance. getParams then joins them in
 * a fixed order and writes empty text for any null or empty value, so missing fields keep their
 * positions.
 */
package com.yixia.sdk.model;

import android.text.TextUtils;

public class RedTarget {
    private String vcnt;
    private String vend;
    private String length;
    private String width;
    private String height;
    private String userId;
    private String ver;
    // 坐标值
    private String location;
    // 完成时间
    private String finishTime;

    private RedTarget(Builder builder) {
        vcnt = builder.vcnt;
        vend = builder.vend;
        length = builder.length;
        width = builder.width;
        height = builder.height;
        userId = builder.userId;
        ver = builder.ver;
        location = builder.location;
        finishTime = builder.finishTime;
    }

    /**
     * A comma inside the location would be read as an extra field in the joined string, so each
     * one becomes a hyphen; for example "12,34" is written as "12-34".
     */
    private String getSanitizedLocation() {
        return TextUtils.isEmpty(location) ? "" : location.replace(",", "-");
    }

    private String orEmpty(String txt) {
        return TextUtils.isEmpty(txt) ? "" : txt;
    }

    public String getParams() {
        StringBuffer sb = new StringBuffer();

        // The order is fixed as vcnt, vend, length, width, height, userId, ver, location,
        // finishTime, and the eight separators are always written, so all values empty gives
        // ",,,,,,,," with finishTime last and no trailing comma.
        sb.append(orEmpty(vcnt)).append(",");
        sb.append(orEmpty(vend)).append(",");
        sb.append(orEmpty(length)).append(",");
        sb.append(orEmpty(width)).append(",");
        sb.append(orEmpty(height)).append(",");
        sb.append(orEmpty(userId)).append(",");
        sb.append(orEmpty(ver)).append(",");
        sb.append(orEmpty(getSanitizedLocation())).append(",");
        sb.append(orEmpty(finishTime));

        // Every "||" in the joined text, from whichever field, becomes "*"; for example a vend of
        // "a||b" is written as "a*b", and "|||" becomes "*|".
        return sb.toString().replace("||", "*");
    }

    public static class Builder {
        private String vcnt;
        private String vend;
        private String length;
        private String width;
        private String height;
        private String userId;
        private String ver;
        // 坐标值
        private String location;
        // 完成时间
        private String finishTime;

        public RedTarget build() {
            return new RedTarget(this);
        }

        public Builder finishTime(String finishTime) {
            this.finishTime = finishTime;
            return this;
        }

        public Builder h(String height) {
            this.height = height;
            return this;
        }

        public Builder length(String length) {
            this.length = length;
            return this;
        }

        public Builder location(String location) {
            this.location = location;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder vcnt(String vcnt) {
            this.vcnt = vcnt;
            return this;
        }

        public Builder vend(String vend) {
            this.vend = vend;
            return this;
        }

        public Builder ver(String ver) {
            this.ver = ver;
            return this;
        }

        public Builder w(String width) {
            this.width = width;
            return this;
        }
    }
}
