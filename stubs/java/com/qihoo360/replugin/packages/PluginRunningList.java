// Stand-in for RePlugin's list of running plugins (com.qihoo360.replugin.packages, not served by any
// registry): no plugin runs here, so it is always empty.
package com.qihoo360.replugin.packages;

import java.util.Collections;
import java.util.Iterator;

public class PluginRunningList implements Iterable<String> {

    @Override
    public Iterator<String> iterator() {
        return Collections.<String>emptyList().iterator();
    }
}
