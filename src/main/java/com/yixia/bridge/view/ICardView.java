package com.yixia.bridge.view;

/** The card a detail list's rows belong to; handed to the info row, no members called. */
public interface ICardView {
}
