package com.yixia.bridge.card;

import com.yixia.bridge.model.PageBo;
import com.yixia.deliver.statistics.DeliverManager;

/** A feed card's link to its page: the card's taps are reported with the feed's id. */
public class CardBridge extends PageBo {

    private final String smid;

    public CardBridge(String smid) {
        this.smid = smid;
    }

    /** A tap on a part of the card (DeliverSource). */
    public void onDeliver(int source) {
        DeliverManager.getInstance().report(source, smid, 1, "", 0, 0, "");
    }
}
