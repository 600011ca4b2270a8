package event;

/**
 * Posted when the likes of a video change: the video, and its count of likes after the change.
 */
public class FollowChangedEvent {
    public String mediaId;
    /** Whether the video is now liked. */
    public boolean checked;
    public long count;

    public String getMediaId() {
        return mediaId;
    }

    public boolean isChecked() {
        return checked;
    }

    public long getCount() {
        return count;
    }
}
