package com.yixia.data;

import java.util.List;

/**
 * A start ad bought through the DSP: its seat bids, each a creative with where a click leads.
 */
public class DSPAd {

    private List<SeatbidsBean> seatbids;

    public List<SeatbidsBean> getSeatbids() {
        return seatbids;
    }

    @Override
    public String toString() {
        return "DSPAd{seatbids=" + seatbids + "}";
    }

    public static class SeatbidsBean {
        /** the creative's image */
        private String adm;
        /** what a click does, as a splash ad's show_type */
        private int behavior;
        /** where a click leads */
        private String ldp;
        private long expire;

        public String getAdm() {
            return adm;
        }

        public int getBehavior() {
            return behavior;
        }

        public String getLdp() {
            return ldp;
        }

        public long getExpire() {
            return expire;
        }
    }
}
