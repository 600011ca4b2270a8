package com.yixia.videoeditor.ui.home;

import java.util.Observable;
import java.util.Observer;

/**
 * Tells the lists that show like counts that a like changed somewhere, so they redraw.
 */
public class PraiseNotifier {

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

    public static void notifyChanged() {
        OBSERVABLE.notifyObservers("praise");
    }
}
