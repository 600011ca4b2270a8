package com.yixia.deliver.track;

/**
 * The state the delivery reports carry: whether this run was opened by a link.
 */
public class DeliverState {

    private static boolean openedByUri;

    public static void setOpenedByUri(boolean opened) {
        openedByUri = opened;
    }
}
