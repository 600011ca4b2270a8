/*
 * Holds one reward's header data (title, prize, status, times, cover, user and counts) and serves
 * as a list item through BaseItemData. itemSameCompare keys identity on srwid alone, and
 * contentSameCompare offers no content fields at all. getState/setState and getStatus/setStatus
 * read and write the same status field.
 */
package com.yixia.bean.feed.base;

import com.yixia.recycler.itemdata.BaseItemData;

import java.io.Serializable;

public class RewardDetailHeadBean implements BaseItemData, Serializable {
    private float my_price;  //参加者赚到的金额
    private String srwid;
    private UserBeanX user;
    private String title;  //悬赏的标题
    private float price;   //悬赏的奖金
    private int status; //悬赏的状态
    private String cover;
    private int video_num; //参加的数量
    private long start_time;  //开始时间
    private long finish_time; //结束时间
    /**
     * Display text for a time, set on its own; nothing here derives it from start_time.
     */
    private String start_time_s; //页面显示的时间

    public int getVideo_num() {
        return video_num;
    }

    public void setVideo_num(int video_num) {
        this.video_num = video_num;
    }

    public float getMy_price() {
        return my_price;
    }

    public void setMy_price(float my_price) {
        this.my_price = my_price;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStart_time_s() {
        return start_time_s;
    }

    public void setStart_time_s(String start_time_s) {
        this.start_time_s = start_time_s;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSrwid() {
        return srwid;
    }

    public void setSrwid(String srwid) {
        this.srwid = srwid;
    }

    public UserBeanX getUser() {
        return user;
    }

    public void setUser(UserBeanX user) {
        this.user = user;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(long finish_time) {
        this.finish_time = finish_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getPrice() {
        return price;
    }

    /**
     * Takes an int, which widens into the float field; for example, setPrice(5) makes getPrice
     * return 5.0.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * Reads the same status field as getStatus.
     */
    public int getState() {
        return status;
    }

    /**
     * Writes the same status field as setStatus.
     */
    public void setState(int state) {
        this.status = state;
    }

    /**
     * The list-diff identity key is srwid only; if srwid is null, this returns a one-element array
     * holding null.
     */
    @Override
    public Object[] itemSameCompare() {
        return new Object[]{srwid};
    }

    /**
     * Returns an empty array, so no field is offered for content comparison.
     */
    @Override
    public Object[] contentSameCompare() {
        return new Object[]{};
    }
}
