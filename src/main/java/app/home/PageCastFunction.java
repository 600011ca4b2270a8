package app.home;

import mi.o_2;

import net.DownloadResult;

/**
 * Passes the value through unchanged; any other type throws ClassCastException.
 */
public final class PageCastFunction implements o_2 {
    @Override
    public final Object apply(Object obj) {
        DownloadResult result = (DownloadResult) obj;
        return result;
    }
}
