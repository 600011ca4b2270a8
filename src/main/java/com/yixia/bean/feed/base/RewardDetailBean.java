/*
 * A FeedBean with three extra values, type, rankid and price, and plain accessors only. It keeps
 * price as a String, while RewardDetailHeadBean keeps its price as a float.
 */
package com.yixia.bean.feed.base;

public class RewardDetailBean extends FeedBean {
    private int type;
    private int rankid;
    private String price;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRankid() {
        return rankid;
    }

    public void setRankid(int rankid) {
        this.rankid = rankid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
