// Stand-in for android.arch.lifecycle (not served by any registry): see Lifecycle.
package android.arch.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
