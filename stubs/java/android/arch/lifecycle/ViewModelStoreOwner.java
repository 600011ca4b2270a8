// Stand-in for android.arch.lifecycle (not served by any registry): see ViewModelStore.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
