/*
 * ORMLite row caching promotion statistics data per page and type. uniqukey is declared unique, so
 * a given page, type and data combination can be stored only once.
 */
package com.yixia.videoeditor.po;

import com.j256.ormlite.field.DatabaseField;

/**
 * @Description:推广统计缓存
 */
public class POSatisticsCache implements DontObs {
    @DatabaseField(generatedId = true)
    long _id;

    @DatabaseField
    public int page;

    @DatabaseField
    public int type;

    @DatabaseField
    public String data;

    @DatabaseField(unique = true)
    public String uniqukey;
    @DatabaseField
    public String time;

    public POSatisticsCache() {

    }

    public POSatisticsCache(int type, int page, String data) {
        this.type = type;
        this.page = page;
        this.data = data;
        // The key joins page, type and data with |, e.g. page 2, type 5 and data "abc" give
        // "2|5|abc". time is not set here.
        this.uniqukey = page + "|" + type + "|" + data;
    }

}
