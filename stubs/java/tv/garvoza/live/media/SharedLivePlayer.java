// Stand-in for the live stream player engine's process-wide player (tv.garvoza.live.media, not in
// this tree): one LivePlayer stand-in for the whole process.
package tv.garvoza.live.media;

public class SharedLivePlayer extends LivePlayer {

    private static final SharedLivePlayer instance = new SharedLivePlayer();

    public static SharedLivePlayer getSharedInstance() {
        return instance;
    }
}
