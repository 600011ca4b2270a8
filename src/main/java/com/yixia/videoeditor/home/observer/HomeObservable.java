package com.yixia.videoeditor.home.observer;

import java.util.Observable;

/**
 * The home screen's changes, observed by the pages beside it (the "me" tab registers while its
 * view lives).
 */
public class HomeObservable extends Observable {

    private static final HomeObservable INSTANCE = new HomeObservable();

    public static HomeObservable getInstance() {
        return INSTANCE;
    }
}
