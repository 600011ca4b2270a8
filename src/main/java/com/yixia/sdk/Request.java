/*
 * Holds the client fields of an ad request as plain strings and renders them in two ways: a
 * labelled debug string and a comma-separated argument list. No value is checked or defaulted, and
 * p1 appears in neither output.
 */
package com.yixia.sdk;

/**
 * 发起请求类
 */

public class Request {
    /**
     * appid	4	必须填	由媒体提供的appid
     * cid	3	必须填	客户端自定义id, 作为数据存储和统计的标志
     * sv	3	必须填	SDK的版本
     * uid	3	必须填	用户ID或device id或uuid
     * mt	2		手机型号
     * mr	2		手机厂商
     * os	1		1=iphone, 2=ipad, 3=android, 0=pc
     * osv	2		系统version
     * net	1		1=wap, 2=2g, 3=3g, 4=wifi, 0="unknown"
     * a3	2		自定义渠道
     * size	2	必须填	图片/视频大小100*100 200*200  500*500
     */
    private String p1;
    /**
     * app has no entry in the table above but still takes the second position in toRequestArgs.
     */
    private String app;
    private String appid;
    private String cid;
    private String sv;
    private String uid;
    private String mt;
    private String mr;
    private String size;
    /**
     * os and net hold the numeric codes from the table above as strings, for example "3" for
     * android, and are sent unchanged.
     */
    private String os;
    private String osv;
    private String net;
    private String a3;

    /**
     * The accessors below only store and return values; none of them copies, trims or validates.
     */
    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSv() {
        return sv;
    }

    public void setSv(String sv) {
        this.sv = sv;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMt() {
        return mt;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

    public String getMr() {
        return mr;
    }

    public void setMr(String mr) {
        this.mr = mr;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsv() {
        return osv;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getA3() {
        return a3;
    }

    public void setA3(String a3) {
        this.a3 = a3;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getP1() {
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    /**
     * Debug text only: labels and spacing are irregular and entries run together, for example
     * "appid = 7app =x", so do not parse it.
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("appid").append(" = ").append(getAppid())
                .append("app").append(" =").append(getApp())
                .append("  cid  =").append(getCid())
                .append(" sv ").append(getSv()).append("  ")
                .append(" uid =").append(getUid())
                .append(" mt = ").append(getMt())
                .append("  mr =").append(getMr())
                .append("  os =").append(getOs())
                .append("  osv  ").append(getOsv())
                .append("  net =").append(getNet()).
                append("  a3 =").append(getA3())
                .append("  size =").append(getSize());
        return buffer.toString();
    }
    //格式:appid,app,cid,sv,uid,mt,mr,os,osv,net,a3,size
    public String toRequestArgs() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getAppid()).append(",").append(getApp()).append(",").append(getCid()).append(",").append(getSv()).append(",")
                .append(getUid()).append(",").append(getMt()).append(",").append(getMr()).append(",").append(getOs())
                .append(",").append(getOsv()).append(",").append(getNet()).append(",").append(getA3()).append(",")
                .append(getSize());
        return buffer.toString();
    }

}
