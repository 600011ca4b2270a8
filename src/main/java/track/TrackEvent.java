package track;

/**
 * Properties of a follow or unfollow event: whom, by whom, and from which page (source).
 */
public class TrackEvent {
    public final String targetUserId;
    public final String userId;
    public final int source;

    public TrackEvent(String targetUserId, String userId, int source) {
        this.targetUserId = targetUserId;
        this.userId = userId;
        this.source = source;
    }

    @Override
    public String toString() {
        return "{targetUserId=" + targetUserId + ", userId=" + userId + ", source=" + source + "}";
    }
}
