package tv.garvoza.play;

import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.utils.ThreadPoolManager;
import com.yixia.videoeditor.po.POUser;

import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The application's start hands work to the shared pool (ThreadPoolManager), among it the warm
 * that restores the stored user (CacheWarmer). await() returns once every task given to the pool
 * before it has run, so a user the test signs in next is not replaced by that restore.
 */
public final class StartTasks {

    private StartTasks() {
    }

    public static void await() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPoolManager.getExecutor();
        int threads = pool.getMaximumPoolSize();
        // One task per thread, all meeting at the barrier: each thread has ended the tasks it took
        // before, and the queue hands tasks out in order.
        CyclicBarrier met = new CyclicBarrier(threads + 1);
        for (int i = 0; i < threads; i++) {
            pool.execute(() -> {
                try {
                    met.await();
                } catch (Exception e) {
                    // the test's own await below fails
                }
            });
        }
        try {
            met.await(60, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError("the start's tasks did not end", e);
        }
    }

    /** Signs the seeded user suid in (his token is tk-suid) once the start's tasks have run. */
    public static POUser signIn(String suid) {
        POUser user = new POUser();
        user.suid = suid;
        user.token = "tk-" + suid;
        await();
        UserManager.getInstance().setUser(user);
        return user;
    }
}
