package event;

/**
 * Posted when the dig of a video changes: the video, and whether it is dug now.
 */
public class ClarityState {
    public String mediaId;
    public boolean dig;

    public ClarityState(String mediaId, boolean dig) {
        this.mediaId = mediaId;
        this.dig = dig;
    }
}
