/*
 * Holds the request's identifying fields as plain strings and renders them either as labeled text
 * or as a comma-joined argument string; p1 appears in neither.
 */
package com.yixia.sdk.model;

public class Request {

    /**
     * LoaderImpl.buildRequest sets appid through a3, leaving cid, size and p1 untouched.
     */
    private String appid;

    private String app;

    private String cid;

    private String sv;

    private String uid;

    private String mt;

    private String mr;

    private String os;

    private String osv;

    private String net;

    private String a3;

    /**
     * Stored as one preformatted string, while LoaderImpl builds its size values as width*height.
     */
    private String size;

    private String p1;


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

    @Override
    public String toString() {
        // Null fields print as "null", and the labels are spaced unevenly, with some lacking "=".
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("appid = ").append(getAppid())
                .append("app =").append(getApp())
                .append("  cid  =").append(getCid())
                .append(" sv ").append(getSv())
                .append("   uid =").append(getUid())
                .append(" mt = ").append(getMt())
                .append("  mr =").append(getMr())
                .append("  os =").append(getOs())
                .append("  osv  ").append(getOsv())
                .append("  net =").append(getNet())
                .append("  a3 =").append(getA3())
                .append("  size =").append(getSize());

        return stringBuffer.toString();
    }

    /**
     * Joins twelve fields with commas and no escaping, in the order appid, app, cid, sv, uid, mt,
     * mr, os, osv, net, a3, size. Unset fields appear as "null", so an unset cid gives
     * "id,app,null,..." in the third position.
     */
    public String toRequestArgs() {
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append(getAppid())
                .append(",").append(getApp())
                .append(",").append(getCid())
                .append(",").append(getSv())
                .append(",").append(getUid())
                .append(",").append(getMt())
                .append(",").append(getMr())
                .append(",").append(getOs())
                .append(",").append(getOsv())
                .append(",").append(getNet())
                .append(",").append(getA3())
                .append(",").append(getSize());


        return stringBuffer.toString();
    }

}
