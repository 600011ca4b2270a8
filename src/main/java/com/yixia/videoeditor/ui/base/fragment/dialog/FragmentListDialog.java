/*
 * An abstract dialog fragment that also serves as a list adapter. After its view is created it
 * keeps the `AbsListView` found under the standard `android.R.id.list` id. It reports start and
 * stop to the NBS application state monitor, keyed by the concrete subclass's simple name.
 */
package com.yixia.videoeditor.ui.base.fragment.dialog;

import android.database.DataSetObservable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class FragmentListDialog<T> extends DialogFragment implements
        ListAdapter, TraceFieldInterface {

    private final DataSetObservable dataSetObservable = new DataSetObservable();

    protected volatile boolean ready = true;

    protected AbsListView listView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout must contain a view with `android.R.id.list` that is an `AbsListView`, or
        // this cast throws.
        listView = (AbsListView) view.findViewById(android.R.id.list);
    }

    @Override
    public void onStart() {
        super.onStart();
        // `getClass()` gives the runtime subclass, so each dialog type is reported under its own
        // name.
        NBSApplicationStateMonitor.getInstance().activityStarted(FragmentListDialog.this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        NBSApplicationStateMonitor.getInstance().activityStopped(FragmentListDialog.this.getClass().getSimpleName());
    }

}
