/*
 * Satisfies IStatisticsTools with a pluginStatus that ignores its arguments and does nothing.
 */
package com.yixia.deliver;

import com.yixia.provider.basebridge.tools.IStatisticsTools;

public class IStatisticsToolsImpl implements IStatisticsTools {

    @Override
    public void pluginStatus(String k, String v, String s2) {
    }

}
