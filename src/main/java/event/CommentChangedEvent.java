package event;

/**
 * Posted when the comments of a video change: the video, and its count of comments after the change.
 */
public class CommentChangedEvent {
    public String mediaId;
    public long count;

    public String getMediaId() {
        return mediaId;
    }

    public long getCount() {
        return count;
    }
}
