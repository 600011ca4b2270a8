package playend;

/**
 * The choice made on a play-end view: 1 leave the page, 2 play again, 3 play the next video.
 */
public interface PlayEndActionCallback {
    void onAction(int type);
}
