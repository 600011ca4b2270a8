/*
 * Serializable bag of statistics fields for the video recording flow, made up mostly of public
 * strings and a beauty flag. It also defines integer page codes and a string constant named for
 * carrying an instance as an extra.
 */
package com.yixia.videoeditor.po;

import java.io.Serializable;

@SuppressWarnings("serial")
public class PORecorderStatistics implements Serializable, DontObs {
    /**
     * Page codes run consecutively from 200: the recorder is 201, and so on up to share success at
     * 206. refer_pg stays 0 until it is assigned.
     */
    public static final int PG_VIDEOfUNCTION = 200;
    public static final int PG_VIDEORECORDER = PG_VIDEOfUNCTION + 1;
    public static final int PG_IMPORTVIDEO_EDIT = PG_VIDEOfUNCTION + 2;
    public static final int PG_IMPORTIMAGE_EDIT = PG_VIDEOfUNCTION + 3;
    public static final int PG_VIDEOPREVIEW = PG_VIDEOfUNCTION + 4;
    public static final int PG_SHAREVIDEO = PG_VIDEOfUNCTION + 5;
    public static final int PG_SHAREVIDEO_SUS = PG_VIDEOfUNCTION + 6;
    public static final String EXTRA_RECORDER_STATISTICS = "RECORDER_STATISTICS";

    /**
     * 从哪个页面打开此页面
     */
    public int refer_pg = 0;

    public String ADDUSER;
    public String TOPIC;
    public String border_name;
    public String shoot_type;
    public String tz_special_effect;
    public String lj_special_effect;
    public String bs_special_effect;
    public String rl_special_effect;
    public String mv_special_effect;
    public String yy_special_effect;
    public String border_id;

    /**
     * A fixed serialVersionUID lets stored or passed instances still deserialize after compatible
     * field changes.
     */
    private static final long serialVersionUID = -8957076062022042040L;
    public String video_property;
    public String TITLE;
    public String POSITION;
    public String COVER;
    public String video_publish_status;
    public String VIDEOFROM;
    public int is_beauty;
}
