/*
 * Immutable carrier for optional topic and star values, filled through the nested Builder and
 * fixed once build copies them.
 */
package com.yixia.sdk;

/**
 * 广告预留扩展参数;不限定格式
 */

public class ExtendParams {

    private String topic;
    private String star;

    private ExtendParams(Builder builder) {
        this.topic = builder.topic;
        this.star = builder.star;
    }

    /**
     * Returns Object's default form of class name and hash, not the topic or star.
     */
    @Override
    public String toString() {
        return super.toString();
    }

    public String getStar() {
        return star;
    }

    public String getTopic() {
        return topic;
    }


    public static class Builder {
        private String topic;
        private String star;

        public Builder star(String star) {
            this.star = star;
            return this;
        }

        public Builder topic(String topic) {
            this.topic = topic;
            return this;
        }


        /**
         * Each call makes a new object, so one builder can produce several independent instances.
         */
        public ExtendParams build() {
            return new ExtendParams(this);
        }


    }
}
