// Stand-in for android.arch.lifecycle (not served by any registry): see LiveData.
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
