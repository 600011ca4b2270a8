/*
 * Implemented by the "$$Injecter" classes that QueryFinder loads; inject fills the given target.
 */
package com.yixia.router.inject;

public interface Injecter<T> {

    void inject(T t);
}
