package com.lorleria.mvpowerlibrary.opengl;

/**
 * A sticker package's index.json (read with Gson): the models it draws.
 */
public class faceUEntryDetailRes {

    private faceUModelRes[] items;

    public faceUModelRes[] getItems() {
        return items;
    }
}
