/*
 * Declares native static functions (Download, For375, HttpPost, HttpPostForGift, HttpUpload,
 * Initialize) reached through Seq. Loading the class runs Seq.touch() and then init().
 * ProgressChangedListener carries total-size, progress and finish callbacks, and
 * proxyProgressChangedListener implements it natively around a Seq.Ref.
 */
package go.yizhibo;

import go.Seq;

public abstract class Yizhibo {
    private Yizhibo() {
    }

    public static native void Download(String str, String str2, ProgressChangedListener progressChangedListener);

    public static native String For375(String str);

    public static native String HttpPost(String str, String str2, String str3);

    public static native String HttpPostForGift(String str, String str2, String str3);

    public static native String HttpUpload(String str, String str2, String str3, ProgressChangedListener progressChangedListener);

    public static native boolean Initialize();

    public static void touch() {
    }

    static {
        // Seq is loaded before init() runs; touch() gives callers a way to force this block to
        // execute.
        Seq.touch();
        init();
    }

    private static native void init();

    public interface ProgressChangedListener {
        void OnFinish(boolean z, String str);

        void OnProgressChanged(long j);

        void OnTotalSize(long j);
    }

    private static final class proxyProgressChangedListener extends Seq.Proxy implements ProgressChangedListener {
        public native void OnFinish(boolean z, String str);

        public native void OnProgressChanged(long j);

        public native void OnTotalSize(long j);

        proxyProgressChangedListener(Seq.Ref ref) {
            super(ref);
        }
    }
}
