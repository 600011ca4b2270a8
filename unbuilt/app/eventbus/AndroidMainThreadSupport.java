package app.eventbus;

import android.os.Looper;

import yk.g_2;
import yk.k_2;

public class AndroidMainThreadSupport implements g_2 {

    public AndroidMainThreadSupport() {}

    @Override
    public boolean b() {
        // This is true only when called on the main thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public k_2 a(yk.c_2 eventBus) {
        // Posts the bus's events to the main looper. The value 10 is passed through as given.
        return new yk.e_2(eventBus, Looper.getMainLooper(), 10);
    }

    public AndroidMainThreadSupport(int i) {}
}
