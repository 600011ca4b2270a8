package com.yixia.sdk.model;

/**
 * One report kept for the batch: its fields joined as the report's data.
 */
public class CacheModel {

    private long id;
    private String qid;
    private String cid;
    private String aid;
    private String iid;
    private String costType;
    private String tid;
    private String time;
    private int state;

    public void setId(long id) { this.id = id; }
    public void setQid(String qid) { this.qid = qid; }
    public void setCid(String cid) { this.cid = cid; }
    public void setAid(String aid) { this.aid = aid; }
    public void setIid(String iid) { this.iid = iid; }
    public void setCostType(String costType) { this.costType = costType; }
    public void setTid(String tid) { this.tid = tid; }
    public void setTime(String time) { this.time = time; }
    public void setState(int state) { this.state = state; }
    public long getId() { return id; }
    public String getQid() { return qid; }
    public String getIid() { return iid; }
    public String getTid() { return tid; }
    public String getTime() { return time; }
    public int getState() { return state; }

    /**
     * In the order of a single report's data: qid, iid, type, time, cid, aid, costType.
     */
    public String getData() {
        return join(qid) + "," + join(iid) + "," + join(tid) + "," + join(time) + "," + join(cid)
                + "," + join(aid) + "," + join(costType);
    }

    private static String join(String s) {
        return s == null ? "" : s;
    }
}
