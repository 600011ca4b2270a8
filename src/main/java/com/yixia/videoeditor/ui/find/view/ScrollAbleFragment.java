/*
 * Base fragment that reports its own start and stop to the monitoring library's application-state
 * monitor, keyed by the concrete subclass's simple name, so each subclass shows up separately.
 */
package com.yixia.videoeditor.ui.find.view;

import android.support.v4.app.Fragment;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.yixia.videoeditor.ui.view.ActionDialog;

@NBSInstrumented
public abstract class ScrollAbleFragment extends Fragment implements ActionDialog.RelationListener, TraceFieldInterface {

    @Override
    public void onStart() {
        super.onStart();
        // The name comes from getClass() at runtime, so it is the subclass's name, not
        // ScrollAbleFragment.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
    }

}
