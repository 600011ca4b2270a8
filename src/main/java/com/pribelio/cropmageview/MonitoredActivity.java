/*
 * Forwards onCreate, onStart, onStop and onDestroy to each registered LifecycleListener in
 * registration order, always after the superclass method has run. LifecycleAdapter supplies empty
 * defaults, so a listener overrides only the callbacks it needs.
 */
package com.pribelio.cropmageview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

/**
 *这个 MonitoredActivity用来监控Activity的生命周期，LifecycleListener是他主要的接口
 * This class extends Activity so that we can keep track of the activities
 * going on background and going on foreground.
 */
public class MonitoredActivity extends AppCompatActivity {

    /**
     * LifecycleListener主要是监控这几个生命周期
     */
    public interface LifecycleListener {
        void onCreate2(MonitoredActivity activity);

        void onDestroy2(MonitoredActivity activity);

        void onStart2(MonitoredActivity activity);

        void onStop2(MonitoredActivity activity);
    }

    /**
     * LifecycleListener的适配器，默认全部是空方法
     */
    public static class LifecycleAdapter implements LifecycleListener {

        @Override
        public void onCreate2(MonitoredActivity activity) {
        }

        @Override
        public void onDestroy2(MonitoredActivity activity) {
        }

        @Override
        public void onStart2(MonitoredActivity activity) {
        }

        @Override
        public void onStop2(MonitoredActivity activity) {
        }
    }

    //记录LifecycleListener列表
    private final ArrayList<LifecycleListener> listeners = new ArrayList<>();

    /**
     * 添加LifecycleListener
     *
     * @param listener
     */
    public void addLifecycleListener(LifecycleListener listener) {
        // Duplicates, compared by equals, are skipped so a listener is not called twice for one
        // event.
        if (listeners.contains(listener)) return;
        listeners.add(listener);
    }

    /**
     * 移除LifecycleListener
     *
     * @param listener
     */
    public void removeLifecycleListener(LifecycleListener listener) {
        // Removing a listener that is not registered does nothing.
        listeners.remove(listener);
    }

    @Override
    protected void onCreate(Bundle b) {
        // Listeners added after this point miss onCreate, since that event is dispatched only
        // here.
        super.onCreate(b);
        // Listeners must not add or remove listeners during dispatch, because the for-each over
        // the ArrayList would throw ConcurrentModificationException.
        for (LifecycleListener listener : listeners) {
            listener.onCreate2(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners are notified only after the activity's own destroy has run.
        super.onDestroy();
        for (LifecycleListener listener : listeners) {
            listener.onDestroy2(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (LifecycleListener listener : listeners) {
            listener.onStart2(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifecycleListener listener : listeners) {
            listener.onStop2(this);
        }
    }
}
