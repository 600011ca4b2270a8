// Stand-in for the keep-alive library's manager (not served): start() keeps nothing alive here.
package keepalive;

public final class KeepAliveManager {
    private KeepAliveManager() {
    }

    public static void start() {
    }
}
