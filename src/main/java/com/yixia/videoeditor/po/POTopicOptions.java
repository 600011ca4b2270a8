package com.yixia.videoeditor.po;

/**
 * 选项POJO
 */
public class POTopicOptions implements DontObs {

    /** 选项id */
    public int option_id;
    /** 选项内容 */
    public String content;
    /** 选项状态 */
    public int option_state;
    /** 投票人数 */
    public int votes_sum;

    /** 选项创建时间 */
    public String create_time;
    /** 选项修改时间 */
    public String update_time;

}
