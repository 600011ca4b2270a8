package com.yixia.videoeditor.friend.ui;

import java.util.Observable;
import java.util.Observer;

/**
 * Tells the add-friends pages what a screen they opened came back with ("bind_weibo",
 * "login_weibo", "phone_bind", ...), so they refresh.
 */
public class ObserverHub {

    private static final Observable OBSERVABLE = new Observable() {
        @Override
        public void notifyObservers(Object arg) {
            setChanged();
            super.notifyObservers(arg);
        }
    };

    public static void addObserver(Observer observer) {
        OBSERVABLE.addObserver(observer);
    }

    public static void deleteObserver(Observer observer) {
        OBSERVABLE.deleteObserver(observer);
    }

    public static void notifyObservers(String event) {
        OBSERVABLE.notifyObservers(event);
    }
}
