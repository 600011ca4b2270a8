package evmetia.veenginev4.basicstruct;

/**
 * What the engine reads from a media file: the frame size.
 */
public class MFileInfo {

    public int mFrameWidth;
    public int mFrameHeight;
}
