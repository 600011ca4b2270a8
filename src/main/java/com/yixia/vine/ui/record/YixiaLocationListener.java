/*
 * Callback with no arguments, run when a location change is reported.
 */
package com.yixia.vine.ui.record;

public interface YixiaLocationListener {
	void onLocationChanged();
}
