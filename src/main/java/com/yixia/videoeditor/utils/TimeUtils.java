package com.yixia.videoeditor.utils;

/**
 * 时间显示与换算，见 {@link com.yixia.videoeditor.commom.utils.TimeUtils}；另有剩余时间
 */
public class TimeUtils extends com.yixia.videoeditor.commom.utils.TimeUtils {

    /** 剩余时间：state 0 天、1 小时、2 分钟、3 秒、4 已结束，amount 为该单位的数目（文字） */
    public static class RemainingTime {
        public int state;
        public String amount;

        public RemainingTime(int state, long amount) {
            this.state = state;
            this.amount = String.valueOf(amount);
        }
    }

    /** 剩余秒数取最大的整单位 */
    public static RemainingTime getRemainingTime(long seconds) {
        if (seconds >= 86400) return new RemainingTime(0, seconds / 86400);
        if (seconds >= 3600) return new RemainingTime(1, seconds / 3600);
        if (seconds >= 60) return new RemainingTime(2, seconds / 60);
        if (seconds > 0) return new RemainingTime(3, seconds);
        return new RemainingTime(4, 0);
    }
}
