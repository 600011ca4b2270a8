/*
 * Keeps every child view subscribed to one shared Observable, so a single notifyObservers call
 * reaches all children. Both addView overrides register the child after the layout has added it,
 * and removeAllViews unsubscribes all of them. Each child must implement Observer, or the cast
 * throws ClassCastException.
 */
package com.yixia.videoeditor.recorder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Observable;
import java.util.Observer;

public class ThemeGroupLayout extends LinearLayout {

	public ThemeGroupLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	public ThemeGroupLayout(Context context) {
		super(context);
	}

	
	/**
	 * Observable only notifies when its changed flag is set, so both overloads set it, notify, and
	 * then clear it, so no separate setChanged call is needed.
	 */
	public Observable changeNotifier = new Observable() {
		@Override
		public void notifyObservers() {
			setChanged();
			super.notifyObservers();
			clearChanged();
		}

		@Override
		public void notifyObservers(Object data) {
			setChanged();
			super.notifyObservers(data);
			clearChanged();
		}
	};

	@Override
	public void addView(View child, android.view.ViewGroup.LayoutParams params) {
		super.addView(child, params);
		// Observable.addObserver ignores an observer that is already registered, so a child that
		// passes through both overrides is held once.
		changeNotifier.addObserver((Observer)child);
	}

	
	@Override
	public void addView(View child, int index,
			android.view.ViewGroup.LayoutParams params) {
		
		super.addView(child, index, params);
		changeNotifier.addObserver((Observer)child);
		
	}

	@Override
	public void removeAllViews() {
		super.removeAllViews();
		changeNotifier.deleteObservers();
	}
}
