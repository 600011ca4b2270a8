/*
 * Wires an EditText to the filter: each text change filters the loaded items, or, while a load is
 * running, is stored in filterQuery and applied by onLoadResult once data arrives.
 * afterTextChanged swaps the right-hand compound drawable between a transparent placeholder and a
 * clear icon. A touch listener treats a finger lifted near the field's right edge as a press on
 * that icon. onViewCreated must find the field under android.R.id.edit, since every listener uses
 * searchInput.
 */
package com.yixia.videoeditor.ui.base.fragment;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.utils.StringUtils;

import java.util.List;

public abstract class FragmentStickyListFilterSearch<T> extends
        FragmentStickyListFilter<T> implements TextWatcher {
    protected EditText searchInput;
    protected TextView searchHint;
    private Drawable placeholderIcon, clearIcon;

    private View.OnTouchListener clearTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            NBSEventTrace.onTouchEvent(v, event);
            switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // A tap counts as a clear only when the finger lifts in the rightmost 38 units
                // scaled by screen density over a non-empty field. For example, at density 2.0 on
                // a 400 px field, x must exceed 324.
                if ((int) event.getX() > v.getWidth() - 38 * DeviceUtils.getScreenDensity(v.getContext())
                        && !TextUtils.isEmpty(searchInput.getText())) {
                    // Clearing the text fires onTextChanged, which filters with an empty query and
                    // so restores the full list once loading is over.
                    searchInput.setText("");
                    int inputType = searchInput.getInputType(); // backup
                    // The event is passed on with input type TYPE_NULL so the field handles the
                    // touch without asking for the soft keyboard, and then the saved type is
                    // restored.
                    searchInput.setInputType(android.text.InputType.TYPE_NULL);
                    searchInput.onTouchEvent(event);
                    searchInput.setInputType(inputType);
                    // Consuming the event keeps the field's normal touch handling from running a
                    // second time.
                    return true;
                }
            }
            return false;
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchInput = (EditText) view.findViewById(android.R.id.edit);
        searchInput.addTextChangedListener(this);
        searchInput.setOnTouchListener(clearTouchListener);
        Resources resources = getResources();
        placeholderIcon = resources.getDrawable(R.drawable.transparent);
        clearIcon = resources.getDrawable(R.drawable.txt_search_clear);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The flag flips with every swap, so the drawable changes only when the text moves between
        // empty and non-empty, not on every keystroke.
        if (TextUtils.isEmpty(s)) {
            if (!clearIconVisible) {
                searchInput.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        placeholderIcon, null);
                clearIconVisible = true;
            }
        } else if (clearIconVisible) {
            searchInput.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    clearIcon, null);
            clearIconVisible = false;
        }
    }

    private boolean clearIconVisible = true;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Log
        Logger.debug("[FragmentFilterSearch]isLoadOver " + loadOver);
        Logger.debug("[FragmentFilterSearch]s " + s);
        // loadOver decides whether items can be filtered now; during a load the query is only
        // recorded.
        if (loadOver) {
            // When data is loaded and fragment is ready, apply filter
            getFilter().filter(s.toString());
            // Called right after the filter request, before the asynchronous filter publishes;
            // publishResults calls the hook again with the new items.
            onFilterPublished();
        } else {
            // When filter request is made before loading is complete, save it
            // for later
            filterQuery = s.toString();
        }
    }

    /**
     * Call filter on loading finish to apply pending user filter
     */
    @Override
    protected void onLoadResult(List<T> data, String errorMsg) {
        super.onLoadResult(data, errorMsg);
        // A query typed during loading is replayed after the new items are in place; an empty
        // query skips filtering.
        if (!StringUtils.isEmpty(getFilterQuery())) {
            // Apply pending filter after loading is over
            getFilter().filter(getFilterQuery());
        }
    }
}
