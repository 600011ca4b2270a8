/*
 * Holds three fixed thread pools of 10, 5 and 2 threads behind one lazily created shared instance.
 * getDefaultExecutor hands out the 10-thread pool, and createExecutor builds a new pool of any
 * size.
 */
package util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppExecutors {
    public ExecutorService largePool;
    public ExecutorService smallPool;
    public ExecutorService mediumPool;

    public static AppExecutors instance;

    /**
     * All three pools are built here in the constructor, not when first used.
     */
    public AppExecutors() {
        largePool = Executors.newFixedThreadPool(10);
        mediumPool = Executors.newFixedThreadPool(5);
        smallPool = Executors.newFixedThreadPool(2);
    }

    /**
     * @return 默认线程池
     */
    public static ExecutorService getDefaultExecutor() {
        return getInstance().getLargePool();
    }

    public static AppExecutors getInstance() {
        if (instance == null) {
            instance = new AppExecutors();
        }
        return instance;
    }

    public ExecutorService getLargePool() {
        return largePool;
    }

    public ExecutorService getSmallPool() {
        return smallPool;
    }

    public ExecutorService getMediumPool() {
        return mediumPool;
    }

    /**
     * Sizes below 2, including 0 and negatives, get a single-thread executor; newFixedThreadPool
     * would reject a size below 1. Each call returns a new executor that this class does not hold,
     * so the caller must shut it down.
     */
    public ExecutorService createExecutor(int corePoolSize) {
        if (corePoolSize < 2) {
            return Executors.newSingleThreadExecutor();
        } else {
            return Executors.newFixedThreadPool(corePoolSize);
        }
    }
}
