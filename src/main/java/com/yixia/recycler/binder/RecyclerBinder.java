package com.yixia.recycler.binder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hands a list's rows to binders as they come on screen: each binder (made once, by its class)
 * hangs what it holds on the rows it knows.
 */
public class RecyclerBinder {

    /** Binds a row that came on screen. */
    public interface ItemBinder {
        void bind(RecyclerView.ViewHolder holder);
    }

    private final Map<Class<?>, ItemBinder> binders = new LinkedHashMap<>();

    public RecyclerBinder(final RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                for (ItemBinder binder : binders.values()) {
                    binder.bind(holder);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /** The binder of this class, made on first ask. */
    public Object get(Class<? extends ItemBinder> type) {
        ItemBinder binder = binders.get(type);
        if (binder == null) {
            try {
                binder = type.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(type.getName(), e);
            }
            binders.put(type, binder);
        }
        return binder;
    }
}
