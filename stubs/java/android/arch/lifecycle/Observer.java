// Stand-in for android.arch.lifecycle (not served by any registry): see LiveData.
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
