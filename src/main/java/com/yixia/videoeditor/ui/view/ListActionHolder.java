package com.yixia.videoeditor.ui.view;

public class ListActionHolder {

    public interface ViewCallback {
    }
}
