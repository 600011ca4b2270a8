/*
 * A LinearLayout that broadcasts to its own children. Every child added through either overridden
 * addView is registered as an observer of the public observable, and removeAllViews unregisters
 * them all. The observable's notify methods set the changed flag before notifying and clear it
 * after, because java.util.Observable sends nothing while the flag is unset.
 */
package com.yixia.videoeditor.ui.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Observable;
import java.util.Observer;

public class ThemeGroupLayout extends LinearLayout
{
    public ThemeGroupLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ThemeGroupLayout(Context context)
    {
        super(context);
    }

    public Observable observable = new Observable() {
        public void notifyObservers() {
            setChanged();
            super.notifyObservers();
            clearChanged();
        }

        public void notifyObservers(Object arg) {
            setChanged();
            super.notifyObservers(arg);
            clearChanged();
        }
    };

    public void addView(View child, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, params);
        // The cast requires every child added this way to implement Observer, or a
        // ClassCastException is thrown after the view is already attached.
        this.observable.addObserver((Observer)child);
    }

    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        this.observable.addObserver((Observer)child);
    }

    public void removeAllViews() {
        super.removeAllViews();
        this.observable.deleteObservers();
    }
}
