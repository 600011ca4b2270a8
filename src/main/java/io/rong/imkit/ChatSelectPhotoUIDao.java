package io.rong.imkit;

/**
 * A photo of the chat's photo picker: the file it stands for.
 */
public class ChatSelectPhotoUIDao {

    private String path;

    public ChatSelectPhotoUIDao(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
