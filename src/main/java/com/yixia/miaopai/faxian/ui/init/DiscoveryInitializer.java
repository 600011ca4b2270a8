package com.yixia.miaopai.faxian.ui.init;

import android.content.Context;

import com.yixia.miaopai.faxian.ui.util.DiscoverySizeUtils;

/**
 * Prepares the discovery page before its rows are made: the cell sizes.
 */
public class DiscoveryInitializer {

    public static void init(Context context) {
        DiscoverySizeUtils.init(context);
    }
}
