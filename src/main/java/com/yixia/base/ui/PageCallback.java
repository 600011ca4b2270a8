package com.yixia.base.ui;

/** The page a feed view sits on, handed with the view's taps to what they open. */
public interface PageCallback {
}
