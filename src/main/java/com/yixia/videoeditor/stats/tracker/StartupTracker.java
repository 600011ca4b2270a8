package com.yixia.videoeditor.stats.tracker;

/**
 * 启动耗时: on the first screen start after a launch, reports how long the launch took.
 */
public class StartupTracker {

    private static long reportedLaunch;

    public void track() {
        long launch = AppLifecycleTracker.getInstance().getLaunchTime();
        if (launch != 0 && launch != reportedLaunch) {
            reportedLaunch = launch;
            ActionTracker.getInstance().trackStartup(System.currentTimeMillis() - launch);
        }
    }
}
