package com.yixia.sdk.loader;

import com.yixia.sdk.model.AdsTuple;

import java.util.List;

/**
 * Answer of a load, on the main thread. Loader.loadAd gives one placement's parsed response
 * (onSuccess with the url and response) or its error (onFailed); AdLoader.load gives a batch's
 * tuple (onSuccess with the url and tuple), its error (onError) and the per-cid errors (onErrors).
 * A subclass overrides the ones its load gives.
 */
public abstract class LoadCallback {
    public void onSuccess(String url, Object response) {
    }

    public void onFailed(String url, int errorCode) {
    }

    public void onSuccess(String url, AdsTuple result) {
    }

    public void onError(String url, int error) {
    }

    public void onErrors(List<String> errors) {
    }
}
