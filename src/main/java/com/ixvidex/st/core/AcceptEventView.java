/*
 * A FrameLayout that watches each touch dispatched to its children and turns every pointer's press
 * and release into a TouchRecord. A down event opens a record for its pointer id in
 * pointerRecords. The matching up event closes that record and hands it to an EventRecorder with
 * type 20. The view never consumes events, so children receive touches as before.
 */
package com.ixvidex.st.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.ixvidex.st.b.EventRecorder;
import com.ixvidex.st.utils.TouchPoint;
import com.ixvidex.st.utils.TouchRecord;
import com.ixvidex.st.utils._30e14e324d3c9ec12d123fe71f147;

import java.util.HashMap;
import java.util.Map;

public class AcceptEventView extends FrameLayout {

    private EventRecorder recorder;

    public AcceptEventView(@NonNull Context context) {
        super(context);
        initRecorder();
    }

    public AcceptEventView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initRecorder();
    }

    public AcceptEventView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRecorder();
    }

    /**
     * Open records keyed by pointer id as a string; an entry lives from that pointer's down to its
     * up, so two fingers down means two entries.
     */
    private Map<String, TouchRecord> pointerRecords = new HashMap<>();

    private void initRecorder() {
        recorder = new EventRecorder();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When this flag is false, touches pass straight to the children and nothing is recorded.
        if (!_30e14e324d3c9ec12d123fe71f147.LIBRARY_LOAD_SUCCESS) {
            return super.dispatchTouchEvent(ev);
        }

        final int actionMasked = ev.getAction() & MotionEvent.ACTION_MASK;
        // The action index selects the pointer that changed, so a second finger's POINTER_DOWN
        // records that finger's coordinates, not the first finger's.
        final int actionIndex = ev.getActionIndex();
        final int pointerID = ev.getPointerId(actionIndex);
        try {
            switch (actionMasked) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN: {
                    TouchRecord record = new TouchRecord();
                    record.setDown(new TouchPoint(ev.getX(actionIndex), ev.getY(actionIndex)));
                    // Wall-clock milliseconds, so upTime minus downTime of one record gives the
                    // press duration.
                    record.setDownTime(System.currentTimeMillis());
                    pointerRecords.put(String.valueOf(pointerID), record);
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP: {
                    TouchRecord record = pointerRecords.remove(String.valueOf(pointerID));
                    record.setUp(new TouchPoint(ev.getX(actionIndex), ev.getY(actionIndex)));
                    record.setUpTime(System.currentTimeMillis());
                    report(record, 20);
                    break;
                }
            }
        } catch (Exception e) {
            // A failure while recording is only printed, so delivery below still happens.
            e.printStackTrace();
        }

        // Always delegates, so recording never changes which child handles the touch.
        return super.dispatchTouchEvent(ev);
    }

    public final void report(TouchRecord record, int type) {
        recorder.report(getContext(), record, type);
    }
}
