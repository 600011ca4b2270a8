package com.yixia.videoeditor.ui.record.xkx;

import com.yixia.videoeditor.po.POThemeSingle;

import java.util.ArrayList;

/** A page of online music as the server lists it. */
public class OnlineMusicResult {

    public ArrayList<POThemeSingle> themes;

    public OnlineMusicResult(ArrayList<POThemeSingle> themes) {
        this.themes = themes;
    }
}
