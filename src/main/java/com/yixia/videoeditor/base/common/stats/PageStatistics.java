package com.yixia.videoeditor.base.common.stats;

/**
 * The page last reported as shown (its number in the statistics).
 */
public class PageStatistics {

    static int currentPage;

    public static int getCurrentPage() {
        return currentPage;
    }

    public static void setCurrentPage(int page) {
        currentPage = page;
    }
}
