package com.yixia.bridge.card;

import com.yixia.bridge.view.ICardView;

/** The card a detail page shows its feed as: its rows and bar report their taps with the feed's id. */
public class CardView extends CardBridge implements ICardView {

    public CardView(String smid) {
        super(smid);
    }
}
