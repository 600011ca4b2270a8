/*
 * Collects nine optional string fields through a Builder and flattens them into one
 * comma-separated argument with getParams. Empty or null fields become empty slots rather than
 * disappearing, which keeps field positions fixed; only location has its commas replaced.
 */
package com.yixia.sdk;

import android.text.TextUtils;

/**
 * 预先解析信息
 */

public class RedTarget {

    private String vcnt;
    private String vend;
    private String length;
    private String w;
    private String h;
    private String location;
    private String ver;
    private String userid;

    private String finishTime;

    private RedTarget(Builder builder) {
        this.vcnt = builder.vcnt;
        this.vend = builder.vend;
        this.length = builder.length;
        this.w = builder.w;
        this.h = builder.h;
        this.userid = builder.userid;
        this.ver = builder.ver;
        this.location = builder.location;
        this.finishTime = builder.finishTime;
    }

    /**
     * Gives Object's identity string; use getParams for the field values.
     */
    @Override
    public String toString() {
        return super.toString();
    }

    public static class Builder {
        private String vcnt;
        private String vend;
        private String length;
        private String w;
        private String h;
        private String location;
        private String ver;
        private String userid;

        private String finishTime;

        public Builder vcnt(String vcnt) {
            this.vcnt = vcnt;
            return this;
        }

        public Builder vend(String vend) {
            this.vend = vend;
            return this;
        }

        public Builder length(String length) {
            this.length = length;
            return this;
        }

        public Builder w(String w) {
            this.w = w;
            return this;
        }

        public Builder h(String h) {
            this.h = h;
            return this;
        }

        public Builder userId(String userid) {
            this.userid = userid;
            return this;
        }

        public Builder ver(String ver) {
            this.ver = ver;
            return this;
        }

        public Builder location(String location) {
            this.location = location;
            return this;
        }

        public Builder finishTime(String finishTime) {
            this.finishTime = finishTime;
            return this;
        }

        public RedTarget build() {
            return new RedTarget(this);
        }


    }

    /**
     * Example: vcnt "3" and location "1,2" with everything else unset give "3,,,,,,,1-2,". The
     * final replace turns every "||" into "*", so userid "a||b" is sent as "a*b".
     */
    public String getParams() {
        StringBuffer buffer = new StringBuffer();
        //格式:vcnt,vend,length,w,h,userid,ver,location,finishTime 逗号分割
        buffer.append(result(vcnt)).append(",").append(result(vend)).append(",").append(result(length)).append(",").append(result(w)).append(",").
                append(result(h)).append(",").append(result(userid)).append(",").append(result(ver)).append(",").
                append(result(replaceLocation())).append(",").append(result(finishTime));
        return buffer.toString().replace("||", "*");
    }

    /**
     * Commas inside location become "-" so that value cannot shift the slots after it; null or
     * empty gives "".
     */
    private String replaceLocation() {
        if (!TextUtils.isEmpty(location)) {
            return location.replace(",", "-");
        }
        return "";
    }

    /**
     * Maps null to "" so StringBuffer does not write the text "null" into a slot.
     */
    private String result(String args) {
        return TextUtils.isEmpty(args) ? "" : args;
    }


}
