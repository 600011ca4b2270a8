package event;

/**
 * Posted when the favourites of a video change: the video, and its count of favourites after the change.
 */
public class FavoriteState {
    public String mediaId;
    /** Whether the video is now in the favourites. */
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
